/*
 * Collects the care provider and the conduct date for one baby-bonus measure, and passes the
 * filled BabyBonusConductMeasure to MainActivity.openBabyBonusSignature once validation passes.
 * Typing a ZIP code starts a two-second debounce on a Handler. When it fires, FitcashService
 * fetches the providers for that ZIP into the autocomplete adapter, and picking one stores its id.
 * DatePickerFragment reports the date back through onDateSet, which writes dd.MM.yyyy text into
 * the field and into conductMeasure. The conduction argument must be set by newInstance, because
 * onCreateView reads it straight away.
 */
package de.selsano.bonusapp.fragments.baby

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.FitcashService
import de.selsano.bonusapp.components.CareProviderListAdapter
import de.selsano.bonusapp.databinding.FragmentBabyBonusCareProviderBinding
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.CareProvider
import de.selsano.bonusapp.utils.KeyboardUtils
import de.selsano.sharedlib.utils.PiwikUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.Months
import org.joda.time.format.DateTimeFormat

class BabyBonusCareProviderFragment : Fragment(), DatePickerDialog.OnDateSetListener {
    private var _binding: FragmentBabyBonusCareProviderBinding? = null
    /**
     * Throws if accessed before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Assigned only in onCreate from the arguments. Without arguments it stays unset, and the
     * first read in onCreateView throws.
     */
    private lateinit var conduction: BabyBonusConduction
    private var babyBonusChild: BabyBonusChild? = null
    private var mAdapter: CareProviderListAdapter? = null
    /**
     * Backs the adapter. onCareProviderLoaded replaces it wholesale, and onCareProviderSelected
     * indexes it by the clicked position.
     */
    private val mCareProviders = ArrayList<CareProvider>()
    /**
     * Filled piece by piece: subMeasureId in onCreateView, careProviderId on selection,
     * dateConducted in onDateSet, and measureId, bonusId and bonusChildId in checkConductMeasure.
     */
    private val conductMeasure = BabyBonusConductMeasure()
    /**
     * Updated only when the ZIP field is non-empty, so clearing the field keeps the last typed
     * value.
     */
    private var mZIP = ""
    private var mParent: MainActivity? = null
    private var mTyping = false
    private val mTypingHandler = Handler()
    /**
     * Scoped to the activity, so it shares the current bonus with the other baby-bonus screens;
     * checkConductMeasure reads its id.
     */
    private val babyBonusViewModel: BabyBonusViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if the conduction entry is absent or null.
            conduction = (it.getSerializable(ARG_CONDUCTION) as BabyBonusConduction?)!!
            // The child is optional; newInstance stores it only when non-null.
            if (it.containsKey(ARG_CHILD)) {
                babyBonusChild = it.getSerializable(ARG_CHILD) as BabyBonusChild
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_baby_bonus_care_provider, container, false)
        _binding = FragmentBabyBonusCareProviderBinding.bind(view)

        val measure = conduction.measure
        if (measure != null) {
            binding.careProviderMeasureTitle.text = measure.name
        }

        val subMeasure = conduction.subMeasure

        if (subMeasure != null) {
            binding.careProviderSubMeasureTitle.text = subMeasure.name
            binding.careProviderSubMeasureTitle.visibility = View.VISIBLE
            // The sub-measure id is copied here once; later steps never touch it.
            conductMeasure.subMeasureId = subMeasure.id
        }

        binding.careProviderZIP.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit cancels the pending query and reschedules it. Typing 1, 12 and 123 within
            // two seconds therefore gives a single query for 123, two seconds after the last key.
            // The provider field is emptied and greyed until results arrive. An empty field
            // schedules nothing and only swaps the hint.
            override fun afterTextChanged(s: Editable?) {
                mTypingHandler.removeCallbacks(mTypingRunnable)
                mTyping = true
                if (s.toString().isNotEmpty()) {
                    // Query care providers only once typing has paused
                    mTypingHandler.postDelayed(mTypingRunnable, 2000)
                    binding.careProviderProvider.setHint(R.string.care_provider_hint_2)
                    binding.careProviderProvider.setText("")
                    binding.careProviderProvider.setBackgroundResource(R.drawable.bg_edit_text_disble)
                    mZIP = s.toString()
                } else {
                    binding.careProviderProvider.setHint(R.string.care_provider_hint_1)
                }
            }
        })

        mAdapter = CareProviderListAdapter(requireContext(), R.layout.list_item_care_provider, mCareProviders)
        // Filtering starts after four typed characters; the focus listener below opens the full
        // list anyway.
        binding.careProviderProvider.setThreshold(4)
        binding.careProviderProvider.setAdapter(mAdapter)
        binding.careProviderProvider.setOnItemClickListener { parent, view, position, id -> onCareProviderSelected(position) }
        binding.careProviderProvider.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                try {
                    // Any exception from showDropDown is swallowed, so gaining focus never fails.
                    binding.careProviderProvider.showDropDown()
                } catch (ignore: Exception) {
                }
            }
        }
        // Both a click and gaining focus open the picker, so moving into the field by keyboard
        // opens it too.
        binding.careProviderDate.setOnClickListener { showDatePickerDialog() }
        binding.careProviderDate.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                showDatePickerDialog()
            }
        }
        binding.careProviderSignatureButton.setOnClickListener {
            // The signature step opens only when every check below passes.
            if (checkConductMeasure()) {
                mParent?.openBabyBonusSignature(conductMeasure, conduction)
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.track(requireContext(), "leistungserbringer")
    }

    /**
     * The checks run in order and the first failure returns false. A missing provider or date
     * shows an OK dialog, and a child past 15 months shows a close dialog. A missing measure id or
     * bonus id returns false with no dialog. The ids are copied into conductMeasure only after the
     * earlier checks pass.
     */
    private fun checkConductMeasure(): Boolean {
        KeyboardUtils.hideKeyboard(context, binding.careProviderMeasureTitle)

        if (conductMeasure.careProviderId.isNullOrEmpty()) {
            val message = getString(R.string.bonus_care_provider_is_missing)
            val next = getString(R.string.ok)
            val fieldsRequiredDialog = InfoDialog.newInstance(message, next, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            // Requires the host activity to be MainActivity; otherwise mParent is null and the !!
            // throws.
            fieldsRequiredDialog.show(mParent?.supportFragmentManager!!, "FieldsRequiredDialog")
            return false
        }

        if (conductMeasure.dateConducted.isNullOrEmpty()) {
            val message = getString(R.string.bonus_care_provider_date_is_missing)
            val next = getString(R.string.ok)
            val fieldsRequiredDialog = InfoDialog.newInstance(message, next, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {}
            })
            fieldsRequiredDialog.show(mParent?.supportFragmentManager!!, "FieldsRequiredDialog")
            return false
        }

        if (babyBonusChild != null) {
            // Any parse failure of dateOfBirth is swallowed, so the age check is skipped rather
            // than blocking submission.
            try {
                if (babyBonusChild?.dateOfBirth != null && babyBonusChild?.dateOfBirth!!.isNotEmpty()) {
                    val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")
                    val date = DateTime.parse(babyBonusChild!!.dateOfBirth, formatter)
                    if (date != null) {
                        val birthday = date.withTimeAtStartOfDay()
                        val today = DateTime.now().withTimeAtStartOfDay()
                        // Counts whole months up to today, not up to the conducted date. Take a
                        // child born on the 10th of a month. On the 9th of the sixteenth month
                        // after, this gives 15 and passes. From the 10th it gives 16 and is
                        // rejected.
                        val months = Months.monthsBetween(birthday, today).months
                        // Child is too old for this bonus
                        if (months > 15) {
                            val message = getString(R.string.baby_bonus_conducted_date_error_month)
                            val next = getString(R.string.close)
                            InfoDialog.newInstance(message, next).show(childFragmentManager, "DialogMothDiff")
                            return false
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
        }

        if (conduction.measure != null && conduction.measure?.id != null) {
            conductMeasure.measureId = conduction.measure?.id
        } else {
            return false
        }

        val bonus = babyBonusViewModel.currentBabyBonus.value
        if (bonus != null && bonus.id != null) {
            conductMeasure.bonusId = bonus.id
        } else {
            return false
        }

        // May be null when no child was passed in.
        conductMeasure.bonusChildId = babyBonusChild?.id
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not MainActivity leaves any earlier value in place.
        mParent = if (context is MainActivity) context else mParent
    }

    /**
     * Zero-pads the day and the month. DatePicker months are zero-based, hence the +1. For
     * example, day 5, month 2 and year Y give 05.03.Y. The dd.MM.yyyy form matches the pattern
     * showDatePickerDialog parses, so reopening the picker starts at the chosen date.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        var doy = day.toString()
        val moy = if (day < 10) {
            "0$doy"
        } else {
            doy
        }

        val month1 = month + 1
        val moy1 = month1.toString()

        val mom = if (month1 < 10) {
            "0$moy1"
        } else {
            moy1
        }

        val date = "$moy.$mom.$year"
        binding.careProviderDate.setText(date)
        conductMeasure.dateConducted = date
        KeyboardUtils.hideKeyboard(context, binding.careProviderDate)
    }

    /**
     * Being a property, this is initialised when the fragment is constructed, before the
     * TextWatcher set up in onCreateView can post it.
     */
    private val mTypingRunnable = Runnable { loadCareProviders() }

    /**
     * Pre-selects the date currently in the field. Empty or unparsable text falls back to the
     * current date.
     */
    private fun showDatePickerDialog() {
        var c = Calendar.getInstance()
        val conductedData = binding.careProviderDate.text.toString()
        try {
            if (conductedData.isNotEmpty()) {
                c = Calendar.getInstance()
                c.time = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).parse(conductedData) ?: c.time
            }
        } catch (ignore: Exception) {
        }
        // The date is passed as day, month (zero-based from Calendar) and year, and this fragment
        // receives the result through onDateSet.
        val dp = DatePickerFragment(
                c[Calendar.DAY_OF_MONTH],
                c[Calendar.MONTH],
                c[Calendar.YEAR],
                null,
                null,
                this)
        dp.show(childFragmentManager, "datePicker")
    }

    /**
     * Runs on the Handler two seconds after typing stops. A service result that carries an
     * exception is dropped silently, leaving the field greyed. Exceptions thrown while starting
     * the call, including requireContext on a detached fragment, are reported through CrashSender.
     */
    private fun loadCareProviders() {
        if (mZIP.isEmpty()) {
            binding.careProviderProvider.isEnabled = false
        } else if (mZIP.isNotEmpty()) {
            try {
                FitcashService.getCareProviders(requireContext(), mZIP) { careProviders: ArrayList<CareProvider>?, exception: Exception? ->
                    if (exception == null) {
                        onCareProviderLoaded(careProviders)
                    }
                }
            } catch (e: Exception) {
                CrashSender().sendCustomError(context, "loadCareProviders -> failed: " + e.message)
            }
        }
    }

    /**
     * A null list changes nothing. Any non-null list, even an empty one, replaces the data,
     * enables the field and clears careProviderId, so a provider picked for an earlier ZIP cannot
     * be submitted.
     */
    private fun onCareProviderLoaded(careProviders: ArrayList<CareProvider>?) {
        if (careProviders != null) {
            mCareProviders.clear()
            mCareProviders.addAll(careProviders)
            binding.careProviderProvider.isEnabled = true
            mAdapter?.setData(mCareProviders)
            binding.careProviderProvider.setHint(R.string.care_provider_hint_3)
            binding.careProviderProvider.setText("")
            binding.careProviderProvider.setBackgroundResource(R.drawable.bg_edit_text)
            conductMeasure.careProviderId = null
        }
    }

    private fun onCareProviderSelected(position: Int) {
        // The position is taken as an index into mCareProviders, the same list the adapter was
        // given.
        conductMeasure.careProviderId = mCareProviders[position].careProviderId
        KeyboardUtils.hideKeyboard(context, binding.careProviderProvider)
    }

    companion object {
        private const val ARG_CONDUCTION = "conduction"
        private const val ARG_CHILD = "child"

        @JvmStatic
        fun newInstance(conduction: BabyBonusConduction, child: BabyBonusChild?): BabyBonusCareProviderFragment {
            val fragment = BabyBonusCareProviderFragment()
            val args = Bundle()
            args.putSerializable(ARG_CONDUCTION, conduction)
            // Leaving out ARG_CHILD makes the containsKey check in onCreate leave babyBonusChild
            // null.
            if (child != null) {
                args.putSerializable(ARG_CHILD, child)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
