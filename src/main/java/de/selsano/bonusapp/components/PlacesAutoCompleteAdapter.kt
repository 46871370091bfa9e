/*
 * Lists place suggestions from the public resultList, which is filled from outside; count and item
 * lookup read that list rather than ArrayAdapter's own storage. The filter does no matching of its
 * own. It reports resultList as it stands, and publishResults refreshes or invalidates the list
 * depending on its size. Each row shows a place description, with an attribution image below the
 * last row.
 */
package de.selsano.bonusapp.components

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import de.selsano.bonusapp.R
import de.selsano.bonusapp.applications.MainApplication.Companion.LOG_TAG
import de.selsano.bonusapp.models.Place

class PlacesAutoCompleteAdapter(mContext: Context, mResource: Int) : ArrayAdapter<Place>(mContext, mResource), Filterable {
	var resultList = ArrayList<Place>()

	override fun getCount(): Int {
		return resultList.size
	}

	override fun getItem(position: Int): Place? {
		// Out-of-range positions return null rather than throwing.
		return if (resultList.size > position) {
			resultList[position]
		} else {
			null
		}
	}

	override fun getFilter(): Filter {
		// A new Filter object is created on every call.
		return object : Filter() {
			override fun performFiltering(constraint: CharSequence?): FilterResults {
				val filterResults = FilterResults()
				if (constraint != null) {
					filterResults.values = resultList
					filterResults.count = resultList.size
				}
				return filterResults
			}

			@SuppressLint("NotifyDataSetChanged")
			override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
				if (results != null && results.count > 0) {
					notifyDataSetChanged()
				} else {
					notifyDataSetInvalidated()
				}
			}
		}
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val inflater = LayoutInflater.from(context)
		val vi = convertView ?: inflater.inflate(R.layout.list_item_autocomplete, parent, false)
		try {
			val imageView = vi.findViewById<ImageView>(R.id.autocompleteItemGoogleImage)
			// With no results, the row shows only the image and no title is filled.
			if (resultList.size == 0) {
				imageView.visibility = View.VISIBLE
				return vi
			}
			// the attribution image is only shown below the last entry
			if (position != resultList.size - 1) {
				imageView.visibility = View.GONE
			} else {
				imageView.visibility = View.VISIBLE
			}

			val item = getItem(position)
			val titleView = vi.findViewById<TextView>(R.id.autocompleteItemTitle)

			if (item != null) {
				titleView.text = item.description
			} else {
				titleView.text = ""
			}

		} catch (ex: Exception) {
			// Any failure while filling the row is logged, and the row is returned in whatever
			// state it reached.
			Log.e(LOG_TAG, "Error PlacesAutoCompleteAdapter getIndex")
		}
		return vi
	}
}
