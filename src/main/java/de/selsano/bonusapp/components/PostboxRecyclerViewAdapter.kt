/*
 * Binds a fixed list of postbox entries to rows inflated from list_item_postbox. Each row gets a
 * title looked up from the entry's type, a description line, and the creation timestamp split into
 * a date and a time. The list is passed in once and never changed here, so the item count is
 * simply its size. Each bound row's root view carries its entity as its tag, so code that holds
 * the view can read the entry back.
 */
package de.selsano.bonusapp.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import de.selsano.bonusapp.R
import de.selsano.bonusapp.models.PostboxEntity
import de.selsano.bonusapp.utils.DateTimeUtils

class PostboxRecyclerViewAdapter(
        private val mValues: List<PostboxEntity>
) : RecyclerView.Adapter<PostboxRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_postbox, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mValues.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val postboxEntityItem: PostboxEntity = mValues[position]
        // The title comes from PostboxEntity.TYPES, indexed by the entry's type value.
        holder.mTitleView.text = PostboxEntity.TYPES[postboxEntityItem.type]

        // The description is entityType plus a space and entityData's description when that is
        // non-empty, so "A" and "B" give "A B". A missing entityType starts it as an empty string.
        var description = postboxEntityItem.entityType ?: ""
        if (postboxEntityItem.entityData?.description?.isNotEmpty() == true) {
            description += " ${postboxEntityItem.entityData?.description}"
        }
        // A non-null year replaces the whole description built above with the redeemed-year
        // string; it is not appended to it.
        if (postboxEntityItem.entityData?.year != null) {
            description = holder.mView.resources.getString(R.string.postbox_redeemed_year, postboxEntityItem.entityData?.year);
        }
        holder.mTypeView.text = description

        // created must be non-null, or the !! throws. The same timestamp is formatted twice: once
        // as the date, and once as the time with " Uhr" appended.
        val date = DateTimeUtils.parseToGermanString(postboxEntityItem.created!!, "dd.MM.yyyy")
        val time = DateTimeUtils.parseToGermanString(postboxEntityItem.created!!, "HH:mm") + " Uhr"
        holder.mCreatedDateView.text = date
        holder.mCreatedTimeView.text = time

        with(holder.mView) {
            tag = postboxEntityItem
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mCreatedDateView: TextView = mView.findViewById(R.id.postboxListItemCreatedDate)
        val mCreatedTimeView: TextView = mView.findViewById(R.id.postboxListItemCreatedTime)
        val mTitleView: TextView = mView.findViewById(R.id.postboxListItemTitle)
        val mTypeView: TextView = mView.findViewById(R.id.postboxListItemType)

        override fun toString(): String {
            return super.toString() + " '" + mTitleView.text + "'";
        }
    }
}
