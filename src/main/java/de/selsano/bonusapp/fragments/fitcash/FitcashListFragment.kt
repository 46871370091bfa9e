/*
 * Shows one year's measures as tappable rows grouped into sections, and hands a tap on an open or
 * multiple measure to the host activity. onCreate reads the year, the measure list and the bitmaps
 * from the arguments and sorts the list by status. onCreateView builds the adapter over that same
 * list and fills the sections. onClick turns the tapped row back into an index through childKeys
 * and reads mAllMeasures at that index, so the list order must not change after filling.
 * Navigation happens only when onAttach received a MainActivity.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.components.MeasureListAdapter
import de.selsano.bonusapp.databinding.FragmentFitcashListBinding
import de.selsano.bonusapp.fragments.auth.AuthBaseFragment
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.MeasureCategory
import de.selsano.bonusapp.models.MeasureStatus
import de.selsano.sharedlib.utils.PiwikUtils

private const val ARG_YEAR = "year"
private const val ARG_ALL_MEASURES = "allMeasures"

/**
 * A simple [Fragment] subclass.
 * Use the [FitcashListFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class FitcashListFragment : AuthBaseFragment(), View.OnClickListener {
    private var _binding: FragmentFitcashListBinding? = null

    private var mParent: MainActivity? = null
    private var mYear: Int? = null
    private var mAllMeasures = ArrayList<Measure>()
    private var mAdapter: MeasureListAdapter? = null

    /**
     * Non-null access to _binding, valid only from onCreateView on; reading it earlier throws.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate only when arguments exist and passed on unchanged on every navigation;
     * reading it unset throws.
     */
    lateinit var images: ArrayList<Bitmap>

    /**
     * Keys are the row views added in fillMeasureLists, values their positions in mAllMeasures.
     */
    private val childKeys = HashMap<View, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mYear = it.getInt(ARG_YEAR)
            mAllMeasures = it.getSerializable(ARG_ALL_MEASURES) as ArrayList<Measure>
            // Sorting before the adapter exists keeps the adapter positions, the rows and the
            // childKeys indices in one order.
            sortMeasures()

            images = requireArguments().getParcelableArrayList(("images"))!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.fragment_fitcash_list, container, false)
        _binding = FragmentFitcashListBinding.bind(view)

        mAdapter = MeasureListAdapter(requireContext(),
            R.layout.list_item_measure,
            mAllMeasures)

        // Any year other than 2020 shows the container, including a null year.
        if (mYear != 2020) {
            binding.conductedMeasureDescriptionContainer.visibility = View.VISIBLE
        } else {
            binding.conductedMeasureDescriptionContainer.visibility = View.GONE
        }
        fillMeasureLists()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PiwikUtils.track(this.requireContext(), "bonuslist")
    }

    private fun sortMeasures() {
        // sortedWith is stable, so measures with equal status keep their argument order.
        val sorted = mAllMeasures.sortedWith(compareBy { it.status })
        // Refills the same list object instead of reassigning it.
        mAllMeasures.clear()
        mAllMeasures.addAll(sorted)
    }

    /**
     * Adds one row per measure to one of three containers, chosen by category and multiplicity,
     * and reveals that container and its header. Measures of other categories get no row and no
     * childKeys entry. Example: a PrecautionaryMeasures measure allowing multiple conductions goes
     * to bonusListMultipleMeasures for 2022 but to bonusListPrecautionaryMeasures for 2020. Any
     * exception, such as a null year at mYear!!, ends the loop and keeps the rows added so far.
     */
    private fun fillMeasureLists() {
        try {
            // The bound is the adapter count while indexing mAllMeasures; both wrap the same list.
            for (i in 0 until mAdapter!!.count) {
                val measure = mAllMeasures[i]
                var child: View? = null
                when {
                    measure.category == MeasureCategory.PrecautionaryMeasures -> {
                        if (measure.allowMultipleConductionsPerYear && mYear!! > 2020) {
                            child = mAdapter!!.getView(i, null, binding.bonusListMultipleMeasures)
                            child.setOnClickListener(this)
                            binding.bonusListMultipleMeasures.addView(child)

                            binding.bonusListMultipleMeasuresHeader.visibility = View.VISIBLE
                            if (mYear!! > 2020)
                                binding.bonusListMultipleMeasuresHeaderDescription.visibility =
                                    View.VISIBLE
                            binding.bonusListMultipleMeasures.visibility = View.VISIBLE
                        } else {
                            child =
                                mAdapter!!.getView(i, null, binding.bonusListPrecautionaryMeasures)
                            child.setOnClickListener(this)
                            binding.bonusListPrecautionaryMeasures.addView(child)

                            binding.bonusListPrecautionaryMeasuresHeader.visibility = View.VISIBLE
                            if (mYear!! > 2020)
                                binding.bonusListPrecautionaryMeasuresHeaderDescription.visibility =
                                    View.VISIBLE
                            binding.bonusListPrecautionaryMeasures.visibility = View.VISIBLE
                        }
                    }
                    measure.category == MeasureCategory.PreventionHealthMeasuresAndSport -> {
                        child =
                            mAdapter!!.getView(i, null, binding.bonusListPreventionHealthMeasures)
                        child.setOnClickListener(this)
                        binding.bonusListPreventionHealthMeasures.addView(child)

                        binding.bonusListPreventionHealthMeasuresHeader.visibility = View.VISIBLE
                        if (mYear!! > 2020)
                            binding.bonusListPreventionHealthMeasuresHeaderDescription.visibility =
                                View.VISIBLE
                        binding.bonusListPreventionHealthMeasures.visibility = View.VISIBLE
                    }
                }
                // Registers the row so onClick can find its measure.
                if (child != null) {
                    childKeys[child] = i
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    override fun onClick(child: View?) {
        // Taps on views missing from childKeys are ignored.
        val index = childKeys[child] ?: return
        val measure = mAllMeasures[index]
        // Measures in any other status do nothing on tap.
        if (measure.status == MeasureStatus.OPEN || measure.status == MeasureStatus.MULTIPLE) {
            // Writes the year onto the measure object held in mAllMeasures, so the change stays in
            // the list.
            measure.year = mYear
            // A measure needing neither a care provider nor a care provider or location goes
            // straight to the conducted-date screen. Every other measure goes to the care-provider
            // screen.
            if (!measure.requiresCareProvider && !measure.requiresCareProviderOrLocation) {
                mParent?.openFitcashConductedDate(measure, images)
            } else {
                // True if any measure in the whole year list, not only the tapped one, has exactly
                // this name and one of the three listed descriptions.
                val hasCoronaImmunisation = mAllMeasures.filter { m ->
                    return@filter m.name == "Schutzimpfung" &&
                            (m.conductionDescription == "Corona" ||
                                    m.conductionDescription == "Corona 1 &amp; 2" ||
                                    m.conductionDescription == "Corona Booster")
                }.isNotEmpty()

                mParent?.openFitcashCareProvider(measure, hasCoronaImmunisation, images)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(year: Int, allMeasures: ArrayList<Measure>,
                        images: ArrayList<Bitmap> = ArrayList())
                : FitcashListFragment {
            val fragment = FitcashListFragment()
            val args = Bundle()
            args.putInt(ARG_YEAR, year)
            args.putSerializable(ARG_ALL_MEASURES, allMeasures)
            args.putParcelableArrayList("images", images)
            fragment.arguments = args
            return fragment
        }
    }
}
