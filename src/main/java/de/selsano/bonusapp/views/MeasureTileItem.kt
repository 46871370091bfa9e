package de.selsano.bonusapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.MeasureStatus

/**
 * The MeasureTileItem represents a tile of a measure within a bonus item (e.g. measure of the A bonus item).
 * It displays the status of the measure with a different background color (open, conducted, conducted and submittable, submitted).
 */
class MeasureTileItem : LinearLayout {
    /**
     * Null for tiles created by the layout inflater, which are then coloured as open.
     */
    private var mStatus: MeasureStatus? = null

    /**
     * Different constructor used by the LayoutInflater instead of the one under
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * Constructor
     * @param status status of the measure
     */
    constructor(context: Context, status: MeasureStatus) : super(
        context,
        null,
        0
    ) {
        // Assigned before init so the onViewAdded calls fired by inflation already use this
        // status.
        mStatus = status
        init()
    }

    /**
     * Inflates the layout of the view
     */
    private fun init() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_bonus_measure_tile, this)
    }

    /**
     * Sets the background color of the MeasureTileItem depending on the measure status
     */
    private fun setBackground() {
        // MULTIPLE, null and any other value all share the open colour.
        when (mStatus) {
            MeasureStatus.OPEN -> {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.measureOpen))
            }
            MeasureStatus.CONDUCTED -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureConducted
                    )
                )
            }
            MeasureStatus.CONDUCTED_AND_SUBMITTABLE -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureConductedAndSubmittable
                    )
                )
            }
            MeasureStatus.SUBMITTED -> {
                this.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.measureSubmitted
                    )
                )
            }
            MeasureStatus.MULTIPLE -> {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.measureOpen))
            }
            else -> {
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.measureOpen))
            }
        }
    }

    /**
     * Inflation adds children through this callback, so every added child reapplies the
     * background; later background changes made elsewhere are overwritten when another child is
     * added.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        setBackground()
    }

    /**
     * Covers tiles inflated from XML, which never run init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setBackground()
    }

}
