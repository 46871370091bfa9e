/*
 * Uploads an imported document image under a server session. onViewCreated starts a session with a
 * fresh random ID, and the session ID is only known once the success callback runs. uploadDocument
 * scales the current image by 300 / foundResolution, shrinks it further if needed, and sends it
 * with the session ID and documentUploadType. A successful upload hands the returned Page to the
 * addPage hook before reporting success, and an API failure goes to onDocumentUploadedFailed.
 */
package de.selsano.bonusapp.fragments.import_

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View

import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.Session
import de.selsano.sharedlib.document.import_.DocumentImportImageUploadFragment
import de.selsano.sharedlib.document.models.Document
import de.selsano.sharedlib.views.A4

import java.io.IOException
import java.util.UUID

open class BonusDocumentImportImageUploadFragment : DocumentImportImageUploadFragment() {
    /**
     * Assigned only in startSession's success callback; uploadDocument checks isInitialized before
     * using it.
     */
    protected lateinit var sessionID: String
    /**
     * Replaced with a new random UUID on every startSession call.
     */
    protected lateinit var uniqueID: String
    var isSubmitting = false

    override var defaultWidth = A4.pixelsWidth
    override var defaultHeight = A4.pixelsHeight

    var mRefId = ""

    private var mDocument: Document = Document()
    override var allowCustomFormat = false

    /**
     * Passed unchanged to the upload call. It is empty by default and open so that subclasses can
     * supply a type.
     */
    open var documentUploadType: String = ""



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new session starts each time the view is created. An upload attempted before its
        // success callback arrives fails with the session-not-started error.
        startSession()
    }

    override fun uploadDocument() {
        // After the base step, the image is scaled by 300 / foundResolution with truncation to
        // Int. For example, foundResolution 600 turns 2480 by 3508 pixels into 1240 by 1754.
        super.uploadDocument()

        //Rescale image relative to the found resolution
        currentImage =
            Bitmap.createScaledBitmap(
                currentImage!!,
                (currentImage!!.width.toFloat() / foundResolution * 300).toInt(),
                (currentImage!!.height.toFloat() / foundResolution * 300).toInt(),
                false
            )

        // This runs after the rescale, so the size check sees the resolution-adjusted image.
        resizeTooBigImageBeforeUpload()

        try {
            mDocument.authUser.acceptedTermsAndConditions = true

            // sessionID is lateinit and only set when startSession succeeds; uploading before that
            // callback arrives is reported as a failed upload.
            if (!this::sessionID.isInitialized) {
                onDocumentUploadedFailed(IllegalStateException("Session not started"))
                return
            }
            // The outcome arrives through the callback rather than as a return value.
            APIClient.getInstance().uploadDocument(requireContext(), sessionID, currentImage, documentUploadType, object : APICallback<Page> {
                override fun failed(
                    cause: Throwable?,
                    errorCode: Int?,
                    errorCodeStr: String?,
                    vararg refIds: String
                ) {
                    onDocumentUploadedFailed(cause)
                }

                override fun success(result: Page?) {
                    // addPage runs first, so a subclass has stored the page before success is
                    // reported; result may be null.
                    addPage(result)
                    onDocumentUploadedSuccessful()
                }
            })
        } catch (e: IOException) {
            // An IOException is only sent to CrashSender, and onDocumentUploadedFailed is not
            // called for it.
            CrashSender().sendCustomError(requireContext(), "EnrollmentImagesUploadFragment -> uploadDocument: " + e.message)
        }
    }

    private fun startSession() {
        //Reset & Start Session
        uniqueID = UUID.randomUUID().toString()
        APIClient.getInstance().startSession(requireContext(), uniqueID, object : APICallback<Session> {
            override fun success(result: Session?) {
                // A success without a Session stores an empty string, which still counts as
                // initialised for the check in uploadDocument.
                sessionID = result?.sessionId ?: ""
            }

            override fun failed(
                cause: Throwable?,
                errorCode: Int?,
                errorCodeStr: String?,
                vararg refIds: String
            ) {
                val message = cause?.message ?: "Error startSession"
                Log.e("BonusDocumentImportImageUploadFragment", message)

                // The user message ends with errorCodeStr when it is non-empty; otherwise it ends
                // with a fixed note that the session could not be started.
                val m = if (errorCodeStr != null && errorCodeStr.isNotEmpty()) "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: $errorCodeStr"
                else "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: Session konnte nicht gestartet werden."

                showMessage(m)
            }
        })

    }

    /**
     * This hook does nothing by default. It receives each successful upload's Page before success
     * is reported, so an override can keep the pages.
     */
    open fun addPage(page: Page?){

    }
}
