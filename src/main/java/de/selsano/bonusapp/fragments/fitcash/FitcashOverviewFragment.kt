/*
 * Shows one year's bonus measures for the signed-in user and lets them redeem the year's bonus,
 * open the full measure list or open the participation terms. Each resume goes through checkAuth
 * or checkAccess from the base fragment. A successful access check asks the activity-scoped
 * FitcashViewModel for conducted measures, and their LiveData callback then requests the measure
 * catalog, so the two lists always arrive in that order. Each catalog delivery makes
 * prepareMeasures rebuild mAllMeasures, which feeds the counter, the redeem button, the tile row
 * and the redeem submission. Navigation goes through the hosting MainActivity kept in mParent.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentFitcashOverviewBinding
import de.selsano.bonusapp.fragments.auth.AuthBaseFragment
import de.selsano.bonusapp.models.ConductedMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.MeasureCategory
import de.selsano.bonusapp.models.MeasureStatus
import de.selsano.bonusapp.models.MeasureSubmission
import de.selsano.bonusapp.services.SelsaNoInfoService
import de.selsano.bonusapp.views.MeasureTileItem
import de.selsano.sharedlib.utils.PiwikUtils
import java.util.Calendar

class FitcashOverviewFragment : AuthBaseFragment() {
    /**
     * Assigned only in onCreate when arguments exist, so the fragment must be created through
     * newInstance before the list button reads it.
     */
    lateinit var images: ArrayList<Bitmap>
    private var _binding: FragmentFitcashOverviewBinding? = null
    private val binding get() = _binding!!
    /**
     * onCreate sets this to the current calendar year and then overrides it with the "year"
     * argument, so it is non-null afterwards, which the !! in the loaders relies on.
     */
    private var mYear: Int? = null
    private val fitcashViewModel: FitcashViewModel by activityViewModels()
    private var mParent: MainActivity? = null
    /**
     * Conductions as delivered by the view model; prepareMeasures joins them against mMeasures by
     * measureId.
     */
    private val mConductedMeasures = arrayListOf<ConductedMeasure>()
    private val mMeasures = arrayListOf<Measure>()
    /**
     * Merged list rebuilt on every catalog delivery: one entry per conduction, plus OPEN entries
     * for unconducted measures and MULTIPLE entries for measures that can be conducted again.
     */
    private val mAllMeasures = arrayListOf<Measure>()

    companion object {
        @JvmStatic
        fun newInstance(year: Int, images: ArrayList<Bitmap> = arrayListOf()) =
            FitcashOverviewFragment().apply {
                arguments = Bundle().apply {
                    putInt("year", year)
                    putParcelableArrayList ("images", images)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mYear = Calendar.getInstance().get(Calendar.YEAR)
        arguments?.let {
            // A bundle without the key yields 0 here, which replaces the calendar default.
            mYear = it.getInt("year")
            images = requireArguments().getParcelableArrayList ("images")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_fitcash_overview, container, false)
        _binding = FragmentFitcashOverviewBinding.bind(view)

        // Observers follow viewLifecycleOwner, so they detach with the view; the view model lives
        // as long as the activity, so values loaded earlier can be delivered again when the view
        // is recreated.
        fitcashViewModel.conductedMeasures.observe(viewLifecycleOwner) { measures ->
            onConductedMeasuresLoaded(measures)
        }

        fitcashViewModel.measures.observe(viewLifecycleOwner) { measures ->
            onMeasuresLoaded(measures)
        }

        // Only years after 2020 show the conduction description block; prepareMeasures uses the
        // same threshold for MULTIPLE entries.
        if (mYear != null && mYear!! > 2020) {
            binding.conductedMeasureDescriptionContainer.visibility = View.VISIBLE
        } else {
            binding.conductedMeasureDescriptionContainer.visibility = View.GONE
        }

        binding.bonusOverviewCurrentYear.text = "${resources.getString(R.string.bonus_overview_year_label)} $mYear"

        binding.bonusOverviewRedeemButton.setOnClickListener {
            redeemBonus()
        }

        binding.bonusOverviewToListButton.setOnClickListener {
            mParent?.openFitcashList(mYear ?: Calendar.getInstance().get(Calendar.YEAR), mAllMeasures, images)
        }

        binding.bonusOverviewToPButton.setOnClickListener {
            mParent?.openTermsOfParticipationFitcash()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PiwikUtils.track(requireContext(), "bonusoverview")
    }

    private fun getInfo() {
        SelsaNoInfoService.getInfo(requireContext(), "selsano_bonus_fitcash.json", {})
    }

    private fun loadMeasures() {
        fitcashViewModel.loadMeasures(requireContext(), mYear!!)
    }

    private fun onMeasuresLoaded(measures: ArrayList<Measure>) {
        mMeasures.clear()
        mMeasures.addAll(measures)

        prepareMeasures()

        // The two sides count different lists: 3 conductions and 5 merged entries show "3/5".
        binding.bonusOverviewMeasureCounter.text = "${mConductedMeasures.size}/${mAllMeasures.size}"

        checkIfRedeemBonusIsPossible()
        drawMeasureProgressItems()
    }

    private fun loadConductedMeasures() {
        fitcashViewModel.loadConductedMeasures(requireContext(), mYear!!)
    }



    /**
     * Storing the conductions before requesting the catalog ensures prepareMeasures always sees
     * the conductions for the year.
     */
    private fun onConductedMeasuresLoaded(conductedMeasures: ArrayList<ConductedMeasure>) {
        mConductedMeasures.clear()
        mConductedMeasures.addAll(conductedMeasures)

        loadMeasures()
    }

    private fun checkIfRedeemBonusIsPossible() {
        // redeeming needs more than one submittable measure, or exactly one while conducted measures exist
        val openMeasures = mAllMeasures.filter { it.status == MeasureStatus.CONDUCTED_AND_SUBMITTABLE }

        if (openMeasures.size > 1 || (openMeasures.size == 1 && mConductedMeasures.size > 0)) {
            binding.bonusOverviewRedeemButton.visibility = View.VISIBLE
        } else {
            binding.bonusOverviewRedeemButton.visibility = View.GONE
        }
    }

    private fun prepareMeasures() {
        // Prepare measure list (add conducted only)
        val measuresWithConductions = arrayListOf<Measure>()
        // Each conduction is paired with every catalog measure, and each id match adds a fresh
        // clone, so a measure conducted twice produces two entries and the catalog objects stay
        // unchanged.
        mConductedMeasures.forEach { conductedMeasure ->
            mMeasures.forEach { measure ->
                val currentMeasure = measure.clone()
                if (currentMeasure.id == conductedMeasure.measureId) {
                    // A non-null submission id marks a conduction as already redeemed.
                    if (conductedMeasure.conductedMeasureSubmissionId != null) {
                        currentMeasure.status = MeasureStatus.SUBMITTED
                    }

                    // fill conduction description
                    currentMeasure.conductionDescription = conductedMeasure.description ?: ""

                    measuresWithConductions.add(currentMeasure)
                }
            }
        }
        // This count includes already submitted sport entries, so one submitted plus one new sport
        // conduction makes the new one submittable.
        val allowedCombined = measuresWithConductions.filter { m -> m.category == MeasureCategory.PreventionHealthMeasuresAndSport }
        measuresWithConductions.forEach { measure ->
            if (measure.status != MeasureStatus.SUBMITTED) {
                if (measure.category == MeasureCategory.PreventionHealthMeasuresAndSport) {
                    // A single sport conduction stays CONDUCTED; two or more make every
                    // unsubmitted sport entry CONDUCTED_AND_SUBMITTABLE, while entries in other
                    // categories become submittable on their own.
                    if (allowedCombined.size <= 1) {
                        measure.status = MeasureStatus.CONDUCTED
                    } else {
                        measure.status = MeasureStatus.CONDUCTED_AND_SUBMITTABLE
                    }
                } else {
                    measure.status = MeasureStatus.CONDUCTED_AND_SUBMITTABLE
                }
            }
        }

        // Complete measure list (add measures without conductions)
        mMeasures.forEach { openMeasure ->
            val fittingConductedMeasure = measuresWithConductions.firstOrNull { conductedMeasure -> conductedMeasure.id == openMeasure.id }
            val currentMeasure = openMeasure.clone()
            if (fittingConductedMeasure != null) {
                // firstOrNull finds the earliest entry for this measure, and its flags decide
                // whether one extra MULTIPLE entry is added for a repeatable measure; otherwise
                // the conducted entries alone represent it.
                if (fittingConductedMeasure.allowMultipleConductionsPerYear && fittingConductedMeasure.status != MeasureStatus.OPEN && (mYear!! > 2020)) {
                    if (fittingConductedMeasure.name == "Schutzimpfung") {
                        // A vaccination type counts as available while no conduction carries its
                        // text as description.
                        val stringArray = resources.getStringArray(R.array.vaccination_types)
                        val availableVaccinations = arrayListOf<String>()
                        stringArray.forEach { vaccinationType ->
                            if (mConductedMeasures.filter { conductedMeasure -> conductedMeasure.description == vaccinationType }.isEmpty()) {
                                availableVaccinations.add(vaccinationType)
                            }
                        }
                        // With three listed types and one already conducted, two remain and a
                        // MULTIPLE entry is added; with only one left, none is added.
                        if (availableVaccinations.size > 1) {
                            currentMeasure.status = MeasureStatus.MULTIPLE
                            currentMeasure.conductionDescription = ""
                            measuresWithConductions.add(currentMeasure)
                        }
                    } else {
                        currentMeasure.status = MeasureStatus.MULTIPLE
                        currentMeasure.conductionDescription = ""
                        measuresWithConductions.add(currentMeasure)
                    }
                }
            } else {
                // Measures without any conduction appear once as OPEN.
                currentMeasure.status = MeasureStatus.OPEN
                currentMeasure.conductionDescription = ""
                measuresWithConductions.add(currentMeasure)
            }
        }

        mAllMeasures.clear()
        mAllMeasures.addAll(measuresWithConductions)
    }

    private fun drawMeasureProgressItems() {
        // The progress indicator is hidden and earlier tiles are removed, so repeated deliveries
        // redraw the row instead of appending to it.
        binding.bonusOverviewProgress.visibility = View.GONE
        binding.bonusOverviewFinishedMeasuresContainer.removeAllViews()

        val margin = resources.getDimensionPixelSize(R.dimen.measure_tile_margin)

        // Tiles are ordered by the status's natural order and then reversed, so the statuses that
        // order last are drawn first.
        mAllMeasures
            .sortedBy { measure -> measure.status }.reversed()
            .map { measure ->
                return@map MeasureTileItem(requireContext(), measure.status)
            }.forEach { view ->
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1f)
                params.setMargins(margin, 0, margin, 0)
                view.layoutParams = params

                binding.bonusOverviewFinishedMeasuresContainer.addView(view)
            }
    }

    private fun redeemBonus() {
        val measureSubmission = MeasureSubmission()
        measureSubmission.year = mYear

        // Only submittable entries in the two listed categories feed the submission; submittable
        // entries in any other category are left out.
        val conductableMeasureIds = mAllMeasures
            .filter { measure ->
                measure.status == MeasureStatus.CONDUCTED_AND_SUBMITTABLE && measure.category == MeasureCategory.PreventionHealthMeasuresAndSport
            }.map { measure ->
                measure.id
        }
        val vaccinationMeasureIds = mAllMeasures
            .filter { measure ->
                measure.status == MeasureStatus.CONDUCTED_AND_SUBMITTABLE && measure.category == MeasureCategory.PrecautionaryMeasures
            }.map { measure ->
                measure.id
            }

        // Unsubmitted conductions are matched by measureId but reported by their own id, not by
        // the measure's id.
        val conductedMeasuresForSchutzimpfung = mConductedMeasures
            .filter { conductedMeasure ->
                conductedMeasure.conductedMeasureSubmissionId == null
                        && vaccinationMeasureIds.contains(conductedMeasure.measureId)
            }
            .map { measure -> measure.id }

        val conductedMeasuresForOthers = mConductedMeasures
            .filter { conductedMeasure ->
                conductedMeasure.conductedMeasureSubmissionId == null
                        && conductableMeasureIds.contains(conductedMeasure.measureId)
            }
            .map { measure -> measure.id }


        // Sport conductions come first: sport conductions 12 and 15 plus vaccination conduction 9
        // give "12,15,9".
        measureSubmission.conductedMeasureIds = (conductedMeasuresForOthers + conductedMeasuresForSchutzimpfung).joinToString(",")

        mParent?.openFitcashRedeem(measureSubmission)
    }

    override fun authSuccessful() {
        super.authSuccessful()

        // Marking the PIN as entered makes later resumes skip checkAuth and go straight to
        // checkAccess.
        mParent?.MPINEntered = true
        checkAccess()
    }

    override fun authFailed() {
        super.authFailed()

        // The count is read once, and backFromSecureArea is called that many times to leave every
        // entry on the back stack.
        val count = mParent?.supportFragmentManager?.backStackEntryCount
        if (count != null && count > 0) {
            for (i in 0 until count) {
                mParent?.backFromSecureArea()
            }
        }
    }

    override fun accessSuccessful() {
        super.accessSuccessful()

        // Starts the chain conductions, then catalog, then merge, then redraw.
        loadConductedMeasures()
        getInfo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With any other host mParent stays null, so navigation calls do nothing and onResume
        // always takes the checkAccess branch.
        if (context is MainActivity) {
            mParent = context
        }
    }

    override fun onResume() {
        super.onResume()

        // Authentication is asked for only while the host reports no entered PIN; otherwise access
        // is checked directly, which reloads the data on each resume.
        if (mParent != null && !mParent!!.MPINEntered) {
            checkAuth()
        } else {
            checkAccess()
        }
    }
}
