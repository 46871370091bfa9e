/*
 * Runs a screen for collecting the children of a baby bonus and then creating them on the server
 * through BabyBonusAPIClient. onCreateView wires the buttons and reads the current bonus from the
 * activity-scoped BabyBonusViewModel. A bonus there puts the screen in edit mode; otherwise it is
 * in create mode. The same children list is shared by the fragment, the RecyclerView adapter and,
 * in edit mode, the bonus object, so edits to it show in the list after a notify call. The Ready
 * button ends in creatingNewChildrenFinished, which reloads the view model and pops this fragment.
 * On the way it may create a bonus first, then sends each unsaved child one request at a time.
 */
package de.selsano.bonusapp.fragments.baby

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import de.selsano.bonusapp.R
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.databinding.FragmentBabyBonusEditChildBinding
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.utils.KeyboardUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BabyBonusEditChildFragment : Fragment(), DatePickerDialog.OnDateSetListener, BabyBonusChildRecyclerViewAdapter.OnChildClickListener {
    private var _binding: FragmentBabyBonusEditChildBinding? = null
    /**
     * Throws if read while _binding is null, so it may be used only after onCreateView has bound
     * the layout.
     */
    private val binding get() = _binding!!

    private var babyBonusBonus: BabyBonusBonus? = null
    /**
     * In edit mode this is replaced by the bonus's own children list, so adding to it also changes
     * the bonus object held by the view model.
     */
    private var babyBonusChildren = arrayListOf<BabyBonusChild>()
    private var selectedChild: BabyBonusChild? = null
    private var childListAdapter: BabyBonusChildRecyclerViewAdapter? = null
    private val babyBonusViewModel: BabyBonusViewModel by activityViewModels()

    /**
     * Queue drained by createChild: filled just before a creation run and emptied one child per
     * successful request.
     */
    private val newBabyBonusChildren = arrayListOf<BabyBonusChild>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_baby_bonus_edit_child, container, false)
        _binding = FragmentBabyBonusEditChildBinding.bind(view)

        binding.babyBonusEditChildShowFormButton.setOnClickListener {
            showCreateForm()
        }
        binding.babyBonusEditChildFormCancelButton.setOnClickListener {
            hideCreateForm()
        }
        binding.babyBonusEditChildFormAddButton.setOnClickListener {
            addChild()
        }
        binding.babyBonusEditChildFormSaveButton.setOnClickListener {
            saveChanges()
        }
        binding.babyBonusEditChildFormDate.setOnClickListener {
            showDatePickerDialog()
        }
        // The date field opens the picker both on click and when it gains focus, so reaching it by
        // keyboard focus also opens the dialog.
        binding.babyBonusEditChildFormDate.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showDatePickerDialog()
            }
        }
        binding.babyBonusReadyButton.setOnClickListener {
            finishBabyBonusEdit()
        }

        // A bonus already in the view model switches the title, description and button texts to
        // their edit variants; otherwise the fragment stays in create mode.
        if (babyBonusViewModel.currentBabyBonus.value != null) {
            babyBonusBonus = babyBonusViewModel.currentBabyBonus.value!!
            babyBonusChildren = babyBonusBonus!!.children

            binding.babyBonusEditChildTitle.text = getString(R.string.baby_bonus_edit_child_title_edit)
            binding.babyBonusEditChildDescription.text = getString(R.string.baby_bonus_edit_child_description_edit)
            binding.babyBonusEditChildShowFormButton.text = getString(R.string.baby_bonus_add_child_button_edit)
            binding.babyBonusEditChildAddAnotherChildDescription.visibility = View.VISIBLE
        }

        // The adapter gets the same list instance, so later adds to babyBonusChildren appear after
        // notifyDataSetChanged without passing a new list.
        childListAdapter = BabyBonusChildRecyclerViewAdapter(babyBonusChildren, this)

        with (binding.babyBonusEditChildList) {
            layoutManager = LinearLayoutManager(context)
            adapter = childListAdapter
        }

        return view
    }

    private fun finishBabyBonusEdit() {
        if (babyBonusBonus == null) {
            // create a new baby bonus first
            if (babyBonusChildren.size == 0)
                // With no bonus and no children there is nothing to create, so the screen only
                // reloads and closes.
                return creatingNewChildrenFinished()

            BabyBonusAPIClient(requireContext()).createBonus { success ->
                if (success && isAdded) {
                    BabyBonusAPIClient(requireContext()).loadBonus { bonuses, error ->
                        if (error != null || bonuses == null || !isAdded) return@loadBonus

                        // The ids are read from the view model's list, which has not been reloaded
                        // yet. The new bonus is taken to be the first loaded bonus whose id is not
                        // among them. For example, with existing ids [a] and loaded [a, b], b is
                        // chosen; if every loaded id already exists, the flow stops here without
                        // closing the screen.
                        val existingIds = babyBonusViewModel.babyBonuses.value?.map { it.id } ?: arrayListOf<String?>()
                        val newBonus = bonuses.firstOrNull { !existingIds.contains(it.id) } ?: return@loadBonus
                        babyBonusBonus = newBonus

                        // Every child collected so far gets the new bonus id before any of them is
                        // sent, since createChild posts each child as it is.
                        for (child in babyBonusChildren) {
                            child.bonusId = newBonus.id
                        }
                        createNewChildren()
                    }
                }
            }
        } else {
            // adding new children to existing bonus
            val newBabyBonusChildren = babyBonusChildren.filter { it.id == null }
            if (newBabyBonusChildren.isNotEmpty()) {
                for (child in newBabyBonusChildren) {
                    child.bonusId = babyBonusBonus!!.id
                }
                this.newBabyBonusChildren.clear()
                this.newBabyBonusChildren.addAll(newBabyBonusChildren)
                createChild()
            } else {
                creatingNewChildrenFinished()
            }
        }
    }

    private fun createNewChildren() {
        newBabyBonusChildren.clear()
        newBabyBonusChildren.addAll(babyBonusChildren)
        createChild()
    }

    /**
     * Sends queued children one at a time: each successful callback starts the next request, and
     * an empty queue finishes the screen. A false result ends the chain, leaving the remaining
     * children unsent and the screen open.
     */
    private fun createChild() {
        if (newBabyBonusChildren.size == 0)
            return creatingNewChildrenFinished()

        val child = newBabyBonusChildren.removeFirst()
        BabyBonusAPIClient(requireContext()).createChild(child) { success ->
            if (success)
                createChild()
        }
    }

    private fun creatingNewChildrenFinished() {
        // The reload comes before the pop, so the previous screen's view model is refreshed with
        // the server state, including the new children.
        babyBonusViewModel.loadBabyBonus(requireContext())
        requireActivity().supportFragmentManager.popBackStack()
    }

    /**
     * A selected child (set by onChildClick) opens the form prefilled with Save shown. With no
     * selection the form is empty and shows Add plus the baby title.
     */
    private fun showCreateForm() {
        if (selectedChild != null) {
            binding.babyBonusEditChildFormName.setText(selectedChild!!.name)
            binding.babyBonusEditChildFormInsuranceNum.setText(selectedChild!!.insuranceNumber)
            binding.babyBonusEditChildFormDate.setText(selectedChild!!.dateOfBirth)

            binding.babyBonusEditChildFormSaveButton.visibility = View.VISIBLE
            binding.babyBonusEditChildFormAddButton.visibility = View.GONE
            binding.babyBonusEditChildFormBabyTitle.visibility = View.GONE
        } else {
            binding.babyBonusEditChildFormSaveButton.visibility = View.GONE
            binding.babyBonusEditChildFormAddButton.visibility = View.VISIBLE
            binding.babyBonusEditChildFormBabyTitle.visibility = View.VISIBLE
        }
        binding.babyBonusEditChildForm.visibility = View.VISIBLE
        binding.babyBonusEditChildShowFormButton.visibility = View.GONE
        binding.babyBonusEditChildAddAnotherChildDescription.visibility = View.GONE
    }

    private fun hideCreateForm() {
        binding.babyBonusEditChildForm.visibility = View.GONE
        binding.babyBonusEditChildShowFormButton.visibility = View.VISIBLE

        // The "add another child" text and button label appear once at least one child exists, so
        // the first hide in create mode keeps the initial wording.
        if (babyBonusChildren.size > 0 || newBabyBonusChildren.size > 0) {
            binding.babyBonusEditChildAddAnotherChildDescription.visibility = View.VISIBLE
            binding.babyBonusEditChildShowFormButton.text = getString(R.string.baby_bonus_add_child_button_edit)
        }

        binding.babyBonusEditChildFormName.setText("")
        binding.babyBonusEditChildFormInsuranceNum.setText("")
        binding.babyBonusEditChildFormDate.setText("")
        // Clearing the selection makes the next showCreateForm open in add mode.
        selectedChild = null
        KeyboardUtils.hideKeyboard(requireContext(), view)
    }

    /**
     * The name is required. A child with only a name is added locally with no server check. With
     * an insurance number, the birth date becomes required and checkChild must pass before the
     * child is added.
     */
    private fun addChild() {
        val child = BabyBonusChild()
        val name = binding.babyBonusEditChildFormName.text.toString()
        val insuranceNum = binding.babyBonusEditChildFormInsuranceNum.text.toString()
        val dateOfBirth = binding.babyBonusEditChildFormDate.text.toString()

        if (name.isEmpty()) {
            return InfoDialog.newInstance(getString(R.string.baby_bonus_edit_name_is_missing), getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() = Unit
            }).show(requireActivity().supportFragmentManager, "FieldsRequiredDialog")
        }

        if (insuranceNum.isEmpty()) {
            child.name = name
            babyBonusChildren.add(child)
            childListAdapter?.notifyDataSetChanged()
            return hideCreateForm()
        }

        if (dateOfBirth.isEmpty()) {
            return InfoDialog.newInstance(getString(R.string.baby_bonus_edit_birth_date_is_missing), getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() = Unit
            }).show(requireActivity().supportFragmentManager, "FieldsRequiredDialog")
        }

        BabyBonusAPIClient(requireContext()).checkChild(requireContext(), insuranceNum, dateOfBirth) { error ->
            if (error) {
                child.name = name
                child.insuranceNumber = insuranceNum
                child.dateOfBirth = dateOfBirth

                babyBonusChildren.add(child)
                childListAdapter?.notifyDataSetChanged()
                hideCreateForm()
            } else {
                InfoDialog.newInstance(getString(R.string.baby_bonus_edit_error_check_user), getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() = Unit
                }).show(requireActivity().supportFragmentManager, "FieldsRequiredDialog")
            }
        }
    }

    /**
     * Edits the selected child in place, so the list already holds the new values and only needs a
     * redraw. Requires selectedChild to be set, which holds because the Save button is shown only
     * in the prefilled form.
     */
    private fun saveChanges() {
        val name = binding.babyBonusEditChildFormName.text.toString()
        val insuranceNumber = binding.babyBonusEditChildFormInsuranceNum.text.toString()
        val dateOfBirth = binding.babyBonusEditChildFormDate.text.toString()

        selectedChild!!.name = name
        selectedChild!!.insuranceNumber = insuranceNumber
        selectedChild!!.dateOfBirth = dateOfBirth

        val childIndex = babyBonusChildren.indexOf(selectedChild)
        if (childIndex >= 0)
            childListAdapter?.notifyItemChanged(childIndex)
        else
            childListAdapter?.notifyDataSetChanged()

        // The form is closed only when the callback reports true; otherwise it stays open with the
        // edited values, which are already written into the local child.
        BabyBonusAPIClient(requireContext()).updateChild(selectedChild!!) { error ->
            if (error)
                hideCreateForm()
        }
    }

    private fun showDatePickerDialog() {
        val dateStr = binding.babyBonusEditChildFormDate.text.toString()
        val calendar = Calendar.getInstance()

        try {
            if (dateStr.isNotEmpty()) {
                // Parses the field's dd.MM.yyyy text so the picker starts on that date. Empty or
                // unparseable text leaves the calendar at the current date, since the exception is
                // swallowed.
                calendar.time = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse(dateStr)
                    ?: calendar.time
            }
        } catch (ex: Exception) { }

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val newFragment = DatePickerFragment(day, month, year, null, null, this)
        newFragment.show(childFragmentManager, "datePicker")
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Pads day and the zero-based month to two digits to match the parse pattern above. For
        // example, day 5 and month 0 give "05.01." followed by the year.
        val dayString = if (day < 10) "0${day}" else day.toString()
        val monthString = if (month + 1 < 10) "0${month + 1}" else (month+1).toString()

        binding.babyBonusEditChildFormDate.setText("${dayString}.${monthString}.${year}")
        KeyboardUtils.hideKeyboard(context, binding.babyBonusEditChildFormDate)
    }

    /**
     * Called by the adapter when a list row is tapped; opens the form in edit mode for that child.
     */
    override fun onChildClick(child: BabyBonusChild) {
        selectedChild = child
        showCreateForm()
    }
}
