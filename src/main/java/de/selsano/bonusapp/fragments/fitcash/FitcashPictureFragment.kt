/*
 * Guides the user through photographing one or more paper documents for a measure. Each picture is
 * straightened and cropped to a chosen paper format, uploaded as a page into a server session, and
 * the collected page ids are then submitted. The camera writes into one shared upload file;
 * setPicture scales and rotates that file in place, cropImage overwrites it with the warped crop,
 * and uploadDocument reads it back, so for each page they run in that order. mConductMeasure is
 * the shared state: startSession fills its secret and session id, each successful upload appends
 * an id, and finishUploadInvoice sends it whole. The format popup stores defaultFormat,
 * defaultOrientation and the output pixel size through setDocumentFormat, and cropImage reads them
 * later.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.Manifest
import android.app.Activity
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.api.FitcashAPIClient
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.databinding.FragmentFitcashPictureBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.dialogs.QuestionDialog
import de.selsano.bonusapp.fragments.ConfirmationDialogFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.BitmapUtils
import de.selsano.bonusapp.utils.FileUtil
import de.selsano.bonusapp.utils.PermissionUtils
import de.selsano.sharedlib.utils.PiwikUtils
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID

/**
 * The host must be a MainActivity: the dialogs, the data-protection link and the finish navigation
 * all go through it.
 */
class FitcashPictureFragment : Fragment() {

    private var _binding: FragmentFitcashPictureBinding? = null
    /**
     * Non-null view of the binding; throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Measure being documented, taken from the arguments; its name titles the screen and it is
     * passed to openFitcashFinish after submission.
     */
    private var mMeasure: Measure? = null
    /**
     * Host activity, set in onAttach only when it is a MainActivity; dialogs and navigation
     * dereference it with !!, so any other host makes those calls throw.
     */
    private var mParent: MainActivity? = null
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on results
     * carrying this value.
     */
    private val REQUEST_CAMERA_PERMISSION = 1
    /**
     * Uri of the captured image, set in onActivityResult and read by cropImage as the
     * full-resolution source; setStartViewSettings clears it whenever the screen resets.
     */
    private var mUri: Uri? = null
    /**
     * Request code of the camera intent; onActivityResult matches it both for the success path and
     * for the failure toast.
     */
    private var REQUEST_IMAGE_SELECTOR_CAMERA = 4
    private val FRAGMENT_DIALOG = "dialog"
    /**
     * Second request code, checked in onActivityResult only when the result is not RESULT_OK.
     */
    private var REQUEST_CODE = 99
    /**
     * Accumulates client secret, session id and upload ids across all pages; replaced by the
     * argument in onCreate when arguments exist.
     */
    private var mConductMeasure = ConductMeasure()
    /**
     * True until the camera has been opened once from an info dialog; nextPicture and
     * startAgainAfterError clear it, so later resets show the camera button instead of the start
     * dialog.
     */
    var mCaptureState = true
    /**
     * Guards finishUploadInvoice against a second submission while one is pending; only the
     * failure callback sets it back to false.
     */
    var isSubmitting = false
    /**
     * Set on the first onResume so that checkPermissions runs once per fragment instance.
     */
    private var permissionChecked = false

    // Supported DIN ISO 216 paper formats
    private var defaultFormat = "A4"
    /**
     * setDocumentFormat compares only against "quer"; any other string, this default included, is
     * treated as upright.
     */
    private var defaultOrientation = "hochkant"
    /**
     * Pixel size of the bitmap cropImage writes; starts at A4 upright and changes only when
     * setDocumentFormat matches a known format.
     */
    private var currentDocumentTypeWidth = A4.pixelsWidth
    private var currentDocumentTypeHeight = A4.pixelsHeight

    /**
     * Public wrapper around mCaptureState; reads and writes go straight to that field.
     */
    var captureState: Boolean
        get() = mCaptureState
        set(state) {
            mCaptureState = state
        }

    val parent: MainActivity?
        get() = mParent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both values are cast without a null check, so a bundle missing either key makes the cast
        // throw.
        arguments?.let {
            mConductMeasure = it.getSerializable(ARG_CONDUCT_MEASURE) as ConductMeasure
            mMeasure = it.getSerializable(ARG_MEASURE) as Measure
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_fitcash_picture, container, false)
        _binding = FragmentFitcashPictureBinding.bind(view)

        binding.bonusPictureUploadTitle.text = mMeasure?.name
        // The fix button discards the current picture and reopens the camera for a new one.
        binding.bonusPictureUploadButtonFix.setOnClickListener { view -> startAgain() }
        binding.bonusPictureUploadPictureStartCameraButton.setOnClickListener { view -> imageByCamera() }
        // The button disables itself first so repeated taps do not start several uploads;
        // setStartViewSettings and onDocumentUploadedSuccessful enable it again.
        binding.bonusPictureUploadButtonUpload.setOnClickListener { view ->
            binding.bonusPictureUploadButtonUpload.isEnabled = false
            // With a session already open the page goes straight into it; without one,
            // startSession creates it and uploads from its success callback. If a session exists
            // but mMeasure is null, nothing happens and the button stays disabled.
            if (!mConductMeasure.sessionId.isNullOrEmpty()) {
                if (mMeasure != null) {
                    uploadDocument()
                }
            } else {
                startSession()
            }
        }
        binding.bonusPictureUploadButtonCropPicture.setOnClickListener { view ->
            showDocumentTypePopUp()
        }
        binding.bonusPictureUploadButtonRotate.setOnClickListener { view -> rotateImageNext() }
        binding.bonusPictureUploadButtonCancel.setOnClickListener { view ->
            Toast.makeText(context, "Measure canceled", Toast.LENGTH_SHORT).show()
        }
        // Send in the final popup submits all pages collected so far.
        binding.bonusPictureUploadSendPopUp.setOnSendClickedListener { view ->
            checkUploadDocument()
        }
        binding.bonusPictureUploadSendPopUp.setOnDataProtectionLinkClickedListener { view -> mParent!!.openDataProtection() }
        binding.bonusPictureUploadSendPopUp.setDescriptionText(R.string.bonus_upload_send_pop_up_picture_text)
        binding.bonusPictureUploadSendPopUp.setConfirmationTextId(R.string.bonus_upload_send_pop_up_picture_confirm_text)

        // Init document format popup
        binding.submitInvoiceAcceptDocumentFormatButton.setOnClickListener { view ->
            cropImage()

            // The popup is hidden only after cropImage has returned; cropImage reads the pixel
            // size chosen in it.
            binding.submitInvoiceDocumentTypePopUp.visibility = View.GONE
        }

        // A format selection passes only the format and keeps the last orientation; the position
        // indexes the document_formats array, so the array must match the spinner's entries.
        binding.submitInvoiceDocumentTypeFormatSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Get the selected item
                val formatsArray = resources.getStringArray(R.array.document_formats)
                // The string must equal the A4, A5 or A6 label to change the crop size; any other
                // entry only resizes the preview to a square.
                val selectedFormat = formatsArray[position]

                setDocumentFormat(format = selectedFormat, orientation = null)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        // Mirrors the format spinner but updates only the orientation.
        binding.submitInvoiceDocumentTypeOrientationSpinner.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Get the selected item
                val orientationsArray = resources.getStringArray(R.array.document_orientations)
                val selectedOrientation = orientationsArray[position]

                setDocumentFormat(format = null, orientation = selectedOrientation)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Do nothing
            }
        }

        // Each newly created view starts with no uploaded pages, dropping ids from an earlier view
        // of this fragment instance.
        mConductMeasure.uploadIds = arrayOf<String>()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On the first view this also shows the start dialog, because mCaptureState is still true.
        setStartViewSettings()
        PiwikUtils.track(requireContext(), "scan")
    }

    /**
     * Shared by the fix button and the yes answer of the second-picture dialog: resets the screen
     * without the start dialog and opens the camera straight away.
     */
    private fun nextPicture() {
        mCaptureState = false
        setStartViewSettings()
        imageByCamera()
    }

    private fun startAgain() {
        nextPicture()
    }

    /**
     * Unlike nextPicture it does not open the camera; it also forgets the session and all upload
     * ids, so the next upload press starts a new session through startSession.
     */
    private fun startAgainAfterError() {
        mCaptureState = false
        setStartViewSettings()
        mConductMeasure.sessionId = null
        mConductMeasure.uploadIds = arrayOf<String>()
    }

    /**
     * A fresh random UUID is stored as the client secret before the request, so it is part of
     * mConductMeasure when the measure is submitted later.
     */
    private fun startSession() {
        val secret: String = UUID.randomUUID().toString()
        mConductMeasure.clientSecret = secret
        APIClient.getInstance().startSession(requireContext(), secret, object : APICallback<Session> {
            override fun success(result: Session?) {
                // A null result stores an empty session id; uploadDocument is still called and
                // sends that empty id.
                mConductMeasure.sessionId = result?.sessionId ?: ""
                uploadDocument()
            }

            // The failure message goes through showMessage, which also resets the session and the
            // upload ids.
            override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                val message = cause?.message ?: "Error startSession"
                Log.e("FitcashPictureFragment", message)

                // Show actual error to the user
                val messageToUser = if (errorCodeStr != null && errorCodeStr.length > 0) {
                    "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: " + errorCodeStr
                } else {
                    "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: Session konnte nicht gestartet werden."
                }
                showMessage(messageToUser)
            }
        })
    }

    /**
     * Puts the screen back into the before-capture state: no picture, the take-picture placeholder
     * shown, the upload button visible and enabled, all result and progress views hidden.
     */
    private fun setStartViewSettings() {
        // Be sure document picture is not stored in meantime
        mUri = null
        // Show info dialog on every uploadFragment view create
        if (mCaptureState) {
            showStartInfoDialog()
            binding.bonusPictureUploadPictureStartCameraButton.visibility = View.GONE
        } else {
            // Show start button with camera icon
            binding.bonusPictureUploadPictureStartCameraButton.visibility = View.VISIBLE
        }

        // Hide picture container
        binding.bonusPictureUploadPictureContainer.visibility = View.GONE
        // Show start recording button
        binding.bonusPictureUploadButtonTakePictureButtonPlaceholder.visibility = View.VISIBLE
        // Hide crop picture button
        binding.bonusPictureUploadButtonCropPictureButtonContainer.visibility = View.GONE
        // Hide upload and cancel button
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE

        // Show upload button
        binding.bonusPictureUploadButtonUpload.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonUpload.isEnabled = true
        // Hide restart button
        binding.bonusPictureUploadButtonCancel.visibility = View.GONE

        // Hide progress bar
        binding.bonusPictureUploadProgress.visibility = View.GONE
    }

    /**
     * The next button opens the camera only while captureState is true and then clears it, so this
     * dialog launches the camera at most once.
     */
    private fun showStartInfoDialog() {
        val infoText = getString(R.string.bonus_upload_start_dialog_description)
        val dialog = InfoDialog.newInstance(infoText, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                // Open camera after user hit the button
                if (captureState) {
                    imageByCamera()
                    captureState = false
                }
            }
        })
        // parent is null for a host other than MainActivity, so the !! throws in that case.
        dialog.show(parent!!.supportFragmentManager, "DialogUploadBonus")
    }

    /**
     * Opening the popup recomputes the preview with the stored format and orientation so it
     * matches the last selection.
     */
    private fun showDocumentTypePopUp() {
        binding.submitInvoiceDocumentTypePopUp.visibility = View.VISIBLE
        // hide progress circle
        binding.bonusPictureUploadProgress.visibility = View.GONE
        // set document format and orientation according to the current selection
        setDocumentFormat(format = null, orientation = null)
    }

    /**
     * Maps the stored format and orientation to the size labels, the output pixel size used by
     * cropImage and a target preview size, then animates the preview polygon to that size. Null
     * arguments keep the stored values. The preview starts as a square of the
     * document_format_height dimension D, and one side is divided by the height-to-width ratio.
     * Example for A6 landscape with D = 400: ratio 1748 / 1240 ≈ 1.41, height 400 / 1.41 = 283,
     * then 80 percent gives 320 by 226. A format matching no label keeps the earlier pixel size
     * and animates to D by D.
     */
    fun setDocumentFormat(format: String?, orientation: String?) {
        // Set defaults, could be user selected.
        // For A6 height is widest surface side for example
        var widthRecycler = resources.getDimensionPixelSize(R.dimen.document_format_height)
        var heightRecycler = widthRecycler

        if (format != null) {
            defaultFormat = format
        }
        if (orientation != null) {
            defaultOrientation = orientation
        }

        var orientationPixelMultiplier: Float

        if (defaultFormat == A6.label) {
            orientationPixelMultiplier = A6.pixelsHeight.toFloat() / A6.pixelsWidth.toFloat()

            if (defaultOrientation == "quer") {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A6.heightLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A6.widthLabel
                // Landscape swaps the pixel size, so cropImage then writes a bitmap that is wider
                // than tall.
                currentDocumentTypeWidth = A6.pixelsHeight
                currentDocumentTypeHeight = A6.pixelsWidth
                // Set bigger dimension to the widthRecycler variable for further calculations
                heightRecycler = (widthRecycler / orientationPixelMultiplier).toInt()
            } else {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A6.widthLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A6.heightLabel
                currentDocumentTypeWidth = A6.pixelsWidth
                currentDocumentTypeHeight = A6.pixelsHeight
                // Set bigger dimension to the heightRecycler variable for further calculations
                widthRecycler = (heightRecycler / orientationPixelMultiplier).toInt()
            }

            // To add padding
            widthRecycler = (widthRecycler * 0.8).toInt()
            // A6 shrinks both sides to 80 percent, A5 to 90 percent, and A4 is not shrunk.
            heightRecycler = (heightRecycler * 0.8).toInt()
        } else if (defaultFormat == A5.label) {
            orientationPixelMultiplier = A5.pixelsHeight.toFloat() / A5.pixelsWidth.toFloat()

            if (defaultOrientation == "quer") {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A5.heightLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A5.widthLabel
                currentDocumentTypeWidth = A5.pixelsHeight
                currentDocumentTypeHeight = A5.pixelsWidth
                // Set bigger dimension to the widthRecycler variable for further calculations
                heightRecycler = (widthRecycler / orientationPixelMultiplier).toInt()
            } else {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A5.widthLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A5.heightLabel
                currentDocumentTypeWidth = A5.pixelsWidth
                currentDocumentTypeHeight = A5.pixelsHeight
                // Set bigger dimension to the heightRecycler variable for further calculations
                widthRecycler = (heightRecycler / orientationPixelMultiplier).toInt()
            }

            // To add padding
            widthRecycler = (widthRecycler * 0.9).toInt()
            heightRecycler = (heightRecycler * 0.9).toInt()
        } else if (defaultFormat == A4.label) {
            // In both A4 branches it is the starting square dimension that is divided by the
            // ratio, assigned to heightRecycler for landscape and to widthRecycler for upright.
            orientationPixelMultiplier = A4.pixelsHeight.toFloat() / A4.pixelsWidth.toFloat()

            if (defaultOrientation == "quer") {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A4.heightLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A4.widthLabel
                currentDocumentTypeWidth = A4.pixelsHeight
                currentDocumentTypeHeight = A4.pixelsWidth

                // Set bigger dimension to the widthRecycler variable for further calculations
                heightRecycler = (widthRecycler / orientationPixelMultiplier).toInt()
            } else {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A4.widthLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A4.heightLabel
                currentDocumentTypeWidth = A4.pixelsWidth
                currentDocumentTypeHeight = A4.pixelsHeight

                // Set bigger dimension to the heightRecycler variable for further calculations
                widthRecycler = (widthRecycler / orientationPixelMultiplier).toInt()
            }
        }

        // Animate changes
        val animatedWidth: ValueAnimator = ValueAnimator.ofInt(
            binding.submitInvoiceDocumentPolygon.width,
            widthRecycler)
            .setDuration(300)
        // Both animators start from the polygon's current measured size, so a new selection
        // animates from wherever the last one left off; each frame writes layoutParams and calls
        // requestLayout to apply the value.
        val animatedHeight: ValueAnimator = ValueAnimator.ofInt(
            binding.submitInvoiceDocumentPolygon.height,
            heightRecycler)
            .setDuration(300)
        animatedWidth.addUpdateListener { valueAnimator ->
            val `val` = valueAnimator.animatedValue as Int
            binding.submitInvoiceDocumentPolygon.layoutParams.width = `val`
            binding.submitInvoiceDocumentPolygon.requestLayout()
        }
        animatedHeight.addUpdateListener { valueAnimator ->
            val `val` = valueAnimator.animatedValue as Int
            binding.submitInvoiceDocumentPolygon.layoutParams.height = `val`
            binding.submitInvoiceDocumentPolygon.requestLayout()
        }
        // Playing both together under one interpolator keeps width and height changing in step
        // over the 300 ms.
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animatedWidth, animatedHeight)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
    }

    /**
     * Called when the user declines another page: deletes the local upload file, then shows the
     * send popup.
     */
    fun confirmFinishUploadDocument() {
        // Delete old upload file
        FileUtil.deleteUploadFile(context)

        binding.bonusPictureUploadSendPopUp.visibility = View.VISIBLE
    }

    /**
     * Hides the popup and picture buttons and shows progress before submitting, so the page cannot
     * be acted on while the request runs.
     */
    fun checkUploadDocument() {
        binding.bonusPictureUploadSendPopUp.visibility = View.GONE
        binding.bonusPictureUploadProgress.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE

        finishUploadInvoice()
    }

    /**
     * Sends the whole mConductMeasure, with every collected upload id, in one request. On success
     * it tracks the event and asks the host to show the finish screen; on failure it allows a new
     * submission, shows the error and clears the ids.
     */
    private fun finishUploadInvoice() {
        try {
            // A call while a submission is pending, or after one has succeeded, returns without
            // doing anything.
            if (isSubmitting) {
                return
            }
            isSubmitting = true

            PiwikUtils.event(requireContext(), "scan", "upload")

            val fitcashClient = FitcashAPIClient(requireContext())
            fitcashClient.fitcashConductMeasure(mConductMeasure, object : APICallback<Boolean> {
                override fun success(result: Boolean?) {
                    isSubmitting = true

                    // Stops here if the fragment has been detached by the time the response
                    // arrives.
                    val ctx = context ?: return
                    PiwikUtils.event(ctx, "scan", "fertig")
                    // mMeasure must be non-null here; the !! throws otherwise.
                    parent?.openFitcashFinish(mMeasure!!)
                }

                override fun failed(
                    cause: Throwable?,
                    errorCode: Int?,
                    errorCodeStr: String?,
                    vararg refIds: String
                ) {

                    isSubmitting = false

                    val message = cause?.message ?: "Error finish upload invoice"
                    Log.e("FitcashPictureFragment", message)

                    // Show actual error to the user
                    val messageToUser = if (errorCodeStr != null && errorCodeStr.length > 0) {
                        "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: " + errorCodeStr
                    } else {
                        "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: Die Maßnahme konnte nicht eingereicht werden."
                    }
                    showMessage(messageToUser)

                    // showMessage has already queued startAgainAfterError, which clears the ids as
                    // well.
                    mConductMeasure.uploadIds = arrayOf<String>()
                }
            })
        } catch (e: IOException) {
            CrashSender().sendCustomError(requireContext(), "FitcashPictureFragment -> finishUploadInvoice: " + e.message)
        }
    }

    /**
     * Decodes the current upload file, which holds the cropped page, and sends it to the open
     * session; the returned upload id is appended to mConductMeasure. The progress view replaces
     * the picture buttons until a callback arrives.
     */
    fun uploadDocument() {
        binding.bonusPictureUploadSendPopUp.visibility = View.GONE
        binding.bonusPictureUploadProgress.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE
        PiwikUtils.event(requireContext(), "scan", "upload")

        try {
            // If the file is missing or cannot be decoded, decodeFile returns null and that null
            // bitmap is passed on to the upload call.
            val bitmap = BitmapFactory.decodeFile(FileUtil.getUploadFile(context).path)
            val sessionId = mConductMeasure.sessionId ?: ""
            APIClient.getInstance().uploadDocument(requireContext(), sessionId, bitmap, "FitcashMeasureDocument",  object :
                APICallback<Page> {
                override fun success(result: Page?) {
                    // Both the result and its upload id must be non-null; either being null throws
                    // inside the callback.
                    mConductMeasure.addPageId(result?.uploadId!!)
                    onDocumentUploadedSuccessful()
                }

                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {

                    onDocumentUploadedFailed(cause)
                }
            })
        } catch (e: IOException) {
            CrashSender().sendCustomError(requireContext(), "FitcashPictureFragment -> uploadDocument: " + e.message)
        }
    }

    /**
     * Re-enables upload and asks whether another page should be photographed.
     */
    fun onDocumentUploadedSuccessful() {

        binding.bonusPictureUploadButtonUpload.isEnabled = true

        showAnotherPictureDialog()
    }

    /**
     * Shows the picture buttons again and swaps the upload button for the cancel button;
     * showMessage then resets the screen and the session.
     */
    fun onDocumentUploadedFailed(cause: Throwable?) {
        // Update view after the network request
        binding.bonusPictureUploadButtonUpload.visibility = View.GONE

        // Show reset button
        binding.bonusPictureUploadButtonCancel.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.VISIBLE

        // Show info
        val message = cause?.message ?: "Ups! Etwas stimmt nicht. Bitte fotografieren Sie die Maßnahme in ein paar Minuten noch einmal."

        // The exception's own message is preferred over the fixed fallback text.
        showMessage(message)
    }

    /**
     * Yes starts a new capture and keeps the session and ids; no moves on to the send popup.
     */
    private fun showAnotherPictureDialog() {
        val infoText = getString(R.string.bonus_upload_take_second_picture_question)
        val dialog = QuestionDialog.newInstance(infoText, object : QuestionDialog.OnAnswerButtonClicked {
            override fun onYesClicked() {
                takeSecondPicture()
            }

            override fun onNoClicked() {
                confirmFinishUploadDocument()
            }
        })
        dialog.show(parent!!.supportFragmentManager, "DialogAnotherInvoice")
    }

    private fun takeSecondPicture() {
        startAgain()
    }

    /**
     * Progress is hidden at once; runOnUiThread runs the toast and the reset immediately on the UI
     * thread or posts them there. With no activity nothing is queued, and if the fragment is
     * detached when it runs, requireContext throws, the exception is logged and the reset is
     * skipped.
     */
    fun showMessage(message: String) {

        binding.bonusPictureUploadProgress.visibility = View.GONE

        activity?.runOnUiThread(Runnable {
            try {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()

                startAgainAfterError()

            } catch (e: Exception) {
                Log.e("selsano-BonusApp", "Could not show Toast, because of main thread exception")
            }
        })
    }

    /**
     * Returns silently without a context or when CAMERA is not declared in the manifest. Without a
     * runtime grant it requests one, and onRequestPermissionsResult calls back here; otherwise it
     * starts the camera app writing straight into the upload image file.
     */
    fun imageByCamera() {
        if (context == null) {
            return
        }
        if (!PermissionUtils.instance.hasPermissionInManifest(requireContext(), Manifest.permission.CAMERA)) {
            return
        }

        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions delivers the result to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        } else {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Grants the camera app write access to the target Uri so it can store the full-size
            // photo there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // Without an app handling ACTION_IMAGE_CAPTURE, only an error report is sent and the
            // user sees nothing.
            if (intent.resolveActivity(requireContext().packageManager) != null) {
                // Create file to write captured image
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUploadImageFileUri(context))
                try {
                    startActivityForResult(intent, REQUEST_IMAGE_SELECTOR_CAMERA)
                } catch (e: Exception) {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> imageByCamera: Could not start image intent: " + e.message)
                }
            } else {
                CrashSender().sendCustomError(requireContext(), "uploadInvoice -> imageByCamera: No app to resolve Intent ACTION_IMAGE_CAPTURE")
            }
        }
    }


    /**
     * Normalises the captured photo in the upload file in two passes, then shows it with its crop
     * polygon. Pass one scales it so the longer side is 2600 px and rewrites the file as JPEG
     * without the EXIF data; pass two decodes that file again and rotates it by the orientation
     * read before pass one. Each pass catches its own failures, so a failure in pass one does not
     * skip pass two. The uri parameter is used only for display through Picasso.
     */
    private fun setPicture(uri: Uri) {

        // take only the original picture
        val srcPath = FileUtil.getUploadFile(context)

        // first: only scale without rotating
        var destFile = srcPath
        var fos: FileOutputStream? = null
        // The EXIF orientation is read before the first pass, which writes the file without EXIF.
        var exifOrientation: Int = ExifInterface.ORIENTATION_UNDEFINED
        try {
            try {
                exifOrientation = ExifInterface(srcPath.path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                // Requests a garbage collection before decoding the full-resolution photo.
                System.gc()
                val decodedSrcBitmap: Bitmap = BitmapFactory.decodeFile(srcPath.path)
                val srcBitmap = scaleToActualAspectRatio(decodedSrcBitmap)


                // save the scaled picture
                fos = FileOutputStream(destFile)
                // Written at JPEG quality 100; the file is decoded and re-encoded again by pass
                // two and later by cropImage.
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                srcBitmap.recycle()
            } catch (e: Exception) {
                CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: " + e.message)
                Log.e("selsano-BonusApp", "Error: " + e.message)
            } catch (e: OutOfMemoryError) {
                CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
                Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            } finally {
                // The finally closes the stream on success and on failure; an IOException from
                // close is caught by the outer try.
                fos?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // in a second step rotate if necessary to check the exif flags
        srcPath.apply {
            // fos is the same variable used in pass one; resetting it keeps this pass's finally
            // from closing the first stream again.
            fos = null
            try {
                try {
                    System.gc()
                    // Decodes the file written by pass one, or the original photo if pass one
                    // failed before writing.
                    val t: Bitmap = BitmapFactory.decodeFile(destFile.path)

                    // Compute rotate angle
                    var bitmapRotated: Bitmap = t
                    // ROTATE_90 turns the image by 90 degrees, ROTATE_180 by 180 and ROTATE_270
                    // by 270. Any other tagged value leaves it as decoded.
                    when (exifOrientation) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> {
                            bitmapRotated = rotateImage(bitmapRotated, 90.0f)
                        }
                        ExifInterface.ORIENTATION_ROTATE_180 -> {
                            bitmapRotated = rotateImage(bitmapRotated, 180.0f)
                        }
                        ExifInterface.ORIENTATION_ROTATE_270 -> {
                            bitmapRotated = rotateImage(bitmapRotated, 270.0f)
                        }
                        ExifInterface.ORIENTATION_UNDEFINED -> {
                            // Unknown orientation: assume the image shall be tall
                            if (bitmapRotated.width > bitmapRotated.height) {
                               bitmapRotated = rotateImage(bitmapRotated, 90.0f)
                            }
                        }
                    }

                    // save the rotated picture
                    fos = FileOutputStream(destFile)
                    bitmapRotated.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    bitmapRotated?.recycle()
                } catch (e: Exception) {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: " + e.message)
                    Log.e("selsano-BonusApp", "Error: " + e.message)
                } catch (e: OutOfMemoryError) {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
                    Log.e("selsano-BonusApp", "OutOfMemoryError: ")
                    // Only the rotation pass tells the user about running out of memory; the
                    // scaling pass reports it only to the crash sender and the log.
                    Toast.makeText(requireContext(), "Das Bild konnte nicht automatisch gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
                } finally {
                    fos?.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Tracking
        PiwikUtils.event(requireContext(), "scan", "capture")

        // Show picture layout and hide camera button
        binding.bonusPictureUploadPictureContainer.visibility = View.VISIBLE

        // The file behind this Uri has just been rewritten, so Picasso's cached copy is dropped
        // before loading; width 1024 with height 0 scales to 1024 wide and keeps the aspect ratio.
        Picasso.get().invalidate(uri)
        Picasso.get().load(uri).resize(1024, 0).into(binding.bonusPictureUploadPicture, object: Callback {
            override fun onSuccess() {
                try {
                    // Posted to the container so setPolygonView runs after this callback, once the
                    // new image is in the view.
                    binding.bonusPictureUploadPictureContainer.post(Runnable {
                        setPolygonView()
                    })
                } catch (e: Exception) {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture -> post: setPolygon")
                }
            }

            // Load errors are ignored; the picture area stays visible without a polygon.
            override fun onError(e: java.lang.Exception?) {

            }
        })

        // Show info pop up
        val infoText = getString(R.string.bonus_upload_subtitle_scan)
        // Opens the camera again only while mCaptureState is true, then clears it.
        val dialog = InfoDialog.newInstance(infoText, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                // Open camera after user hit the button
                if (mCaptureState) {
                    imageByCamera()
                    mCaptureState = false
                }
            }
        })
        dialog.show(mParent!!.supportFragmentManager, "DialogSickCertificate")

        // Hide camera button
        binding.bonusPictureUploadPictureStartCameraButton.visibility = View.GONE
        // Hide start measure button
        binding.bonusPictureUploadButtonTakePictureButtonPlaceholder.visibility = View.GONE
        // Show crop picture button
        binding.bonusPictureUploadButtonCropPictureButtonContainer.visibility = View.VISIBLE

        // Hide upload and cancel button
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE

    }

    /**
     * Sizes the crop polygon overlay to the displayed picture and places its handles at the
     * picture corners. The overlay frame adds the handle width horizontally and the padding on
     * each side. Example with a 1024 by 1365 bitmap, padding 16 and handle width 24: 1024 + 24 +
     * 32 = 1080 wide and 1365 + 32 = 1397 high. Any failure, including a null bitmap from the
     * view, is only reported, using whichever of context or activity is still available.
     */
    fun setPolygonView() {
        try {
            val tempBitmap: Bitmap = BitmapUtils.getBitmapFromView(binding.bonusPictureUploadPicture)!!
            val pointFPoint: Map<Int, PointF> = getEdgePoints(tempBitmap)
            binding.bonusPictureUploadPolygonView.setPoints(pointFPoint)
            binding.bonusPictureUploadPolygonView.visibility = View.VISIBLE
            val padding: Int = requireContext().resources.getDimension(R.dimen.scanPadding).toInt()
            val handleSize: Int = requireContext().resources
                .getDimension(R.dimen.crop_handle_width).toInt()
            val layoutParams = FrameLayout.LayoutParams(
                tempBitmap.width + handleSize + 2 * padding,
                tempBitmap.height + 2 * padding
            )
            layoutParams.gravity = Gravity.CENTER
            binding.bonusPictureUploadPolygonView.layoutParams = layoutParams
        } catch (e: java.lang.Exception) {
            if (context != null) {
                CrashSender().sendCustomError(
                    requireContext(),
                    "uploadInvoice -> setPolygonView:" + e.message
                )
            } else if (activity != null) {
                CrashSender().sendCustomError(
                    requireActivity(),
                    "uploadInvoice -> setPolygonView:" + e.message
                )
            }
        }
    }

    /**
     * The corner candidates pass through the polygon view's ordering and validity check before
     * use.
     */
    private fun getEdgePoints(tempBitmap: Bitmap): Map<Int, PointF> {
        val pointFList = getContourEdgePoints(tempBitmap)
        return orderedValidEdgePoints(tempBitmap, pointFList)
    }

    /**
     * Returns the four bitmap corners, clockwise from top-left; no contour detection happens here.
     */
    private fun getContourEdgePoints(tempBitmap: Bitmap): List<PointF> {
        val pointFs: MutableList<PointF> = mutableListOf()

        pointFs.add(PointF(0f, 0f))
        pointFs.add(PointF(tempBitmap.width.toFloat(), 0f))
        pointFs.add(PointF(tempBitmap.width.toFloat(), tempBitmap.height.toFloat()))
        pointFs.add(PointF(0f, tempBitmap.height.toFloat()))
        return pointFs
    }

    /**
     * The same four corners keyed 0 to 3 clockwise from top-left; used when the ordered candidates
     * fail the shape check.
     */
    private fun getOutlinePoints(tempBitmap: Bitmap): Map<Int, PointF> {
        val outlinePoints: MutableMap<Int, PointF> = HashMap()
        outlinePoints[0] = PointF(0f, 0f)
        outlinePoints[1] = PointF(tempBitmap.width.toFloat(), 0f)
        outlinePoints[2] = PointF(tempBitmap.width.toFloat(), tempBitmap.height.toFloat())
        outlinePoints[3] = PointF(0f, tempBitmap.height.toFloat())
        return outlinePoints
    }

    private fun orderedValidEdgePoints(
        tempBitmap: Bitmap,
        pointFPoints: List<PointF>
    ): Map<Int, PointF> {
        var orderedPoints: Map<Int, PointF> = binding.bonusPictureUploadPolygonView.getOrderedPoints(pointFPoints)

        // Fall back to the full outline if the detected shape is not valid
        if (!binding.bonusPictureUploadPolygonView.isValidShape(
                orderedPoints
            )
        ) {
            orderedPoints = getOutlinePoints(tempBitmap)
        }
        return orderedPoints
    }

    /**
     * Converts the handle positions from displayed-bitmap pixels to fractions of its size, so
     * cropImage can apply them to the full-resolution image. Example: x = 512 on a 1024-wide
     * display bitmap gives 0.5. All four keys 0 to 3 must be present, or the !! throws.
     */
    private fun getNormalizedPoints(
        points: MutableMap<Int, PointF>,
        bitmap: Bitmap
    ): Map<Int, PointF> {
        val normalizedPoints: MutableMap<Int, PointF> = HashMap()

        normalizedPoints[0] = PointF(
            points[0]!!.x / bitmap.width,
            points[0]!!.y / bitmap.height
        )
        normalizedPoints[1] = PointF(
            points[1]!!.x / bitmap.width,
            points[1]!!.y / bitmap.height
        )
        normalizedPoints[2] = PointF(
            points[2]!!.x / bitmap.width,
            points[2]!!.y / bitmap.height
        )
        normalizedPoints[3] = PointF(
            points[3]!!.x / bitmap.width,
            points[3]!!.y / bitmap.height
        )

        return normalizedPoints
    }

    /**
     * Warps the quadrilateral marked by the polygon handles into an upright bitmap of the chosen
     * format's pixel size, then overwrites the upload file with it. Handle positions are
     * normalised against the displayed bitmap and scaled to the full-resolution image read from
     * mUri; for example 0.5 on a 2600-wide source becomes 1300. Any exception ends in a toast, and
     * the overlay and crop buttons are hidden either way.
     */
    private fun cropImage() {
        try {
            val bitmap = BitmapUtils.getBitmapFromView(binding.bonusPictureUploadPicture)!!
            val points = binding.bonusPictureUploadPolygonView.getPoints()
            val normalizedPoints = getNormalizedPoints(points, bitmap)

            val inputBitmap: Bitmap = if (mUri != null) {
                val inputStream: InputStream? = requireContext().contentResolver.openInputStream(mUri!!)
                BitmapFactory.decodeStream(inputStream)
            } else {
                BitmapFactory.decodeStream(null)
            }

            val inputWidth = inputBitmap.width
            val inputHeight = inputBitmap.height

            // A4 pdf standard: width x height: 210 x 297, ratio: 1 / sqrt(2)
            val toFloat = floatArrayOf(
                normalizedPoints[0]!!.x * inputWidth,
                normalizedPoints[0]!!.y * inputHeight,
                normalizedPoints[1]!!.x * inputWidth,
                normalizedPoints[1]!!.y * inputHeight,
                normalizedPoints[3]!!.x * inputWidth, // order matters!!
                normalizedPoints[3]!!.y * inputHeight,
                normalizedPoints[2]!!.x * inputWidth,
                normalizedPoints[2]!!.y * inputHeight
            )

            // The output size comes from the last setDocumentFormat call that matched a format, or
            // A4 upright if none has.
            val writeWidth = currentDocumentTypeWidth
            val writeHeight = currentDocumentTypeHeight

            val writeBitmap = Bitmap.createBitmap(writeWidth, writeHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(writeBitmap)

            val writePaint = Paint()
            writePaint.isAntiAlias = true
            val writePoly = floatArrayOf(
                0f,
                0f,
                writeWidth.toFloat(),
                0f,
                writeWidth.toFloat(),
                writeHeight.toFloat(),
                0f,
                writeHeight.toFloat()
            )
            val writeMatrix = Matrix()
            // With four points setPolyToPoly builds a perspective transform mapping each source
            // point onto an output corner: point 0 to top-left, 1 to top-right, 3 to bottom-right
            // and 2 to bottom-left, which is why the source array lists 3 before 2.
            writeMatrix.setPolyToPoly(toFloat, 0, writePoly, 0, 4)
            writePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            canvas.drawBitmap(inputBitmap, writeMatrix, null)

            // Save the cropped image to the upload file
            val saveFileUri = FileUtil.getUploadFile(context)
            var saveFileStream = FileOutputStream(saveFileUri)
            // Quality 80 here, while setPicture and rotateImageNext write at 100; this file is
            // what uploadDocument sends.
            writeBitmap.compress(Bitmap.CompressFormat.JPEG, 80, saveFileStream)
            saveFileStream.close()

            // The cache entry is dropped because this file was just rewritten.
            Picasso.get().invalidate(saveFileUri)
            Picasso.get().load(saveFileUri).resize(1024, 0).into(binding.bonusPictureUploadPicture)

            // Show upload and cancel button
            binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.VISIBLE

            // Show notification after picture crop
            val infoText = getString(R.string.bonus_upload_check_subtitle)
            val dialog = InfoDialog.newInstance(infoText, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {
                    // Nothing to do after the check notice
                }
            })
            // The !! throws for a host that is not a MainActivity; the catch below then reports it
            // and shows the toast.
            dialog.show(mParent!!.supportFragmentManager, "DialogSickCertificateCheck")
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> cropImage: " + e.message)
            Toast.makeText(requireContext(), "Es ist ein Fehler beim verarbeiten des Bildes aufgetreten. Bitte versuchen Sie es später noch einmal.", Toast.LENGTH_LONG).show()
        }

        // These run after a failure as well, so the crop button then stays hidden until the screen
        // is reset.
        binding.bonusPictureUploadPolygonView.visibility = View.GONE
        binding.bonusPictureUploadPictureStartCameraButton.visibility = View.GONE
        binding.bonusPictureUploadButtonCropPictureButtonContainer.visibility = View.GONE
    }

    /**
     * Turns the picture in the upload file a quarter turn clockwise, after first scaling it to
     * 2600 px on the longer side, then reloads it and rebuilds the crop polygon. Each press adds
     * another 90 degrees; for example 2600 by 1950 becomes 1950 by 2600. Read or write failures
     * are reported, and the display is reloaded from whatever the file then holds.
     */
    private fun rotateImageNext() {

        // take only the original picture
        val destFile = FileUtil.getUploadFile(context)
        var fos: FileOutputStream? = null
        try {
            try {
                System.gc()
                val tempBitmap: Bitmap = BitmapFactory.decodeFile(destFile.path)
                val sizedDownBitmap: Bitmap = scaleToActualAspectRatio(tempBitmap)
                val rotatedBitmap: Bitmap = rotateImage(sizedDownBitmap, 90.0f)
                fos = FileOutputStream(destFile) // save rotated bitmap
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                rotatedBitmap.recycle()
            } catch (e: Exception) {
                CrashSender().sendCustomError(
                    requireContext(),
                    "uploadInvoice -> rotateImage: " + e.message
                )
                Log.e(
                    "selsano-BonusApp",
                    "Error: " + e.message
                )
            } catch (e: OutOfMemoryError) {
                CrashSender().sendCustomError(
                    requireContext(),
                    "uploadInvoice -> setPicture: OutOfMemoryError"
                )
                Log.e("selsano-BonusApp", "OutOfMemoryError: ")
                Toast.makeText(
                    requireContext(),
                    "Das Bild konnte nicht gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.",
                    Toast.LENGTH_LONG
                ).show()
            } finally {
                fos?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Show picture layout and hide camera button
        binding.bonusPictureUploadPictureContainer.visibility = View.VISIBLE

        // Reload the rotated picture
        try {
            Picasso.get().invalidate(destFile)
            Picasso.get().load(destFile).resize(1024, 0).into(binding.bonusPictureUploadPicture, object: Callback {
                override fun onSuccess() {
                    try {
                        binding.bonusPictureUploadPictureContainer.post(Runnable {
                            setPolygonView()
                        })
                    } catch (e: Exception) {
                        CrashSender().sendCustomError(
                            requireContext(),
                            "uploadInvoice -> rotateImageNext -> post: setPolygon"
                        )
                        Toast.makeText(
                            requireContext(),
                            "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                override fun onError(e: java.lang.Exception?) {
                    CrashSender().sendCustomError(
                        requireContext(),
                        "uploadInvoice -> rotateImageNext -> resize onError"
                    )
                    Toast.makeText(
                        requireContext(),
                        "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.",
                        Toast.LENGTH_LONG
                    ).show()
                }

            })

        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImageNext -> Picasso catch")
            Toast.makeText(requireContext(), "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns a new bitmap turned by angle degrees; for 90 or 270 width and height swap. The
     * source bitmap is not recycled here.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    /**
     * Example: 4000 by 3000 gives ratio 1.33 and 2600 by 1950; 1500 by 2000 gives 1950 by 2600, so
     * smaller pictures are enlarged too. A square takes the else branch and becomes 2600 by 2600.
     */
    private fun scaleToActualAspectRatio(image: Bitmap): Bitmap {
        // Scales the image so that its longer side is 2600 px, keeping the aspect ratio
        val aspectRatio = image.width.toFloat() / image.height.toFloat()
        val width: Int
        val height: Int
        val maxSize = 2600

        if (aspectRatio > 1) {
            width = maxSize
            height = (width / aspectRatio).toInt()
        } else {
            height = maxSize
            width = (height * aspectRatio).toInt()
        }
        try {
            return Bitmap.createScaledBitmap(image, width, height, true)
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> scaleToActualAspectRatio: " + e.message)
            Log.e("selsano-BonusApp", "Error: " + e.message)
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da es zu Fehlern gekommen ist. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu diesem Problem.", Toast.LENGTH_LONG).show()

        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> scaleToActualAspectRatio: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()

        }

        // Reached only when createScaledBitmap failed; the input bitmap is returned unchanged.
        return image
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With RESULT_OK only the camera request code is handled: the upload image Uri is resolved
        // and setPicture processes it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
                try {
                    // Falls back from the fragment context to the activity and then to the
                    // application context, whichever is available first.
                    if (activity == null && context == null) {
                        mUri = FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                    } else if (context == null) {
                        mUri = FileUtil.getUploadImageFileUri(activity)
                    } else {
                        mUri = FileUtil.getUploadImageFileUri(context)
                    }
                    setPicture(mUri!!)
                } catch (e: java.lang.Exception) {
                    // Any exception from resolving the Uri or from setPicture lands here and is
                    // reported with this fixed text.
                    CrashSender().sendCustomError(requireContext(), "onActivityResult -> Context null")
                    Toast.makeText(requireContext(), "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            // Reached for request code 99 with any non-OK result; the upload image is still shown,
            // fitted inside 1024 by 1024, without the scaling, rotation or polygon steps.
            Toast.makeText(requireContext(), "Scanner nicht unterstützt", Toast.LENGTH_LONG).show()
            try {
                if (activity == null && context == null) {
                    mUri = FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                } else if (context == null) {
                    mUri = FileUtil.getUploadImageFileUri(activity)
                } else {
                    mUri = FileUtil.getUploadImageFileUri(context)
                }
                Picasso.get()
                    .load(mUri)
                    .resize(1024, 1024)
                    .centerInside()
                    .into(binding.bonusPictureUploadPicture);
            } catch (e: java.lang.Exception) {
                CrashSender().sendCustomError(
                    requireContext(),
                    "onActivityResult -> Context null oder Scanner nicht unterstützt: Uri or target null"
                )
                Toast.makeText(requireContext(), "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
            }

        } else if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
            // A cancelled or failed camera capture only shows a toast; the screen stays as it was.
            Toast.makeText(requireContext(), "Leider hat die Kamera kein korrektes Bild wiedergeben.", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Requests CAMERA when it is not granted, first showing a confirmation dialog when the system
     * reports that a rationale is due. This path requests through ActivityCompat on the activity
     * rather than through the fragment as imageByCamera does.
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.CAMERA
                )
            ) {
                ConfirmationDialogFragment.newInstance(R.string.camera_permission_confirmation,
                        R.string.camera_permission_not_granted,
                        DialogInterface.OnClickListener { dialog, which ->
                            ActivityCompat.requestPermissions(
                            requireActivity(),
                            arrayOf(Manifest.permission.CAMERA),
                            REQUEST_CAMERA_PERMISSION
                        )})
                    .show(requireActivity().supportFragmentManager, FRAGMENT_DIALOG)
            } else {
                try {
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION
                    )
                } catch (e: Exception) {
                    Log.e("selsano-BonusApp", "Could not request permission")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on the first resume only, so a denied permission is not requested again each time
        // the screen returns.
        if (!permissionChecked) {
            permissionChecked = true
            checkPermissions()
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    /**
     * Runs before onCreate; mParent stays null for hosts other than MainActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single granted result opens the camera right away.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissions.size == 1 &&
                grantResults.size == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                imageByCamera()
            }
            // An empty result array, as when the request is interrupted, or a denial shows the
            // not-granted toast; the size check comes first, so grantResults[0] is never read on
            // an empty array.
            if (grantResults.size == 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED
            ) {
                Toast.makeText(requireContext(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        /**
         * Create a new instance of this fragment using the provided parameters.
         *
         * @param measure Holds measure information
         * @return A new instance of fragment FitcashPictureFragment.
         */
        @JvmStatic
        fun newInstance(conductMeasure: ConductMeasure, measure: Measure) =
            FitcashPictureFragment().apply {
                // Both objects go into the arguments as Serializable so onCreate can read them
                // again when the fragment is recreated.
                arguments = Bundle().apply {
                    putSerializable(ARG_CONDUCT_MEASURE, conductMeasure)
                    putSerializable(ARG_MEASURE, measure)
                }
            }
        /**
         * Keys shared by newInstance and onCreate.
         */
        const val ARG_MEASURE = "measure"
        const val ARG_CONDUCT_MEASURE = "conductMeasure"
    }

    /**
     * Upright pixel size and printed size labels for A4; setDocumentFormat swaps them for
     * landscape and cropImage uses the pixels as output size. The fields are var, so a change
     * anywhere affects every later crop.
     */
    object A4 {
        var label = "A4"
        var pixelsWidth = 2480
        var pixelsHeight = 3508
        var widthLabel = "21 cm"
        var heightLabel = "29,7 cm"
    }

    /**
     * Same fields for A5; its pixel width equals the A6 height and its pixel height equals the A4
     * width.
     */
    object A5 {
        var label = "A5"
        var pixelsWidth = 1748
        var pixelsHeight = 2480
        var widthLabel = "14,8 cm"
        var heightLabel = "21 cm"
    }

    /**
     * A6 values; with the 0.8 factor in setDocumentFormat it gets the most shrunk preview of the
     * three formats.
     */
    object A6 {
        var label = "A6"
        var pixelsWidth = 1240
        var pixelsHeight = 1748
        var widthLabel = "10,5 cm"
        var heightLabel = "14,8 cm"
    }
}
