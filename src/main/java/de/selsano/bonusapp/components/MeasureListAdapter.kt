/*
 * Renders measures as list rows with a title, an optional conduction description and colours set
 * by the measure's status. The measure itself is stored as the row's tag. Because rows are
 * recycled, each call resets the parts it may have changed earlier.
 */
package de.selsano.bonusapp.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.MeasureStatus

class MeasureListAdapter(context: Context, resource: Int, items: ArrayList<Measure>) : ArrayAdapter<Measure>(context, resource, items) {
	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val item = getItem(position)
		val inflater = LayoutInflater.from(context)
		val itemView = convertView ?: inflater.inflate(R.layout.list_item_measure, parent, false)
		val layout = itemView.findViewById<ConstraintLayout>(R.id.measureListItem)
		val titleView = itemView.findViewById<TextView>(R.id.measureListItemTitle)
		val descriptionView = itemView.findViewById<TextView>(R.id.measureListItemDescription)
		// Hidden first so a recycled row that showed a description does not keep it. It is shown
		// again only for a non-empty conductionDescription.
		descriptionView.visibility = View.GONE
		if (item != null) {
			titleView.text = item.name
			descriptionView.text = ""
			if (item.conductionDescription?.isNotEmpty() == true) {
				descriptionView.text = item.conductionDescription
				descriptionView.visibility = View.VISIBLE
			}

			// OPEN and MULTIPLE share one background. Only SUBMITTED uses white text; the others
			// use black. A status not listed here keeps whatever colours the recycled row already
			// had.
			if (item.status == MeasureStatus.OPEN || item.status == MeasureStatus.MULTIPLE) {
				layout.setBackgroundColor(ContextCompat.getColor(context, R.color.measureOpen))
				titleView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
				descriptionView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
			} else if (item.status == MeasureStatus.CONDUCTED) {
				layout.setBackgroundColor(ContextCompat.getColor(context, R.color.measureConducted))
				titleView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
				descriptionView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
			} else if (item.status == MeasureStatus.CONDUCTED_AND_SUBMITTABLE) {
				layout.setBackgroundColor(ContextCompat.getColor(context, R.color.measureConductedAndSubmittable))
				titleView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
				descriptionView.setTextColor(ContextCompat.getColor(context, android.R.color.black))
			} else if (item.status == MeasureStatus.SUBMITTED) {
				layout.setBackgroundColor(ContextCompat.getColor(context, R.color.measureSubmitted))
				titleView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
				descriptionView.setTextColor(ContextCompat.getColor(context, android.R.color.white))
			}
		}
		// Stored even when null, so code holding only the row view can read the measure back from
		// its tag.
		itemView.tag = item
		return itemView
	}
}
