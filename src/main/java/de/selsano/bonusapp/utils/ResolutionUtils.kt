/*
 * Converts density-independent pixels into whole pixels for the display of the given resources.
 */
package de.selsano.bonusapp.utils

import android.content.res.Resources
import android.util.TypedValue

class ResolutionUtils {
    companion object {
        fun dip(dp: Int, resources: Resources): Int {
            val r = resources
            val px = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp.toFloat(),
                    r.displayMetrics
            )
            // toInt truncates, so 3 dp at density 1.5 gives 4.5 px, and 4 is returned.
            return px.toInt()
        }
    }
}
