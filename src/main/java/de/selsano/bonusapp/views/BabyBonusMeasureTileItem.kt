/*
 * A tile that paints its whole background according to a conduction state. Open, done by child,
 * done by mother and submitted each map to their own colour, and a missing state falls back to the
 * open colour. The colour is reapplied whenever a child is added and when XML inflation finishes,
 * so there is no setter: the state can only be given at construction.
 */
package de.selsano.bonusapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.BabyBonusConductionState

class BabyBonusMeasureTileItem : LinearLayout {

    /**
     * Null when the tile is built from XML, since only the status constructor sets it;
     * setBackground then takes the else branch.
     */
    private var mStatus: BabyBonusConductionState? = null

    /**
     * Inflation path: no tile layout is inflated here and mStatus stays null, so the tile shows
     * measureOpen once onFinishInflate runs.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    constructor(context: Context, status: BabyBonusConductionState) : super(context) {
        // Must be assigned before init(), because inflating into this fires onViewAdded, which
        // reads mStatus; assigned afterwards, nothing would repaint and the tile would keep the
        // open colour.
        mStatus = status
        init()
    }

    private fun init() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_bonus_measure_tile, this)
    }

    private fun setBackground() {
        when (mStatus) {
            BabyBonusConductionState.OPEN -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureOpen
                    )
                )
            }
            BabyBonusConductionState.DONE_BY_CHILD -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureConducted
                    )
                )
            }
            BabyBonusConductionState.DONE_BY_MOTHER -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureConductedAndSubmittable
                    )
                )
            }
            BabyBonusConductionState.SUBMITTED -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureSubmitted
                    )
                )
            }
            else -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureOpen
                    )
                )
            }
        }
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        setBackground()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackground()
    }

}
