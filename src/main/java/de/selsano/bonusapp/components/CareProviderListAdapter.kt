/*
 * Backs an autocomplete list of care providers. setData fills a private search pool, and the
 * filter matches typed text case-insensitively against first name, last name or practice name in
 * that pool. publishResults then replaces the adapter's shown items with the matches. getView
 * renders each shown provider, hiding the name row for placeholder names and the address row when
 * there is no address part. convertResultToString gives the text placed in the field when an entry
 * is picked.
 */
package de.selsano.bonusapp.components

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView

import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.CareProvider

import java.util.Locale

class CareProviderListAdapter(context: Context, resource: Int, careProviders: ArrayList<CareProvider>) : ArrayAdapter<CareProvider>(context, resource, careProviders) {
	/**
	 * Filled only by setData; until that is called every filter pass finds nothing.
	 */
	private val tmpCareProviders = ArrayList<CareProvider>()
	private val suggestionsCareProviders = ArrayList<CareProvider>()
	private val careProviderFilter: Filter = object : Filter() {
		override fun performFiltering(constraint: CharSequence?): FilterResults {
			if (constraint != null) {
				suggestionsCareProviders.clear()
				for (provider in tmpCareProviders) {
					// Elvis binds tighter than >, so a null field yields -1 and never matches;
					// typing "mül" matches lastname "Müller" at index 0. Each provider is added at
					// most once because the branches are exclusive.
					if (provider.firstname?.lowercase(Locale.GERMAN)?.indexOf(constraint.toString().lowercase(Locale.GERMAN)) ?: -1 > -1) {
						suggestionsCareProviders.add(provider)
					} else if (provider.lastname?.lowercase(Locale.GERMAN)?.indexOf(constraint.toString().lowercase(Locale.GERMAN)) ?: -1 > -1) {
						suggestionsCareProviders.add(provider)
					} else if (provider.practiceName?.lowercase(Locale.GERMAN)?.indexOf(constraint.toString().lowercase(Locale.GERMAN)) ?: -1 > -1) {
						suggestionsCareProviders.add(provider)
					}
				}
				val filterResults = FilterResults()
				filterResults.values = suggestionsCareProviders
				filterResults.count = suggestionsCareProviders.size
				return filterResults
			} else {
				// A null constraint reports count 0, which makes publishResults clear the list.
				return FilterResults()
			}
		}

		@SuppressLint("NotifyDataSetChanged")
		override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
			if (results?.count ?: 0 > 0) {
				try {
					// If values cannot be cast, the catch leaves the list empty.
					val filterList = results?.values as ArrayList<CareProvider>
					clear()

					filterList.forEach {
						add(it)
						notifyDataSetChanged()
					}
				} catch (e: Exception) {
					clear()
					notifyDataSetChanged()
				}
			} else {
				clear()
				notifyDataSetChanged()
			}
		}

		override fun convertResultToString(resultValue: Any?): CharSequence {
			val provider = resultValue as CareProvider
			var name = provider.practiceName.toString()
			// "vorname" / "nachname" are placeholders for providers without a personal name
			if (provider.firstname != "vorname" && provider.lastname != "nachname") {
				name = provider.firstname + " " + provider.lastname
			}
			return name
		}
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val inflater = LayoutInflater.from(context)
		val itemView = convertView ?: inflater.inflate(R.layout.list_item_care_provider, parent, false)
		// A position past the current items returns the view unfilled, so a recycled row keeps its
		// old content.
		if (position >= count) {
			return itemView
		}
		val item = getItem(position)
		val nameView = itemView.findViewById<TextView>(R.id.careProviderListItemName)
		if (item?.firstname == "vorname" || item?.lastname == "nachname") {
			nameView.visibility = View.GONE
		} else {
			nameView.text = item?.firstname + " " + item?.lastname
			nameView.visibility = View.VISIBLE
		}

		val practiceNameView = itemView.findViewById<TextView>(R.id.careProviderListItemPracticeName)
		if (item?.practiceName?.isEmpty() != false) {
			practiceNameView.visibility = View.GONE
		} else {
			practiceNameView.text = item?.practiceName
			practiceNameView.visibility = View.VISIBLE
		}

		val addressView = itemView.findViewById<TextView>(R.id.careProviderListItemAddress)
		// Street "Hauptstr. 1", zip "12345" and city "Berlin" give "Hauptstr. 1, 12345 Berlin";
		// with no street the text starts with ", 12345".
		var address = if (item?.street?.isEmpty() != false) "" else item?.street.toString()
		if (item?.zip?.isEmpty() == false) {
			address += ", " + item?.zip
		}
		if (item?.city?.isEmpty() == false) {
			address += " " + item?.city
		}
		if (address.isNotEmpty()) {
			addressView.text = address
			addressView.visibility = View.VISIBLE
		} else {
			addressView.visibility = View.GONE
		}

		return itemView
	}

	fun setData(careProviders: ArrayList<CareProvider>) {
		tmpCareProviders.clear()
		tmpCareProviders.addAll(careProviders)
	}

	override fun getFilter(): Filter {
		return careProviderFilter
	}
}
