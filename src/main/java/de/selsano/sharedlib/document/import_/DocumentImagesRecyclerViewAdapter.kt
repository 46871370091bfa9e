/*
 * Displays a list of bitmaps with one row per image. Each row shows the bitmap and a clear button.
 * Tapping the button only reports the row's position to the listener. The listener owns the list
 * and decides whether to remove the item and refresh the adapter.
 */
package de.selsano.sharedlib.document.import_

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import de.selsano.sharedlib.R

/**
 * [RecyclerView.Adapter] that shows the imported page images, each with a button to remove it.
 */
class DocumentImagesRecyclerViewAdapter(
    private val mValues: List<Bitmap>,
    private val mListener: OnListFragmentInteractionListener
) : RecyclerView.Adapter<DocumentImagesRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_item_pdf_image, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = mValues[position]
        holder.mImageView.setImageBitmap(image)
        // The position is stored on the button's tag at bind time and read back from the clicked
        // view. The listener therefore receives the index as it was at the row's last bind.
        holder.mClearButton.tag = position
        holder.mClearButton.setOnClickListener { v ->
            mListener.onListFragmentInteraction(v.tag as Int)
        }
    }

    override fun getItemCount(): Int = mValues.size

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mClearButton: ImageButton = mView.findViewById(R.id.pdfImageListItemClearButton)
        val mImageView: ImageView = mView.findViewById(R.id.pdfImageListItemImage)
    }

    /**
     * Implemented by whoever owns the list; it receives the index of the item whose clear button
     * was tapped.
     */
    interface OnListFragmentInteractionListener {
        fun onListFragmentInteraction(position: Int)
    }
}
