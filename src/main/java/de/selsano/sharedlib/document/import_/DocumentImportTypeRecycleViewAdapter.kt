/*
 * Shows an array of strings as a list and reports a tapped row to an optional listener by its
 * index. Each bound row view is tagged with its string, and one shared click listener maps that
 * tag back to an index with indexOf. The last row hides its divider.
 */
package de.selsano.sharedlib.document.import_

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.selsano.sharedlib.R

class DocumentImportTypeRecycleViewAdapter(
    private val mValues: Array<String>,
    private val mListener: OnListFragmentInteractionListener?
) : RecyclerView.Adapter<DocumentImportTypeRecycleViewAdapter.ViewHolder>() {

    /**
     * A single listener instance serves every row; if no listener was given, taps do nothing.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { view ->
        val item: String = view.tag as String
        // indexOf returns the first match, so duplicate strings report the earliest index.
        val i: Int = mValues.indexOf(item)

        // Notify the listener about the index of the selected item.
        mListener?.onListFragmentInteraction(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_pdf_import_type, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: String = mValues[position]
        holder.mContentView.text = item

        // hide divider on last row
        if (position == itemCount - 1) {
            holder.mDividerView.visibility = View.GONE
        } else {
            // Set again on every bind because holders are recycled, and a former last-row holder
            // may show a middle row.
            holder.mDividerView.visibility = View.VISIBLE
        }

        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mContentView: TextView = mView.findViewById(R.id.pdfImportChoseTypeListItem)
        val mDividerView: View = mView.findViewById(R.id.pdfImportChoseTypeListItemDivider)

        override fun toString(): String {
            return super.toString() + " '" + mContentView.text + "'"
        }
    }

    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(index: Int)
    }
}
