/*
 * ArrayAdapter that shows each FAQ's question in a list_item_faq row, reusing convertView when
 * given one.
 */
package de.selsano.bonusapp.fragments.faq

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
        // Rows always inflate list_item_faq, whatever layout was passed as resource.
        val faqListItem = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_item_faq, parent, false)
        // A missing item or question shows an empty row.
        faqListItem.findViewById<TextView>(R.id.faqListItemQuestion).text = item?.question ?: ""
        return faqListItem
    }

}
