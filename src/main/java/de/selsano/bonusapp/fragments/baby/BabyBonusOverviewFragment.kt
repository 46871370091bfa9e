/*
 * Shows the current baby bonus from a view model shared with the activity: a label listing the
 * children's names, one tile per measure marked with its conduction state, a done/total counter,
 * and a redeem button. onAttach keeps the hosting MainActivity, onCreate reads the bitmaps passed
 * to newInstance, and onCreateView observes the view model and wires buttons that hand navigation
 * to that activity. Each emitted bonus rebuilds the label, tiles and counter from scratch.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.databinding.FragmentBabyBonusOverviewBinding
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusConductionState
import de.selsano.bonusapp.views.BabyBonusMeasureTileItem
import de.selsano.sharedlib.utils.PiwikUtils

class BabyBonusOverviewFragment : Fragment() {

    private var babyBonusBonus: BabyBonusBonus? = null
    /**
     * Bitmaps passed through newInstance; assigned in onCreate only when arguments exist, and
     * handed on unchanged when the measure list is opened.
     */
    lateinit var images: ArrayList<Bitmap>

    private var _binding: FragmentBabyBonusOverviewBinding? = null
    /**
     * Non-null view of _binding; valid only after onCreateView has bound the layout, otherwise the
     * !! throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the same instance and its currentBabyBonus are seen by every
     * fragment of that activity.
     */
    private val babyBonusViewModel by activityViewModels<BabyBonusViewModel>()
    private lateinit var parentActivity: MainActivity

    companion object {
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap> = arrayListOf()) = BabyBonusOverviewFragment().apply {
            arguments = Bundle().apply {
                putParcelableArrayList("images", images)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            images = requireArguments().getParcelableArrayList("images")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_baby_bonus_overview, container, false)
        _binding = FragmentBabyBonusOverviewBinding.bind(view)

        val load = babyBonusViewModel.currentBabyBonus
        // Observing with the view's lifecycle owner delivers updates only while the view exists,
        // so binding is set inside this callback.
        load.observe(viewLifecycleOwner) {
            babyBonusBonus = it

            var nameString = ""

            // Joins names with commas and " und " before the last one, e.g. three children A, B, C
            // give "A, B und C", two give "A und B", one gives "A"; with no children the label
            // ends in a bare space.
            it.children.forEachIndexed { i, child ->
                if (i == 0) {
                    nameString = child.name.toString().trim()
                } else if (it.children.size > 1 && i < it.children.size - 1) {
                    nameString += ", " + child.name.toString().trim()
                } else {
                    nameString += " und " + child.name.toString().trim()
                }
            }

            nameString = getString(R.string.baby_bonus_overview_name_label) + " " + nameString
            binding.babyBonusOverviewCurrentBabyBonus.text = nameString

            // Reads babyBonusBonus, so it must run after the assignment above.
            onConductedMeasureLoaded()
        }

        binding.babyBonusOverviewToListButton.setOnClickListener {
            parentActivity.openBabyBonusMeasureList(images)
        }

        binding.babyBonusOverviewToPButton.setOnClickListener {
            parentActivity.openTermsOfParticipationBabyBonus()
        }

        binding.babyBonusOverviewChangeChildrenButton.setOnClickListener {
            openEditChildrenData()
        }
        binding.babyBonusOverviewRedeemButton.setOnClickListener {
            redeemBonus()
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.track(requireContext(),"babybonusoverview")
    }

    private fun onConductedMeasureLoaded() {
        // Nothing is drawn until a bonus has been loaded.
        val defaultNumMeasures = this.babyBonusBonus ?: return
        val numberOfDefaultMothersMeasures = defaultNumMeasures.measures.size
        // Sums the measures of all children; with no children the sum is 0.
        val numberOfDefaultChildrenMeasuresSum =
            defaultNumMeasures.children.map { it.measures.size }.sum()
        // Total measures is the mother's count plus every child's count.
        val numberOfMeasures = numberOfDefaultChildrenMeasuresSum + numberOfDefaultMothersMeasures

        // A conducted measure counts as submitted once it carries a submissionUuid; those without
        // one are done but not yet submitted.
        val finishedMothersMeasures = defaultNumMeasures.conductedMeasures.filter { it.submissionUuid != null }
        val finishedChildrenMeasures = defaultNumMeasures.children
            .flatMap { it.conductedMeasures }
            .filter { it.submissionUuid != null }
        val notSubmittedMothersMeasures = defaultNumMeasures.conductedMeasures.filter { it.submissionUuid == null }
        val notSubmittedChildrenMeasures = defaultNumMeasures.children
            .flatMap { it.conductedMeasures }
            .filter { it.submissionUuid == null }

        val numberOfFinishedMeasures = finishedMothersMeasures.size + finishedChildrenMeasures.size
        // Open measures are whatever is left, e.g. 10 measures with 3 submitted and 2 unsubmitted
        // leave 5 open; if this goes below zero the loop adds no open tiles.
        val numberOfOpenMeasures = numberOfMeasures - numberOfFinishedMeasures - notSubmittedMothersMeasures.size - notSubmittedChildrenMeasures.size

        // Tiles are added in a fixed order: submitted, then the mother's unsubmitted, then the
        // children's unsubmitted, then open.
        val bonusItems = ArrayList<BabyBonusConductionState>()

        // create lists and draw those
        for (i in 0 until numberOfFinishedMeasures) {
            bonusItems.add(BabyBonusConductionState.SUBMITTED)
        }
        for (i in 0 until notSubmittedMothersMeasures.size) {
            bonusItems.add(BabyBonusConductionState.DONE_BY_MOTHER)
        }
        for (i in 0 until notSubmittedChildrenMeasures.size) {
            bonusItems.add(BabyBonusConductionState.DONE_BY_CHILD)
        }
        for (i in 0 until numberOfOpenMeasures) {
            bonusItems.add(BabyBonusConductionState.OPEN)
        }

        // Redeeming is offered only while at least one conducted measure still lacks a submission.
        if (notSubmittedMothersMeasures.size + notSubmittedChildrenMeasures.size > 0) {
            binding.babyBonusOverviewRedeemButton.visibility = View.VISIBLE
        } else {
            binding.babyBonusOverviewRedeemButton.visibility = View.GONE
        }

        drawMeasureProgressItems(bonusItems)

        // Counts every tile that is not open, so the example above shows "5/10".
        val totalDoneMeasures = bonusItems.filter { it != BabyBonusConductionState.OPEN }.size

        val textField1 = "$totalDoneMeasures/$numberOfMeasures"
        binding.babyBonusOverviewMeasureCounter.text = textField1
    }


    private fun drawMeasureProgressItems(items: ArrayList<BabyBonusConductionState>) {

        // Clearing the container first keeps repeated emissions from stacking duplicate tiles.
        binding.babyBonusOverviewProgress.visibility = View.GONE
        binding.babyBonusOverviewFinishedMeasuresContainer.removeAllViews()

        val margin = resources.getDimensionPixelSize(R.dimen.measure_tile_margin)

        // Add tiles
        items.map { BabyBonusMeasureTileItem(requireContext(), it) }
            .forEach {
                // A weight of 1 on every tile makes them share the container's space equally.
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                params.setMargins(margin, 0, margin, 0)
                it.layoutParams = params

                binding.babyBonusOverviewFinishedMeasuresContainer.addView(it)
            }
    }

    private fun openEditChildrenData() {
        // Editing children is only opened once a bonus has been loaded.
        if (babyBonusBonus != null) {
            parentActivity.openBabyBonusCreate()
        }
    }

    private fun redeemBonus() {
        parentActivity.openBabyBonusRedeem()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Every button's navigation goes through parentActivity, which is only set when the host
        // is a MainActivity.
        if (context is MainActivity) {
            parentActivity = context
        }
    }
}
