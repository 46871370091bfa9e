/*
 * Uploads the supplied bitmaps as a Potzblitz booklet through the shared bonus document upload
 * flow and records each uploaded page id in the measure. The first successful document upload is
 * sent as "PotzblitzBooklet", and every later one as "PotzblitzAttachment". When the base class
 * finishes, the session id and unique id are stored in the measure and MainActivity opens the
 * redeem screen.
 */
package de.selsano.bonusapp.fragments.potzblitz

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportImageUploadFragment
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.PotzblitzMeasure

class PotzblitzImportImageUploadFragment : BonusDocumentImportImageUploadFragment() {

    override var documentUploadType = "PotzblitzBooklet"
    override var maxImagesCount = -1

    private lateinit var measure: PotzblitzMeasure
    private lateinit var parentActivity: MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The measure comes from the arguments written by newInstance. Without arguments it
            // stays uninitialized, and onViewCreated would throw.
            measure = it.getSerializable("measure") as PotzblitzMeasure
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.potzblitz_year_label) + " " + measure.year
        binding.documentImportImageUploadTitle.text = title
    }

    override fun addPage(page: Page?) {
        super.addPage(page)
        // Pages that are null or have no uploadId add nothing to the measure.
        page?.uploadId?.let { measure.addPageId(it) }
    }

    override fun onDocumentUploadedSuccessful() {
        super.onDocumentUploadedSuccessful()
        // after the booklet itself, further uploads are sent as attachments
        documentUploadType = "PotzblitzAttachment"
    }

    override fun finishUploadDocument() {
        super.finishUploadDocument()

        // uniqueID from the base class becomes the client secret, which PotzblitzFragment cleared
        // before this flow started.
        measure.clientSecret = uniqueID
        measure.sessionId = sessionID

        // The redeem screen receives the measure with its page ids, secret and session filled in.
        parentActivity.openPotzblitzRedeem(measure)
    }

    override fun onAttach(mContext: Context) {
        super.onAttach(mContext)
        if (mContext is MainActivity) {
            this.parentActivity = mContext
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(images: ArrayList<Bitmap>, measure: PotzblitzMeasure) =
            PotzblitzImportImageUploadFragment().apply {
                arguments = Bundle().apply {
                    // The document type is passed as the enum's type string under "documentType",
                    // alongside the images and the measure.
                    putString("documentType", DocumentTypeEnum.POTZBLITZ.type)
                    putParcelableArrayList("images", images)
                    putSerializable("measure", measure)
                }
            }
    }
}
