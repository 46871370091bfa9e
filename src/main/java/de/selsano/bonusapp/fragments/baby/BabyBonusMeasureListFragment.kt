/*
 * Shows a tabbed list of bonus measures: tab 0 is the mother's own list and each child of the
 * current bonus gets one more tab. The activity-scoped view model pushes the current bonus into
 * the fragment, and each value rebuilds the tabs. Selecting a tab picks that person's measures and
 * conducted measures. setMeasures then sorts them into four state groups and fills four containers
 * with item views. Clicks on open items and on sub-measure items go to
 * MainActivity.openBabyBonusMeasure with the conduction, the selected child (null on tab 0) and
 * the bitmaps from the arguments, and the selected tab index survives recreation through the saved
 * state.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.google.android.material.tabs.TabLayout

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusMeasureListBinding
import de.selsano.bonusapp.fragments.auth.AuthBaseFragment
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConductedMeasure
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.BabyBonusConductionState
import de.selsano.bonusapp.models.BabyBonusMeasure
import de.selsano.bonusapp.models.BabyBonusMeasureConductedBy
import de.selsano.bonusapp.models.BabyBonusSubMeasure
import de.selsano.bonusapp.views.MeasureListItem
import de.selsano.bonusapp.views.SubMeasureListItem
import de.selsano.sharedlib.utils.PiwikUtils

class BabyBonusMeasureListFragment : AuthBaseFragment(),
    TabLayout.OnTabSelectedListener,
    View.OnClickListener,
    SubMeasureListItem.SubMeasureListItemListener {

    private var _binding: FragmentBabyBonusMeasureListBinding? = null
    /**
     * Throws a NullPointerException if used before onCreateView has assigned _binding.
     */
    private val binding get() = _binding!!
    private val babyBonusViewModel: BabyBonusViewModel by activityViewModels()
    /**
     * Latest value pushed by the view model; every tab and click handler reads children and
     * measures from it.
     */
    private var babyBonusBonus: BabyBonusBonus? = null
    /**
     * Null until restored in onCreate or set by onTabSelected; an index of 0 means the mother's
     * tab, and n > 0 means children[n - 1].
     */
    private var selectedTab: Int? = null
    /**
     * Replaced, not mutated, on every tab change; setMeasures reads these two lists as its whole
     * input.
     */
    private var currentMeasures = ArrayList<BabyBonusMeasure>()
    private var currentConductedMeasures = ArrayList<BabyBonusConductedMeasure>()
    private val childKeys = HashMap<View, Int>()
    /**
     * Set only when the host activity is a MainActivity; while null, navigation requests from this
     * fragment do nothing.
     */
    private var mParent: MainActivity? = null
    /**
     * Assigned in onCreate only when arguments exist, and newInstance always puts the list there;
     * reading it without that assignment throws.
     */
    lateinit var images: ArrayList<Bitmap>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without saved state selectedTab stays null, and a saved bundle lacking the key yields 0,
        // so setTabs then keeps the automatic selection of tab 0.
        selectedTab = savedInstanceState?.getInt("selectedTab", 0)
        arguments?.let {
            // The !! throws if the arguments bundle has no "images" list.
            images = it.getParcelableArrayList("images")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_baby_bonus_measure_list, container, false)
        _binding = FragmentBabyBonusMeasureListBinding.bind(view)
        view.apply {
            // Bound to the view lifecycle, so updates stop when the view is destroyed; every new
            // bonus value rebuilds all tabs and, through the automatic selection of the first tab,
            // redraws the lists.
            babyBonusViewModel.currentBabyBonus.observe(viewLifecycleOwner) {
                babyBonusBonus = it
                setTabs()
            }
            // Registered in the same call as the observer, and LiveData delivers only once the
            // view lifecycle is started, so the first setTabs already finds this listener.
            binding.babyBonusMeasureListTabs.addOnTabSelectedListener(this@BabyBonusMeasureListFragment)
            binding.babyBonusChildEditDataButton.setOnClickListener {
                openEditChild()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PiwikUtils.track(requireContext(), "babybonuslist")
    }

    private fun setTabs() {
        // Adding tab 0 below calls onTabSelected, which overwrites selectedTab, so it is kept here.
        val restoredTab = selectedTab
        binding.apply {
            babyBonusMeasureListTabs.apply {
                removeAllTabs()
                newTab().apply {
                    text = "Ich"
                    addTab(this)
                }
                // The !! assumes the view model never emits null; a null value throws here.
                for (child in babyBonusBonus!!.children) {
                    newTab().apply {
                        this.text = child.name
                        addTab(this)
                    }
                }
                // Restores a child tab after recreation. For example, a restored value of 2 with
                // two children selects the second child's tab, and onTabSelected redraws for
                // children[1]. A value of 0 is skipped because tab 0 is already selected by
                // addTab.
                if (restoredTab != null && restoredTab > 0) {
                    getTabAt(restoredTab).apply {
                        selectTab(this)
                    }
                }
            }
        }
    }

    private fun setMeasures() {
        // All four lists are created up front, so each add below always finds a list and every
        // group check sees an empty list rather than null.
        val conductions = HashMap<BabyBonusConductionState, ArrayList<BabyBonusConduction>>()

        conductions[BabyBonusConductionState.OPEN] = ArrayList()
        conductions[BabyBonusConductionState.DONE_BY_CHILD] = ArrayList()
        conductions[BabyBonusConductionState.DONE_BY_MOTHER] = ArrayList()
        conductions[BabyBonusConductionState.SUBMITTED] = ArrayList()

        for (measure in currentMeasures) {
            val conduction = BabyBonusConduction()
            conduction.measure = measure
            // No break: if several conducted measures share this measure id, the last one in the
            // list is kept.
            for (conductedMeasure in currentConductedMeasures) {
                if (conductedMeasure.measureId == measure.id) {
                    conduction.conductedMeasure = conductedMeasure
                }
            }

            when {
                conduction.conductedMeasure == null -> {
                    conduction.conductionState = BabyBonusConductionState.OPEN
                    conductions[BabyBonusConductionState.OPEN]?.add(conduction)
                }
                conduction.conductedMeasure?.submissionUuid != null -> {
                    conduction.conductionState = BabyBonusConductionState.SUBMITTED
                    conductions[BabyBonusConductionState.SUBMITTED]?.add(conduction)
                }
                conduction.measure?.canBeConductedBy == BabyBonusMeasureConductedBy.Child -> {
                    conduction.conductionState = BabyBonusConductionState.DONE_BY_CHILD
                    conductions[BabyBonusConductionState.DONE_BY_CHILD]?.add(conduction)
                }
                conduction.measure?.canBeConductedBy == BabyBonusMeasureConductedBy.Parturient -> {
                    conduction.conductionState = BabyBonusConductionState.DONE_BY_MOTHER
                    conductions[BabyBonusConductionState.DONE_BY_MOTHER]?.add(conduction)
                }
            }
        }

        binding.apply {
            // Clearing first keeps items from being added twice when a tab is selected again or
            // the bonus is pushed again.
            babyBonusListOpenMeasures.removeAllViews()
            babyBonusListConductedMeasuresByMother.removeAllViews()
            babyBonusListConductedMeasuresByChild.removeAllViews()
            babyBonusListSubmittedMeasures.removeAllViews()

            // Visibility set here is applied last, so it overrides what onTabSelected set. An
            // empty group is hidden even on its own tab, and a non-empty DONE_BY_CHILD group is
            // shown on tab 0 as well.
            if (!conductions[BabyBonusConductionState.OPEN].isNullOrEmpty()) {
                babyBonusListOpenMeasuresHeader.visibility = View.VISIBLE
                babyBonusListOpenMeasures.visibility = View.VISIBLE
                for (conduction in conductions[BabyBonusConductionState.OPEN]!!) {
                    if (conduction.measure != null) {
                        // Open measures with sub-measures get a SubMeasureListItem reporting to
                        // onSubMeasureListItemClicked. The rest get a MeasureListItem handled by
                        // onClick. Only this open group receives click handlers, so the other
                        // groups are display only.
                        if (!conduction.measure!!.subMeasures.isNullOrEmpty()) {
                            val subMeasureListItem =
                                SubMeasureListItem(
                                    requireContext(),
                                    conduction,
                                    BabyBonusConductionState.OPEN
                                )
                            subMeasureListItem.setOnSubMeasureListButtonClicked(this@BabyBonusMeasureListFragment)
                            babyBonusListOpenMeasures.addView(subMeasureListItem)
                        } else {
                            val measureListItem =
                                MeasureListItem(
                                    requireContext(),
                                    conduction,
                                    BabyBonusConductionState.OPEN
                                )
                            measureListItem.setOnClickListener(this@BabyBonusMeasureListFragment)
                            babyBonusListOpenMeasures.addView(measureListItem)
                        }
                    }
                }
            } else {
                babyBonusListOpenMeasuresHeader.visibility = View.GONE
                babyBonusListOpenMeasures.visibility = View.GONE
            }

            // Same pattern as the open group, without click handling.
            if (!conductions[BabyBonusConductionState.DONE_BY_MOTHER].isNullOrEmpty()) {
                babyBonusListConductedMeasuresByMotherHeader.visibility = View.VISIBLE
                babyBonusListConductedMeasuresByMother.visibility = View.VISIBLE
                for (conduction in conductions[BabyBonusConductionState.DONE_BY_MOTHER]!!) {
                    if (conduction.measure != null) {
                        val measureListItem =
                            MeasureListItem(
                                requireContext(),
                                conduction,
                                BabyBonusConductionState.DONE_BY_MOTHER
                            )
                        babyBonusListConductedMeasuresByMother.addView(measureListItem)
                    }
                }
            } else {
                babyBonusListConductedMeasuresByMotherHeader.visibility = View.GONE
                babyBonusListConductedMeasuresByMother.visibility = View.GONE
            }

            if (!conductions[BabyBonusConductionState.DONE_BY_CHILD].isNullOrEmpty()) {
                babyBonusListConductedMeasuresByChildHeader.visibility = View.VISIBLE
                babyBonusListConductedMeasuresByChild.visibility = View.VISIBLE
                for (conduction in conductions[BabyBonusConductionState.DONE_BY_CHILD]!!) {
                    if (conduction.measure != null) {
                        val measureListItem =
                            MeasureListItem(
                                requireContext(),
                                conduction,
                                BabyBonusConductionState.DONE_BY_CHILD
                            )
                        babyBonusListConductedMeasuresByChild.addView(measureListItem)
                    }
                }
            } else {
                babyBonusListConductedMeasuresByChildHeader.visibility = View.GONE
                babyBonusListConductedMeasuresByChild.visibility = View.GONE
            }

            if (!conductions[BabyBonusConductionState.SUBMITTED].isNullOrEmpty()) {
                babyBonusListSubmittedMeasuresHeader.visibility = View.VISIBLE
                babyBonusListSubmittedMeasures.visibility = View.VISIBLE
                for (conduction in conductions[BabyBonusConductionState.SUBMITTED]!!) {
                    if (conduction.measure != null) {
                        val measureListItem =
                            MeasureListItem(
                                requireContext(),
                                conduction,
                                BabyBonusConductionState.SUBMITTED
                            )
                        babyBonusListSubmittedMeasures.addView(measureListItem)
                    }
                }
            } else {
                babyBonusListSubmittedMeasuresHeader.visibility = View.GONE
                babyBonusListSubmittedMeasures.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached to a MainActivity.
     */
    private fun openEditChild() {
        if (mParent != null) {
            mParent?.openBabyBonusCreate()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab stores 0 but then matches neither branch's work, since the else branch only
        // acts through tab?.let, so nothing is redrawn.
        selectedTab = tab?.position ?: 0
        // Reset to empty lists so a child tab that is out of range or lacks an insurance number
        // leaves no data from the previous tab.
        currentMeasures = ArrayList()
        currentConductedMeasures = ArrayList()
        if (tab?.position == 0) {
            currentMeasures = babyBonusBonus?.measures ?: ArrayList<BabyBonusMeasure>()
            currentConductedMeasures = babyBonusBonus?.conductedMeasures ?: ArrayList<BabyBonusConductedMeasure>()

            // Tab 0 shows the mother's own lists, and the submitted header uses the mother's
            // wording.
            binding.babyBonusListSubmittedMeasuresHeader.text = getString(R.string.baby_bonus_list_header_redeemed_by_mother_measures)
            binding.babyBonusListConductedMeasuresByMotherHeader.visibility = View.VISIBLE
            binding.babyBonusListConductedMeasuresByMother.visibility = View.VISIBLE
            binding.babyBonusListConductedMeasuresByChildHeader.visibility = View.GONE
            binding.babyBonusListConductedMeasuresByChild.visibility = View.GONE

            binding.babyBonusChildHasNoInsuranceNumber.visibility = View.GONE
            binding.babyBonusChildEditDataButton.visibility = View.GONE
            setMeasures()
        } else {
            tab?.let {
                // Tabs after 0 map to children shifted by one. For example, tab 2 shows
                // children[1]. An index at or past the list size changes nothing on screen.
                val childTabPosition = it.position - 1
                val children = babyBonusBonus?.children ?: ArrayList<BabyBonusChild>()
                if (childTabPosition < children.size) {
                    if (!children[childTabPosition].insuranceNumber.isNullOrEmpty()) {
                        binding.babyBonusChildHasNoInsuranceNumber.visibility = View.GONE
                        binding.babyBonusChildEditDataButton.visibility = View.GONE
                        currentMeasures = children[childTabPosition].measures
                        currentConductedMeasures = children[childTabPosition].conductedMeasures
                        binding.babyBonusListConductedMeasuresByChildHeader.visibility = View.VISIBLE
                        binding.babyBonusListConductedMeasuresByChild.visibility = View.VISIBLE
                        binding.babyBonusListConductedMeasuresByMotherHeader.visibility = View.GONE
                        binding.babyBonusListConductedMeasuresByMother.visibility = View.GONE
                        binding.babyBonusListSubmittedMeasuresHeader.text = getString(R.string.baby_bonus_list_header_redeemed_by_child_measures)
                        setMeasures()
                    } else {
                        binding.babyBonusChildHasNoInsuranceNumber.visibility = View.VISIBLE
                        binding.babyBonusChildEditDataButton.visibility = View.VISIBLE
                        binding.babyBonusListConductedMeasuresByChild.visibility = View.GONE
                        binding.babyBonusListConductedMeasuresByChildHeader.visibility = View.GONE
                        binding.babyBonusListConductedMeasuresByMother.visibility = View.GONE
                        binding.babyBonusListConductedMeasuresByMotherHeader.visibility = View.GONE
                        binding.babyBonusListOpenMeasures.visibility = View.GONE
                        binding.babyBonusListOpenMeasuresHeader.visibility = View.GONE
                        binding.babyBonusListSubmittedMeasures.visibility = View.GONE
                        binding.babyBonusListSubmittedMeasuresHeader.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Only logs; all state changes happen in onTabSelected.
        Log.d("selsano-BonusApp", "Here")
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        Log.d("selsano-BonusApp", "Here")
    }

    override fun onClick(measure: View?) {
        // Relies on the clicked view's tag holding its conduction; a null or different tag makes
        // this cast throw.
        val conduction = measure?.tag as BabyBonusConduction
        var currentChild: BabyBonusChild? = null
        // Read from the TabLayout, not from the field, so the child always matches the tab shown.
        // Its size check allows selectedTab - 1 up to size - 1. For example, with two children tab
        // 2 gives children[1], and tab 0 leaves currentChild null.
        val selectedTab = binding.babyBonusMeasureListTabs.selectedTabPosition
        if (selectedTab > 0 && babyBonusBonus != null && babyBonusBonus!!.children.size >= selectedTab) {
            currentChild = babyBonusBonus!!.children[selectedTab - 1]
        }
        // Only open measures start the measure flow; other states are not acted on.
        if (conduction.conductionState == BabyBonusConductionState.OPEN && mParent != null) {
            mParent!!.openBabyBonusMeasure(conduction, currentChild, images)
        }
    }

    override fun onSubMeasureListItemClicked(
        conduction: BabyBonusConduction,
        subMeasure: BabyBonusSubMeasure?
    ) {
        val selectedTab = binding.babyBonusMeasureListTabs.selectedTabPosition
        var currentChild: BabyBonusChild? = null
        // Same child lookup as onClick: tab n > 0 maps to children[n - 1] if that index exists,
        // otherwise null.
        if (selectedTab > 0 && babyBonusBonus != null && babyBonusBonus!!.children.size >= selectedTab) {
            currentChild = babyBonusBonus!!.children[selectedTab - 1]
        }
        var alreadyRedeemed = false
        // A sub-measure counts as already redeemed when any conducted sub-measure of the measure
        // has its id; clicks on such sub-measures are ignored.
        conduction.measure?.let {
            if (conduction.measure?.conductedSubMeasures != null) {
                for (conductedSubMeasure in conduction.measure!!.conductedSubMeasures!!) {
                    if (conductedSubMeasure.subMeasureId == subMeasure?.id) {
                        alreadyRedeemed = true
                        break
                    }
                }
            }
        }
        if (!alreadyRedeemed) {
            // Mutates the passed conduction so the opened measure screen knows which sub-measure
            // was chosen.
            conduction.subMeasure = subMeasure
            if (mParent != null) {
                mParent!!.openBabyBonusMeasure(conduction, currentChild, images)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mParent null, which turns the click and edit actions into no-ops.
        if (context is MainActivity) {
            mParent = context
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null selectedTab, meaning no tab was ever selected, is saved as 0, which restores to
        // the mother's tab.
        outState.putInt("selectedTab", selectedTab ?: 0)
    }

    companion object {
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap> = ArrayList<Bitmap>()) =
            BabyBonusMeasureListFragment().apply {
                // Always stores the list, even an empty one, so the !! in onCreate succeeds for
                // fragments built here.
                arguments = Bundle().apply {
                    putParcelableArrayList("images", images)
                }
            }
    }

}
