/*
 * Lists the user's baby bonuses behind an auth and access check, using a BabyBonusViewModel shared
 * at activity scope. onResume runs checkAuth until parentActivity.MPINEntered is set and otherwise
 * runs checkAccess. authSuccessful sets that flag and checks access, and accessSuccessful then
 * asks the view model to load the bonuses. Results come back through the LiveData observer
 * registered in onCreateView, which refills the adapter's list. Tapping an item makes it current
 * and opens the overview with the images from the arguments, while the add button clears the
 * current bonus and opens creation.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusBinding
import de.selsano.bonusapp.fragments.auth.AuthBaseFragment
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.services.SelsaNoInfoService

class BabyBonusFragment : AuthBaseFragment(), BabyBonusRecyclerViewAdapter.OnBabyBonusClickListener {
    private var _binding: FragmentBabyBonusBinding? = null
    @Suppress("DEPRECATION")
    private val binding get() = _binding!!
    /**
     * Assigned only in onCreate from the "images" argument, so openBabyBonusOverview throws if the
     * fragment was created without arguments.
     */
    lateinit var images: ArrayList<Bitmap>
    /**
     * lateinit is assigned in onAttach only when the host is MainActivity, so any use under
     * another host throws UninitializedPropertyAccessException.
     */
    private lateinit var parentActivity: MainActivity
    private lateinit var  babyBonusListAdapter: BabyBonusRecyclerViewAdapter
    /**
     * activityViewModels returns the instance shared by the activity's fragments, so
     * currentBabyBonus set here is also seen by the create and overview screens.
     */
    private val babyBonusViewModel: BabyBonusViewModel by activityViewModels()
    /**
     * The adapter holds this same list instance and the observer changes it in place, so the list
     * must not be reassigned.
     */
    private var babyBonusBonusList: ArrayList<BabyBonusBonus> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
                // The cast throws if the bundle has no "images" entry, since null cannot be cast
                // to ArrayList.
                images = requireArguments().getParcelableArrayList<Bitmap>("images") as ArrayList<Bitmap>
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_baby_bonus, container, false)
        _binding = FragmentBabyBonusBinding.bind(view)
        binding.babyBonusAddButton.setOnClickListener { openAddNewBabyBonus() }
        babyBonusListAdapter =
            BabyBonusRecyclerViewAdapter(babyBonusBonusList,this)
        val liveData = babyBonusViewModel.babyBonuses
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // registered again on the next onCreateView.
        liveData.observe(viewLifecycleOwner) {
            babyBonusBonusList.clear()
            babyBonusBonusList.addAll(it)
            babyBonusListAdapter.notifyDataSetChanged()
            // Example: two loaded bonuses give the "add another" label, and an empty list gives
            // the first-add label.
            if (it.count() > 0) {
                binding.babyBonusAddButton.text = getString(R.string.baby_bonus_add_another_button)
            } else {
                binding.babyBonusAddButton.text = getString(R.string.baby_bonus_add_button)
            }
        }

        val slaView = binding.babyBonusList
        slaView.layoutManager = LinearLayoutManager(slaView.context)
        slaView.adapter = babyBonusListAdapter

        return view
    }

    private fun getInfo() {
        SelsaNoInfoService.getInfo(
            requireContext(),
            "selsano_bonus_babybonus.json",
            ) {
        }
    }

    private fun openAddNewBabyBonus() {
        // Cleared first so that no previously selected bonus stays current when the create screen
        // opens.
        babyBonusViewModel.currentBabyBonus.value = null
        parentActivity.openBabyBonusCreate()
    }

    private fun openBabyBonusOverview() {
        parentActivity.openBabyBonusOverview(images)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity) {
            parentActivity = context
        }
    }

    override fun onBabyBonusClick(babyBonusBonus: BabyBonusBonus) {
        if (babyBonusBonus == null) return
        // The order matters here: the bonus is stored as current, then selected in the view model,
        // and only then is the overview opened.
        babyBonusViewModel.currentBabyBonus.value = babyBonusBonus
        babyBonusViewModel.selectBabyBonus(requireContext(), babyBonusBonus)
        openBabyBonusOverview()
    }

    override fun authSuccessful() {
        super.authSuccessful()
        // Once this flag is set, later onResume calls skip checkAuth and go straight to
        // checkAccess.
        parentActivity.MPINEntered = true
        checkAccess()
    }

    override fun authFailed() {
        super.authFailed()
        val stackCount = parentActivity.supportFragmentManager.backStackEntryCount
        if (stackCount > 0) {
            // The number of calls is the back stack count taken before the loop, for example three
            // entries give three backFromSecureArea calls.
            for (ix in 0 until stackCount) {
                parentActivity.backFromSecureArea()
            }
        }
    }

    override fun accessSuccessful() {
        super.accessSuccessful()
        getInfo()
        // Loading starts only after access is granted, and the list arrives through the observer
        // set up in onCreateView.
        babyBonusViewModel.loadBabyBonus(requireContext())
    }

    override fun onResume() {
        super.onResume()
        // The flag lives on the activity, so authentication done here also holds for other
        // fragments of the same MainActivity.
        if (!parentActivity.MPINEntered) {
            this.checkAuth()
        } else {
            this.checkAccess()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap> = ArrayList()) =
            BabyBonusFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("images", images)
                }
            }
    }

}
