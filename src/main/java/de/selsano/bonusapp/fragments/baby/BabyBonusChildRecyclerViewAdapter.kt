/*
 * Binds a list of BabyBonusChild to list_item_child rows and reports a tapped row's child to the
 * OnChildClickListener given at construction. Each row shows the name, plus the birth date after
 * "* " and the insurance number after "KV-Nummer: " when those are present. Each ViewHolder looks
 * up its three TextViews once, so binding only sets text and the listener. The item count is the
 * list's size.
 */
package de.selsano.bonusapp.fragments.baby

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.BabyBonusChild

/**
 * [RecyclerView.Adapter] that displays a list of [BabyBonusChild] entries.
 */
class BabyBonusChildRecyclerViewAdapter(private val mValues: List<BabyBonusChild>, private val childClickListener: OnChildClickListener) : RecyclerView.Adapter<BabyBonusChildRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_child, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]

        holder.nameView.text = item.name

        // An empty or null value still sets "", because a recycled holder keeps the previous row's
        // text. Without it, a child with no birth date could show another child's date.
        if (!item.dateOfBirth.isNullOrEmpty()) {
            holder.birthDataView.text = "* ${item.dateOfBirth}"
        } else {
            holder.birthDataView.text = ""
        }

        if (!item.insuranceNumber.isNullOrEmpty()) {
            holder.insuranceNumberView.text = "KV-Nummer: ${item.insuranceNumber}"
        } else {
            holder.insuranceNumberView.text = ""
        }

        // The listener is replaced on every bind and captures this item, so a reused row reports
        // the child it now shows.
        holder.itemView.setOnClickListener {
            childClickListener.onChildClick(item)
        }

        // mView is the same view as itemView, so the row's tag holds the bound child.
        with(holder.mView) {
            tag = item
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.babyBonusChildListItemName)
        val insuranceNumberView: TextView = mView.findViewById(R.id.babyBonusChildListItemInsuranceNumber)
        val birthDataView: TextView = mView.findViewById(R.id.babyBonusChildListItemBirthDate)

        /**
         * Adds the displayed name, in quotes, to the default holder text.
         */
        override fun toString(): String {
            return super.toString() + " '" + nameView.text + "'"
        }
    }

    /**
     * The host implements this to receive the child behind a tapped row.
     */
    interface OnChildClickListener {
        fun onChildClick(child: BabyBonusChild)
    }
}
