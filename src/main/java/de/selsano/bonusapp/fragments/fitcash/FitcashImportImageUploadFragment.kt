/*
 * Adapts the shared document image upload screen to fitcash measures by collecting the upload id
 * of each added page into a ConductMeasure and submitting it through FitcashAPIClient once
 * uploading finishes. newInstance packs the images, the document type, the conduct measure and the
 * measure into the arguments, and onCreate reads the last two back. isSubmitting blocks repeated
 * submissions. A failure resets it and clears the collected page ids. A success leaves it set and
 * asks the host MainActivity to open the finish screen. Analytics events record the start and the
 * completion of the upload.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.FitcashAPIClient
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportImageUploadFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.DocumentTypeEnum
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.Page
import de.selsano.sharedlib.utils.PiwikUtils
import java.io.IOException
import java.util.ArrayList

class FitcashImportImageUploadFragment : BonusDocumentImportImageUploadFragment() {

    /**
     * This empty default is kept when the fragment has no arguments.
     */
    private var mConductMeasure: ConductMeasure = ConductMeasure()
    private var mMeasure: Measure? = null
    override var documentUploadType: String = "FitcashMeasureDocument"

    /**
     * Assigned only when the host is a MainActivity; reading it on success otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var parentActivity: MainActivity


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            mConductMeasure = args.getSerializable("conductMeasure") as ConductMeasure
            // Both casts throw if their key is missing or holds another type.
            mMeasure = args.getSerializable("measure") as Measure
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is left empty when no measure was passed.
        binding.documentImportImageUploadTitle.text = mMeasure?.name
    }

    override fun addPage(page: Page?) {
        super.addPage(page)
        // A page without an uploadId is not recorded, so it is not part of the submitted measure.
        page?.let {
            page.uploadId?.let {
                mConductMeasure.addPageId(it)
            }
        }

    }

    override fun finishUploadDocument() {
        super.finishUploadDocument()
        try {
            // Returns early while a request is pending or after one has succeeded.
            if (isSubmitting) return
            isSubmitting = true
            // The client secret and session id are attached just before each request.
            mConductMeasure.clientSecret = uniqueID
            mConductMeasure.sessionId = sessionID

            PiwikUtils.event(requireContext(), "scan", "upload")

            FitcashAPIClient(requireContext()).fitcashConductMeasure(mConductMeasure, object : APICallback<Boolean> {
                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    isSubmitting = false
                    Log.e("FitcashImportImageUploadFragment", cause?.message ?: "Error finish upload fitcash")
                    // Includes the server's error code string when one is given, otherwise a
                    // generic reason.
                    val msg = when {
                        !errorCodeStr.isNullOrEmpty() -> "Beim Abschlie\u00dfen der Ma\u00dfnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es sp\u00e4ter noch einmal. Fehler: " + errorCodeStr
                        else -> "Beim Abschlie\u00dfen der Ma\u00dfnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es sp\u00e4ter noch einmal. Fehler: Die Ma\u00dfnahme konnte nicht eingereicht werden."
                    }

                    showMessage(
                        msg
                    )
                    // After this, the next submission starts from an empty id list and carries
                    // only pages added afterwards.
                    mConductMeasure.uploadIds = emptyArray() //Remove uploaded images from mConductMeasure to retry upload on next try
                }

                override fun success(result: Boolean?) {
                    // Left true so that later finish calls stop at the guard.
                    isSubmitting = true
                    // If the fragment is already detached, this returns without the analytics
                    // event or the navigation, and the measure passed on must be non-null.
                    val ctx = context ?: return
                    PiwikUtils.event(ctx, "scan", "fertig")
                    // everything is fine
                    parentActivity.openFitcashFinish(mMeasure!!)
                }
            })
        } catch (ex: IOException) {
            // Only an IOException is caught here. It is reported through CrashSender, and
            // isSubmitting stays true.
            CrashSender().sendCustomError(requireContext(), "FitcashPictureFragment -> finishUploadInvoice: " + ex.message)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            // Hosts other than MainActivity leave parentActivity uninitialized.
            parentActivity = context
        }
    }



    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment FitcashImportImageUploadFragment.
         */
        @JvmStatic
        fun newInstance(
            images: ArrayList<Bitmap>, conductMeasure: ConductMeasure, measure: Measure
        ): FitcashImportImageUploadFragment {
            val fragment = FitcashImportImageUploadFragment()
            val args = Bundle()
            // The FITCASH type string is stored alongside the images for the base upload screen's
            // arguments.
            args.putString("documentType", DocumentTypeEnum.FITCASH.type)
            args.putParcelableArrayList("images", images)
            args.putSerializable("conductMeasure", conductMeasure)
            args.putSerializable("measure", measure)
            fragment.arguments = args
            return fragment
        }
    }
}
