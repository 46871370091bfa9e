/*
 * A list row for a conduction whose measure has sub-measures. The header is coloured by state like
 * the plain measure row, and below it a scene root shows either one square per sub-measure plus a
 * conducted/total counter, or one button per sub-measure. Tapping the row toggles between the two
 * by entering a scene layout with a bounds animation and then refilling it. Tapping a button
 * reports the conduction and sub-measure to the listener registered with
 * setOnSubMeasureListButtonClicked. expanded and the scene root's content must agree, and both
 * start in the collapsed form.
 */
package de.selsano.bonusapp.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.transition.ChangeBounds
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.BabyBonusConductionState
import de.selsano.bonusapp.models.BabyBonusSubMeasure

class SubMeasureListItem(
    context: Context,
    private val conduction: BabyBonusConduction,
    status: BabyBonusConductionState
) : ConstraintLayout(context) {
    /**
     * Colour for conducted sub-measures in both scenes; sub-measures that are not conducted get
     * white.
     */
    private val green: Int
    val white: Int
    /**
     * False matches the collapsed content filled at the end of init; each row click flips it
     * before a scene is chosen.
     */
    private var expanded = false

    interface SubMeasureListItemListener {
        fun onSubMeasureListItemClicked(conduction: BabyBonusConduction, subMeasure: BabyBonusSubMeasure?)
    }

    /**
     * Order matters: TransitionManager.go replaces the scene root's children with the scene
     * layout, so the fill must run after it to find and populate the newly inflated container and
     * counter.
     */
    private fun onListItemClicked() {
        // we build the new view and transition there...
        expanded = !expanded
        // Looked up within this row, so it finds the scene root belonging to this row.
        val root: FrameLayout = findViewById(R.id.measureListItemSubMeasuresSceneRoot)
        // getSceneForLayout keeps one Scene per root and layout, so repeated taps reuse the same
        // scene objects.
        val sceneActive: Scene =
            Scene.getSceneForLayout(root, R.layout.list_item_sub_measure_scene_active, context)
        val sceneInactive: Scene =
            Scene.getSceneForLayout(root, R.layout.list_item_sub_measure_scene_inactive, context)
        val transition: Transition = ChangeBounds()
        if (expanded) {
            TransitionManager.go(sceneActive, transition)
            fillActiveScene()
        } else {
            TransitionManager.go(sceneInactive, transition)
            fillInactiveScene()
        }
    }

    /**
     * Stays null until setOnSubMeasureListButtonClicked is called; button taps before that are
     * ignored.
     */
    private var listener: SubMeasureListItemListener? = null

    init {
        green = ContextCompat.getColor(context, R.color.measureSubmitted)
        white = ContextCompat.getColor(context, android.R.color.white)
        val view = LayoutInflater.from(context)
            .inflate(
                R.layout.list_item_sub_measure,
                this
            )
        val constraint = view.findViewById<ConstraintLayout>(R.id.measureListItem)
        val title = view.findViewById<TextView>(R.id.measureListItemTitle)
        // Throws if the conduction has no measure, while the fill methods quietly skip that case.
        val measure = conduction.measure!!
        title.text = measure.name
        when (status) {
            BabyBonusConductionState.OPEN -> {
                constraint.setBackgroundColor(ContextCompat.getColor(context, R.color.measureOpen))
                title.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
            BabyBonusConductionState.DONE_BY_CHILD -> {
                constraint.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureConducted
                    )
                )
                title.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
            BabyBonusConductionState.DONE_BY_MOTHER -> {
                constraint.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureConductedAndSubmittable
                    )
                )
                title.setTextColor(ContextCompat.getColor(context, android.R.color.black))
            }
            BabyBonusConductionState.SUBMITTED -> {
                constraint.setBackgroundColor(ContextCompat.getColor(context, R.color.measureSubmitted))
                title.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            }
            else -> {}
        }

        // Needs the inflated row to already contain the scene root with the sub-measure container
        // and counter; otherwise these lookups fail.
        fillInactiveScene()

        // The inflated view is this row, so a tap on the row toggles expansion.
        view.setOnClickListener { v: View? -> onListItemClicked() }
        view.tag = conduction
    }

    private fun fillActiveScene() {
        val root: FrameLayout = findViewById(R.id.measureListItemSubMeasuresSceneRoot)
        val subs = root.findViewById<LinearLayoutCompat>(R.id.measureListItemSubMeasures)
        subs.removeAllViews()
        val measure = conduction.measure
        if (measure != null) {
            val subMeasures = measure.subMeasures
            if (subMeasures != null && !subMeasures.isEmpty()) {
                for (subMeasure in subMeasures) {
                    // The scene root only supplies layout parameters; attachToRoot false leaves
                    // the adding to the sub-measure container below.
                    val button = LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_sub_measure_button,
                            root,
                            false
                        ) as Button?
                    button!!.text = subMeasure.name
                    // A sub-measure counts as conducted when any conducted entry carries its id;
                    // duplicate entries do not change the colour.
                    val conducted = measure.conductedSubMeasures.firstOrNull { c -> c.subMeasureId == subMeasure.id }
                    if (conducted != null) {
                        button.setBackgroundColor(green)
                    } else {
                        button.setBackgroundColor(white)
                    }
                    // Reads listener at tap time, so a listener set after expanding still receives
                    // the conduction and this sub-measure.
                    button.setOnClickListener { v -> if (listener != null) listener!!.onSubMeasureListItemClicked(conduction, subMeasure) }
                    subs.addView(button)
                }
            }
        }
    }

    private fun fillInactiveScene() {
        val root: FrameLayout = findViewById(R.id.measureListItemSubMeasuresSceneRoot)
        val subs = root.findViewById<LinearLayoutCompat>(R.id.measureListItemSubMeasures)
        // Clearing first keeps squares from piling up whenever the container is refilled.
        subs.removeAllViews()
        val measure = conduction.measure
        if (measure != null) {
            val subMeasures = measure.subMeasures
            if (subMeasures != null && !subMeasures.isEmpty()) {
                for (subMeasure in subMeasures) {
                    val view: View = LayoutInflater.from(context)
                        .inflate(
                            R.layout.view_sub_measure_square,
                            root,
                            false
                        )
                    val conducted = measure.conductedSubMeasures.firstOrNull { c -> c.subMeasureId == subMeasure.id }
                    if (conducted != null) {
                        view.setBackgroundColor(green)
                    } else {
                        view.setBackgroundColor(white)
                    }
                    subs.addView(view)
                }
                // Counts list entries, not matches: with 5 sub-measures and 2 conducted entries
                // the counter reads 2/5. With no sub-measures the counter keeps its layout text.
                val total = subMeasures.size
                val conducted: Int = measure.conductedSubMeasures.size
                val counter = conducted.toString() + "/" + total
                val items = root.findViewById<TextView>(R.id.measureListItemCounter)
                items.text = counter
            }
        }
    }

    fun setOnSubMeasureListButtonClicked(listener: SubMeasureListItemListener) {
        this.listener = listener
    }

}
