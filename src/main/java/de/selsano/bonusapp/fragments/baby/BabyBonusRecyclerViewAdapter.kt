/*
 * Shows each BabyBonusBonus as one row whose label is a prefix string filled with its children's
 * names, and reports row clicks to the listener given at construction. Rows are inflated from
 * list_item_baby_bonus, and ViewHolder keeps the name TextView found once per view.
 */
package de.selsano.bonusapp.fragments.baby

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.BabyBonusBonus

/**
 * [RecyclerView.Adapter] that can display a [BabyBonusBonus].
 */
class BabyBonusRecyclerViewAdapter(private val mValues: ArrayList<BabyBonusBonus>, private val babyBonusClickListener: OnBabyBonusClickListener) : RecyclerView.Adapter<BabyBonusRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_baby_bonus, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // Each name is trimmed and joined with ", ". For example, children "X " and "Y" give "X,
        // Y", and a bonus with no children gives an empty string.
        val name = item.children.joinToString (", ") {
            it.name.toString().trim()
        }

        holder.nameView.text = holder.mView.context.getString(R.string.baby_bonus_list_item_prefix, name)
        // The listener is attached again on every bind, so a recycled row reports the item
        // currently bound to it.
        holder.itemView.setOnClickListener {
            babyBonusClickListener.onBabyBonusClick(item)
        }

        with(holder.mView) {
            // The bound item is also kept as the view's tag.
            tag = item
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val nameView: TextView = mView.findViewById(R.id.babyBonusListItemName)

        override fun toString(): String {
            return super.toString() + " '" + nameView.text + "'"
        }
    }

    interface OnBabyBonusClickListener {
        fun onBabyBonusClick(babyBonusBonus: BabyBonusBonus)
    }
}
