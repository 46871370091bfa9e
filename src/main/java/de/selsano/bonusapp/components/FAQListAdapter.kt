/*
 * Shows each FAQ entry as one row holding only its question text, reusing a recycled row when one
 * is passed in.
 */
package de.selsano.bonusapp.components

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.FAQ

class FAQListAdapter(context: Context, resource: Int, items: ArrayList<FAQ>) : ArrayAdapter<FAQ>(context, resource, items) {
	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val item = getItem(position)
		val inflater = LayoutInflater.from(context)
		val itemView = convertView ?: inflater.inflate(R.layout.list_item_faq, parent, false)
		val questionView = itemView.findViewById<TextView>(R.id.faqListItemQuestion)
		// A missing item or question shows empty text, so a recycled row never keeps an old
		// question.
		val question = item?.question ?: ""
		questionView.text = question
		return itemView
	}
}
