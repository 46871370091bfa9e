/*
 * Spinner adapter over a string array whose position 0 is a hint. In the dropdown the hint row is
 * drawn grey and reports itself disabled, so it cannot be picked, while every other row is black
 * and enabled.
 */
package de.selsano.bonusapp.components

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class VaccinationListAdapter(
        context: Context,
        resource: Int,
        items: Array<String>
): ArrayAdapter<String>(context, resource, items) {
    // The first entry acts as a hint and is shown greyed out.
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast works only if the row layout's root is a TextView.
        val view = super.getDropDownView(position, convertView, parent) as TextView
        if (position == 0) {
                view.setTextColor(Color.GRAY)
        } else {
                view.setTextColor(Color.BLACK)
        }
        return view
    }

    /**
     * Returning false for position 0 keeps the hint row from being selected in the dropdown.
     */
    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }
}
