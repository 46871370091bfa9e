/*
 * Builds one list row for a baby bonus conduction. It inflates the row layout into itself, shows
 * the measure name, and colours the row background and title text from the state passed in, not
 * from the conduction. The conduction is stored as the tag so click handlers can recover it from
 * the view.
 */
package de.selsano.bonusapp.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.BabyBonusConductionState

class MeasureListItem(context: Context, conduction: BabyBonusConduction, status: BabyBonusConductionState) : ConstraintLayout(context) {

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.list_item_measure, this)
        val constraint = view.findViewById<ConstraintLayout>(R.id.measureListItem)
        val title = view.findViewById<TextView>(R.id.measureListItemTitle)
        // Throws if the conduction has no measure, so rows must only be built for conductions that
        // have one.
        val measure = conduction.measure!!
        title.text = measure.name
        // Submitted rows get white text on the submitted colour and the other three states use
        // black text; any other value leaves the layout's own colours.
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
                constraint.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureSubmitted
                    )
                )
                title.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            }
            else -> {}
        }
        // inflate with attachToRoot returns this row itself, so the tag is set on the item the
        // list holds.
        view.tag = conduction
    }

}
