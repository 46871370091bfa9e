/*
 * Runs the photo flow for a Potzblitz measure: the user photographs a booklet page and then any
 * attachments, rotates and crops each photo, and uploads each page into one API session. Button
 * listeners and dialog callbacks drive the flow. The camera writes into the shared upload file,
 * onActivityResult passes it to setPicture to be scaled and rotated, and cropImage warps the
 * chosen corners into a page of the current paper format. The upload button starts a session if
 * there is none, then calls uploadDocument, and success leads to showAnotherPictureDialog, which
 * either restarts the camera or hands the measure to the parent activity. The methods share the
 * upload file, mMeasure (session id, client secret, page ids), mCaptureState, measureDocumentType
 * and the current output size, so the order of these calls decides what is shown, cropped and
 * sent.
 */
package de.selsano.bonusapp.fragments.potzblitz

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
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
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.databinding.FragmentPotzblitzPictureBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.dialogs.QuestionDialog
import de.selsano.bonusapp.fragments.ConfirmationDialogFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.PotzblitzMeasure
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.BitmapUtils
import de.selsano.bonusapp.utils.FileUtil
import de.selsano.bonusapp.utils.PermissionUtils
import de.selsano.sharedlib.utils.PiwikUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

/**
 * Built through newInstance so that the measure arrives in the arguments. Dialogs are shown
 * through parent!!, so the host must be a MainActivity.
 */
class PotzblitzPictureFragment : Fragment() {
    /**
     * Assigned in onCreateView. Every listener, animator and Picasso callback below reads it, so
     * none of them may run before the view exists.
     */
    private lateinit var binding: FragmentPotzblitzPictureBinding

    /**
     * Read in onCreate, taking the saved instance state ahead of the arguments. It collects the
     * session id, client secret and upload ids, and finishUploadPotzblitz hands it to the parent.
     */
    private var mMeasure: PotzblitzMeasure? = null
    /**
     * Set only in onAttach and only when the host is a MainActivity. With any other host it stays
     * null and every parent!! call throws.
     */
    private var mParent: MainActivity? = null

    val parent: MainActivity?
        get() = mParent

    /**
     * Used for both the fragment request in imageByCamera and the activity requests in
     * checkPermissions. onRequestPermissionsResult reacts only to this code.
     */
    private val REQUEST_CAMERA_PERMISSION = 1
    /**
     * Camera intent code. onActivityResult handles it in two ways: RESULT_OK processes the photo,
     * any other result is treated as a cancelled capture.
     */
    private var REQUEST_IMAGE_SELECTOR_CAMERA = 4
    private val FRAGMENT_DIALOG = "dialog"
    /**
     * Checked only in onActivityResult, and only when the result code is not RESULT_OK.
     */
    private var REQUEST_CODE = 99
    /**
     * Holds the Uri of the camera output after a successful capture. setStartViewSettings clears
     * it, and cropImage decodes the full-size picture from it.
     */
    private var mUri: Uri? = null
    /**
     * Lets onResume run checkPermissions only once per fragment instance.
     */
    private var permissionChecked = false
    /**
     * Starts as "PotzblitzBooklet" and changes to "PotzblitzAttachment" only once, in
     * showAnotherPictureDialog after the first successful upload. It is sent with every upload. It
     * also decides whether cropping happens at once and whether the start dialogs appear.
     */
    private var measureDocumentType: String = "PotzblitzBooklet"

    /**
     * Gates the automatic camera launch from the dialogs. Each dialog path sets it to false after
     * launching, so one true state opens the camera once. nextPicture and the error reset set it
     * to false, so the start screen shows the camera button instead of dialogs.
     */
    var mCaptureState: Boolean = true

    /**
     * Remembers the last format and orientation. setDocumentFormat can then be called with only
     * one of them, or with neither, and still lays out the full box.
     */
    private var defaultFormat = "A4"
    private var defaultOrientation = "hochkant"

    /**
     * Pixel size of the bitmap cropImage produces, starting at A4 portrait (2480×3508).
     * setDocumentFormat changes it; a booklet crop uses whatever value is current at crop time.
     */
    private var currentDocumentTypeWidth = A4.pixelsWidth
    private var currentDocumentTypeHeight = A4.pixelsHeight


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is to a non-null type, so this throws when neither bundle holds "measure".
            // When arguments is null the block is skipped and mMeasure stays null.
            mMeasure = (savedInstanceState?.getSerializable("measure") ?: it.getSerializable("measure")) as PotzblitzMeasure
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_potzblitz_picture, container, false)
        binding = FragmentPotzblitzPictureBinding.bind(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // showAnotherPictureDialog later adds an attachment suffix to this title.
        val subtitle = "${getString(R.string.potzblitz_year_label)} ${mMeasure?.year}"
        binding.potzblitzPictureUploadTitle.text = subtitle


        // Discards the current session as well as the picture, so the next upload creates a fresh
        // session.
        binding.potzblitzPictureUploadButtonFix.setOnClickListener { startAgain() }

        binding.potzblitzPictureUploadPictureStartCameraButton.setOnClickListener {
            imageByCamera()
        }

        binding.potzblitzPictureUploadButtonUpload.setOnClickListener {
            // disable button till api call finished
            binding.potzblitzPictureUploadButtonUpload.isEnabled = false

            // isNotEmpty() on a nullable session id gives Boolean?. A null measure, a null id and
            // "" all reach else. For example, sessionId "" starts a new session, while "abc"
            // uploads into the existing one. The button is enabled again by
            // onDocumentUploadedSuccessful or by the reset in showMessage.
            when (mMeasure?.sessionId?.isNotEmpty()) {
                // session already started
                true -> mMeasure?.let { uploadDocument() }
                // start session & upload picture
                else -> startSession()
            }
        }

        binding.potzblitzPictureUploadButtonCropPicture.setOnClickListener {
            // A booklet page is cropped at once to the current size, A4 portrait unless changed.
            // Attachments first open the format popup, and its accept button does the crop.
            if (measureDocumentType == "PotzblitzBooklet") {
                cropImage()
            } else {
                showDocumentTypePopUp()
            }
        }

        binding.potzblitzPictureUploadButtonRotate.setOnClickListener {
            rotateImageNext()
        }

        binding.potzblitzPictureUploadButtonCancel.setOnClickListener {
            // Only shows a toast; the measure, session and upload file are left as they are.
            Toast.makeText(context, "Measure canceled", Toast.LENGTH_SHORT).show()
        }

        binding.submitInvoiceAcceptDocumentFormatButton.setOnClickListener {
            // Crops before hiding the popup, so the output uses the size the spinners last set
            // through setDocumentFormat.
            cropImage()
            binding.submitInvoiceDocumentTypePopUp.visibility = View.GONE

        }

        binding.submitInvoiceDocumentTypeFormatSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position indexes R.array.document_formats, so the spinner items must follow
                // that array's order. Only entries equal to an A4/A5/A6 label pick a format; any
                // other string gives the square box in setDocumentFormat.
                val formats = resources.getStringArray(R.array.document_formats)
                val format: String = formats[position]
                setDocumentFormat(format, null)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.submitInvoiceDocumentTypeOrientationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val orientations = resources.getStringArray(R.array.document_orientations)
                // Only the value "quer" is treated as landscape in setDocumentFormat; every other
                // entry counts as portrait.
                setDocumentFormat(null, orientations[position])

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        // Make sure that uploadIds are empty before we get started
        mMeasure?.uploadIds = arrayOf()

        // mCaptureState is still true on first creation, so this opens the start dialog chain that
        // leads to the camera.
        setStartViewSettings()

        // Piwik
        PiwikUtils.event(requireContext(), "potzblitz", "scan")
    }


    /**
     * Sets capture state to false first, so setStartViewSettings shows the camera button instead
     * of the dialogs, then opens the camera directly.
     */
    fun nextPicture() {
        mCaptureState = false
        setStartViewSettings()
        imageByCamera()
    }


    /**
     * Unlike showMessage's reset, this also relaunches the camera. The session is cleared after
     * the camera intent starts; the camera result only arrives later, so the order does not matter
     * for the next upload.
     */
    private fun startAgain() {
        nextPicture()
        mMeasure?.sessionId = null
        mMeasure?.uploadIds = arrayOf()
    }


    /**
     * Same reset as startAgain but without opening the camera. It runs from showMessage after
     * every error toast.
     */
    private fun startAgainAfterError() {
        mCaptureState = false
        setStartViewSettings()
        mMeasure?.sessionId = null
        mMeasure?.uploadIds = arrayOf()
    }


    /**
     * Creates a new client secret for each session attempt and stores it on the measure before the
     * call, so a retry replaces it.
     */
    private fun startSession() {
        val clientSecret = UUID.randomUUID().toString()
        mMeasure?.clientSecret = clientSecret

        APIClient.getInstance().startSession(requireContext(), clientSecret, object : APICallback<Session> {
            override fun success(result: Session?) {
                // A null result stores "", and uploadDocument then sends "" as the session id. A
                // later press of the upload button sees the empty id and starts another session.
                mMeasure?.sessionId = result?.sessionId ?: ""

                // Upload document
                uploadDocument()
            }

            override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                val errorMsg = cause?.message ?: "Error startSession"
                Log.e("PotzblitzPictureFrag", errorMsg)
                // showMessage also resets the screen and clears session id and upload ids, so the
                // user has to photograph the booklet again.
                showMessage("Beim Einreichen des Potzblitz-Bonusheft ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal.")
            }
        })
    }


    /**
     * Puts the screen back into the "no picture yet" state and enables the upload button. mUri is
     * cleared, so cropImage cannot use an older photo after this.
     */
    private fun setStartViewSettings() {
        mUri = null

        if (mCaptureState) {
            showStartInfoDialog()
            binding.potzblitzPictureUploadPictureStartCameraButton.visibility = View.GONE
        } else {
            binding.potzblitzPictureUploadPictureStartCameraButton.visibility = View.VISIBLE
        }

        binding.potzblitzPictureUploadPictureContainer.visibility = View.GONE
        binding.potzblitzPictureUploadButtonTakePictureButtonPlaceholder.visibility = View.VISIBLE
        binding.potzblitzPictureUploadButtonCropPictureButtonContainer.visibility = View.GONE
        binding.potzblitzPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE

        binding.potzblitzPictureUploadButtonUpload.visibility = View.VISIBLE
        binding.potzblitzPictureUploadButtonUpload.isEnabled = true
        binding.potzblitzPictureUploadButtonCancel.visibility = View.GONE

        binding.potzblitzPictureUploadProgress.visibility = View.GONE
    }


    /**
     * Attachments skip the explanation and open the camera at once. Booklets show two InfoDialogs
     * in a chain, and only the second one's button opens the camera. Both paths check and clear
     * the capture state, so the camera is launched at most once per true state.
     */
    private fun showStartInfoDialog() {
        // Show alert with further info
        if (measureDocumentType == "PotzblitzAttachment") {
            if (getCaptureState()) {
                imageByCamera()
                setCaptureState(false)
            }
        } else {
            val subtitle = getString(R.string.potzblitz_upload_start_info_dialog)
            val buttonText = getString(R.string.ok)
            val dialog = InfoDialog.newInstance(subtitle, buttonText, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {
                    val subTitle = getString(R.string.potzblitz_upload_start_dialog_description)
                    val dialog = InfoDialog.newInstance(subTitle, object : InfoDialog.OnNextButtonClicked {
                        override fun onNextClicked() {
                            // Take picture
                            if (this@PotzblitzPictureFragment.getCaptureState()) {
                                this@PotzblitzPictureFragment.imageByCamera()
                                this@PotzblitzPictureFragment.setCaptureState(false)
                            }
                        }
                    })
                    // Requires the MainActivity host; it throws if the fragment is no longer
                    // attached.
                    dialog.show(parent!!.supportFragmentManager, "DialogUploadPotzblitz")
                }
            })

            dialog.show(parent!!.supportFragmentManager, "DialogUploadInfoPotzblitz")
        }
    }

    /**
     * Calling setDocumentFormat with two nulls animates the box to the format and orientation
     * chosen last.
     */
    private fun showDocumentTypePopUp() {
        binding.submitInvoiceDocumentTypePopUp.visibility = View.VISIBLE
        binding.potzblitzPictureUploadProgress.visibility = View.GONE
        setDocumentFormat(null, null)
    }

    /**
     * Sizes the preview box and sets the crop output size. With a box height H of 500 px, A4 gives
     * a width of (500/(3508/2480)).toInt() = 353, so the box is 353×500, or 500×353 in landscape.
     * A5 gives 352×500 scaled by 0.9 to 316×450. A6 gives 354×500 scaled by 0.8 to 283×400. An
     * unknown format gives a square H×H box and leaves the output size unchanged.
     */
    fun setDocumentFormat(format: String?, orientation: String?) {
        var targetBoxWidth = 0
        var targetBoxHeight = resources.getDimensionPixelSize(R.dimen.document_format_height)

        if (format != null) {
            defaultFormat = format
        }

        if (orientation != null) {
            defaultOrientation = orientation
        }

        if (defaultFormat == A6.label) {

            val a6ratio = A6.pixelsHeight.toFloat() / A6.pixelsWidth.toFloat()
            // Int divided by Float yields a Float, so the truncation to Int happens only once,
            // here.
            targetBoxWidth = (targetBoxHeight / a6ratio).toInt()

            when(defaultOrientation) {
                "quer" -> {
                    binding.submitInvoiceDocumentPolygonWidthLabel.text = A6.heightLabel
                    binding.submitInvoiceDocumentPolygonHeightLabel.text = A6.widthLabel
                    currentDocumentTypeWidth = A6.pixelsHeight
                    currentDocumentTypeHeight = A6.pixelsWidth

                    // Swap width and height for landscape
                    val tmpWidth = targetBoxWidth
                    targetBoxWidth = targetBoxHeight
                    targetBoxHeight = tmpWidth
                }
                else -> {
                    binding.submitInvoiceDocumentPolygonWidthLabel.text = A6.widthLabel
                    binding.submitInvoiceDocumentPolygonHeightLabel.text = A6.heightLabel
                    currentDocumentTypeWidth = A6.pixelsWidth
                    currentDocumentTypeHeight = A6.pixelsHeight
                }
            }

            // A6 is drawn at 80 % of the box and A5 at 90 %, while A4 fills the full height, so
            // the three formats show their relative sizes.
            targetBoxWidth = (targetBoxWidth.toDouble() * 0.8).toInt()
            targetBoxHeight = (targetBoxHeight.toDouble() * 0.8).toInt()

        } else if (defaultFormat == A5.label) {

            val a5ratio = A5.pixelsHeight.toFloat() / A5.pixelsWidth.toFloat()
            targetBoxWidth = (targetBoxHeight / a5ratio).toInt()

            when(defaultOrientation) {
                "quer" -> {
                    binding.submitInvoiceDocumentPolygonWidthLabel.text = A5.heightLabel
                    binding.submitInvoiceDocumentPolygonHeightLabel.text = A5.widthLabel
                    currentDocumentTypeWidth = A5.pixelsHeight
                    currentDocumentTypeHeight = A5.pixelsWidth

                    // Swap width and height for landscape
                    val tmpWidth = targetBoxWidth
                    targetBoxWidth = targetBoxHeight
                    targetBoxHeight = tmpWidth
                }
                else -> {
                    binding.submitInvoiceDocumentPolygonWidthLabel.text = A5.widthLabel
                    binding.submitInvoiceDocumentPolygonHeightLabel.text = A5.heightLabel
                    currentDocumentTypeWidth = A5.pixelsWidth
                    currentDocumentTypeHeight = A5.pixelsHeight
                }
            }

            targetBoxWidth = (targetBoxWidth.toDouble() * 0.9).toInt()
            targetBoxHeight = (targetBoxHeight.toDouble() * 0.9).toInt()

        } else if (defaultFormat == A4.label) {

            val a4ratio = A4.pixelsHeight.toFloat() / A4.pixelsWidth.toFloat()
            targetBoxWidth = (targetBoxHeight / a4ratio).toInt()

            when(defaultOrientation) {
                "quer" -> {
                    binding.submitInvoiceDocumentPolygonWidthLabel.text = A4.heightLabel
                    binding.submitInvoiceDocumentPolygonHeightLabel.text = A4.widthLabel
                    currentDocumentTypeWidth = A4.pixelsHeight
                    currentDocumentTypeHeight = A4.pixelsWidth

                    // Swap width and height for landscape
                    val tmpWidth = targetBoxWidth
                    targetBoxWidth = targetBoxHeight
                    targetBoxHeight = tmpWidth
                }
                else -> {
                    binding.submitInvoiceDocumentPolygonWidthLabel.text = A4.widthLabel
                    binding.submitInvoiceDocumentPolygonHeightLabel.text = A4.heightLabel
                    currentDocumentTypeWidth = A4.pixelsWidth
                    currentDocumentTypeHeight = A4.pixelsHeight
                }
            }

        } else {
            targetBoxWidth = targetBoxHeight
        }

        // The animation starts from the box's current measured size. Before the first layout that
        // size is 0, and the box grows from nothing.
        val intVals = intArrayOf(binding.submitInvoiceDocumentPolygon.height, targetBoxHeight)

        // Width and height each animate over 300 ms and are played together with one easing curve.
        val widthAnim = ValueAnimator.ofInt(binding.submitInvoiceDocumentPolygon.width, targetBoxWidth).setDuration(300)
        val heightAnim =  ValueAnimator.ofInt(*intVals).setDuration(300)

        widthAnim.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            // Writes the layout params directly and asks for a new layout on every frame, because
            // the animator does not resize the view itself.
            binding.submitInvoiceDocumentPolygon.layoutParams.width = animatedValue
            binding.submitInvoiceDocumentPolygon.requestLayout()
        }

        heightAnim.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            binding.submitInvoiceDocumentPolygon.layoutParams.height = animatedValue
            binding.submitInvoiceDocumentPolygon.requestLayout()
        }

        val animSet = AnimatorSet()
        animSet.playTogether(widthAnim, heightAnim)
        animSet.interpolator = AccelerateDecelerateInterpolator()
        animSet.start()
    }


    /**
     * Deletes the upload file before leaving, so a later flow cannot reuse this picture.
     * mMeasure!! throws if no measure was loaded.
     */
    private fun finishUploadPotzblitz() {
        FileUtil.deleteUploadFile(context)
        parent?.openPotzblitzRedeem(mMeasure!!)
    }


    /**
     * Sends whatever the upload file holds at this moment, normally the cropped page written by
     * cropImage. The bitmap is decoded at full size. An absent session id is sent as "".
     */
    private fun uploadDocument() {
        // Show uploading pending
        binding.potzblitzPictureUploadProgress.visibility = View.VISIBLE
        binding.potzblitzPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE

        // Piwik
        PiwikUtils.event(requireContext(), "scan", "upload")

        try {
            val imgFile = File(FileUtil.getUploadFile(context).path)
            val selectedBitmap = BitmapFactory.decodeFile(imgFile.path)

            APIClient.getInstance().uploadDocument(requireContext(), mMeasure?.sessionId ?: "", selectedBitmap, measureDocumentType, object : APICallback<Page> {
                override fun success(result: Page?) {
                    // Requires a non-null result that carries an uploadId, because both are forced
                    // with !!. Each successful page adds one id to the measure.
                    mMeasure?.addPageId(result?.uploadId!!)
                    onDocumentUploadedSuccessful()
                }

                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    onDocumentUploadedFailed(cause)
                }
            })
        } catch (ioException: IOException) {
            CrashSender().sendCustomError(requireContext(), "PotzblitzPictureFragment -> uploadDocument: ${ioException.message}")
        }
    }


    /**
     * Enables the upload button again for the next page before asking whether another picture
     * follows.
     */
    fun onDocumentUploadedSuccessful() {
        // Enable button again
        binding.potzblitzPictureUploadButtonUpload.isEnabled = true
        showAnotherPictureDialog()
    }


    /**
     * showMessage runs the error reset right after these visibility changes, and
     * setStartViewSettings sets the same views again.
     */
    fun onDocumentUploadedFailed(cause: Throwable?) {
        // Show error message
        binding.potzblitzPictureUploadButtonUpload.visibility = View.GONE
        binding.potzblitzPictureUploadButtonCancel.visibility = View.VISIBLE
        binding.potzblitzPictureUploadButtonPictureTakenButtonContainer.visibility = View.VISIBLE

        // A cause without a message falls back to the fixed German text.
        val errorMessage = cause?.message ?: "Ups! Etwas stimmt nicht. Bitte fotografieren Sie das Bonusheft in ein paar Minuten noch einmal."
        showMessage(errorMessage)
    }


    /**
     * The first call after the booklet upload switches the type to attachment, changes the
     * question text and adds " - Anlagen" to the title. Every later call keeps attachment mode and
     * the default question. Yes opens the camera again; No finishes and hands the measure on.
     */
    private fun showAnotherPictureDialog() {
        var dialogMsg = getString(R.string.potzblitz_upload_take_another_picture_question)

        if (measureDocumentType == "PotzblitzBooklet") {
            dialogMsg = getString(R.string.potzblitz_upload_take_attachment_picture_question)
            measureDocumentType = "PotzblitzAttachment"

            val title = "${binding.potzblitzPictureUploadTitle.text} - Anlagen"
            binding.potzblitzPictureUploadTitle.text = title
        }

        val dialog = QuestionDialog.newInstance(dialogMsg, object : QuestionDialog.OnAnswerButtonClicked {
            override fun onYesClicked() {
                nextPicture()
            }

            override fun onNoClicked() {
                finishUploadPotzblitz()
            }
        })

        // Besides the upload success path, this also runs from onActivityResult when the camera is
        // cancelled in attachment mode.
        dialog.show(parent!!.supportFragmentManager, "DialogAnotherPicture")
    }


    /**
     * The progress indicator is hidden right away. The toast and the reset run on the UI thread.
     * If requireContext throws because the fragment is detached, only a log line is written and
     * the screen is not reset.
     */
    fun showMessage(message: String) {
        binding.potzblitzPictureUploadProgress.visibility = View.GONE

        activity?.runOnUiThread {
            try {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                startAgainAfterError()
            } catch (e: Exception) {
                Log.e("selsano-BonusApp", "Could not show Toast, because of main thread exception")
            }
        }
    }


    /**
     * Returns without action when detached, or when CAMERA is not declared in the manifest. A
     * missing runtime grant leads to a fragment permission request, and onRequestPermissionsResult
     * calls this method again once it is granted. EXTRA_OUTPUT makes the camera write the
     * full-size image into the upload image file, which onActivityResult then processes.
     */
    fun imageByCamera() {
        if (context == null) {
            return
        }

        // Only continue if the camera permission is declared in the manifest
        if (PermissionUtils.instance.hasPermissionInManifest(context!!, Manifest.permission.CAMERA)) {

            // Runtime permission check
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Requested on the fragment, so the result reaches this fragment's
                // onRequestPermissionsResult with REQUEST_CAMERA_PERMISSION.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            } else {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                    // write picture to the upload file uri
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUploadImageFileUri(this.context))
                    try {
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_SELECTOR_CAMERA)
                    } catch (e: Exception) {
                        CrashSender().sendCustomError(requireContext(), "uploadInvoice -> imageByCamera: Could not start image intent: ${e.message}")
                    }
                } else {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> imageByCamera: No app to resolve Intent ACTION_IMAGE_CAPTURE")
                }
            }
        }
    }


    /**
     * Works on the upload file in two passes. The first pass scales the longer side to 2600 and
     * re-encodes. The second pass rotates by the EXIF orientation read earlier and writes the file
     * again. Each pass has its own catch, so a failed first pass leaves the camera file unchanged
     * and the rotation still runs. Then the preview is loaded and the hint dialog and crop buttons
     * are shown.
     */
    private fun setPicture(uri: Uri) {
        val invoiceFile = FileUtil.getUploadFile(context)
        var out: FileOutputStream? = null
        // The EXIF orientation is read before the first pass, which writes the file without EXIF.
        var rotation = ExifInterface.ORIENTATION_UNDEFINED

        // Resize and save image
        try {
            rotation = ExifInterface(invoiceFile.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            System.gc()
            var bitmap = BitmapFactory.decodeFile(invoiceFile.path)
            // For example, a 4000×3000 capture becomes 2600×1950 before it is written back at JPEG
            // quality 100.
            bitmap = scaleToActualAspectRatio(bitmap)

            out = FileOutputStream(invoiceFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            bitmap.recycle()
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Check orientation, if necessary
        try {
            System.gc()
            var bitmap = BitmapFactory.decodeFile(invoiceFile.path)
            // When no orientation tag is present, ORIENTATION_UNDEFINED (0) is read, and then
            // landscape images are turned to portrait.
            // The values are EXIF orientation codes. 90° (6) receives a 90° turn, 180° (3) a 180°
            // turn and 270° (8) a 270° turn. Other codes, such as normal (1), leave the bitmap as
            // it is.
            when (rotation) {
                // For example, an untagged 2600×1950 file is turned to 1950×2600, while an
                // untagged 1950×2600 file stays unchanged.
                0 -> bitmap = bitmap.let {
                    if (it.width > it.height) {
                        rotateImage(it, 90f)
                    } else {
                        it
                    }
                }
                6 -> bitmap = rotateImage(bitmap, 90f)
                3 -> bitmap = rotateImage(bitmap, 180f)
                8 -> bitmap = rotateImage(bitmap, 270f)
            }

            // The stream from the first pass was closed in its finally block; this opens a new one
            // to overwrite the file again.
            out = FileOutputStream(invoiceFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            bitmap?.recycle()

        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(requireContext(), "Das Bild konnte nicht automatisch gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // Piwik
        PiwikUtils.event(requireContext(), "scan", "capture")

        // show preview
        binding.potzblitzPictureUploadPictureContainer.visibility = View.VISIBLE
        // Picasso caches by Uri, and the file behind this Uri has just been rewritten, so the
        // cache entry is dropped to force a fresh decode. Height 0 in resize keeps the aspect
        // ratio at a width of 1024.
        Picasso.get().invalidate(uri)
        Picasso.get().load(uri).resize(1024, 0).into(binding.potzblitzPictureUploadPicture, object : Callback {
            override fun onSuccess() {
                try {
                    // Posted so that setPolygonView reads the ImageView after it has been laid out
                    // with the new drawable.
                    binding.potzblitzPictureUploadPictureContainer.post {
                        setPolygonView()
                    }
                } catch (e: Exception) {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture -> post: setPolygon")
                }
            }

            override fun onError(e: Exception) {
            }
        })

        // Show scan hint dialog
        var subTitle = getString(R.string.potzblitz_upload_subtitle_scan)
        if (measureDocumentType == "PotzblitzAttachment") {
            subTitle = getString(R.string.potzblitz_upload_subtitle_scan_attachment)
        }

        // mCaptureState is normally already false here, so the button usually just closes the
        // hint.
        val dialog = InfoDialog.newInstance(subTitle, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                // Take picture
                if (mCaptureState) {
                    imageByCamera()
                    mCaptureState = false
                }
            }
        })

        dialog.show(parent!!.supportFragmentManager, "DialogSickCertificate")

        // Change style
        binding.potzblitzPictureUploadPictureStartCameraButton.visibility = View.GONE
        binding.potzblitzPictureUploadButtonTakePictureButtonPlaceholder.visibility = View.GONE
        binding.potzblitzPictureUploadButtonCropPictureButtonContainer.visibility = View.VISIBLE
        binding.potzblitzPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE
    }


    /**
     * Takes the preview ImageView as a bitmap and places four corner handles on it. The overlay is
     * sized to that bitmap plus padding. For example, a 1024×768 preview with a padding of 16 and
     * a handle width of 20 gives 1024+32+20 = 1076 by 768+32 = 800. Failures are only reported, so
     * the handles may stay hidden.
     */
    fun setPolygonView() {
        try {
            val tempBitmap = BitmapUtils.getBitmapFromView(binding.potzblitzPictureUploadPicture)!!
            val pointFMap = getEdgePoints(tempBitmap)
            binding.potzblitzPictureUploadPolygonView.setPoints(pointFMap)

            binding.potzblitzPictureUploadPolygonView.visibility = View.VISIBLE

            val padding = requireContext().resources.getDimension(R.dimen.scanPadding).toInt()
            val overlayPadding = requireContext().resources.getDimension(R.dimen.crop_handle_width).toInt()

            val layoutParams = FrameLayout.LayoutParams(
                tempBitmap.width + 2 * padding + overlayPadding,
                tempBitmap.height + 2 * padding
            )
            layoutParams.gravity = Gravity.CENTER
            binding.potzblitzPictureUploadPolygonView.layoutParams = layoutParams
        } catch (e: Exception) {
            // Reports through whichever of context or activity is still available; when both are
            // null, nothing is sent.
            when {
                context != null -> {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPolygonView:${e.message}")
                }
                activity != null -> {
                    CrashSender().sendCustomError(requireActivity(), "uploadInvoice -> setPolygonView:${e.message}")
                }
            }
        }
    }


    /**
     * Returns the corners ordered by the polygon view, or the plain image outline if the polygon
     * view rejects their shape.
     */
    private fun getEdgePoints(tempBitmap: Bitmap): Map<Int, PointF> {
        val pointFS: MutableList<PointF> = getContourEdgePoints(tempBitmap)
        return orderedValidEdgePoints(tempBitmap, pointFS)
    }


    /**
     * Always returns the four image corners in the order top-left, top-right, bottom-right,
     * bottom-left; no contour is searched.
     */
    private fun getContourEdgePoints(tempBitmap: Bitmap): MutableList<PointF> {
        val point2Fs: MutableList<PointF> = ArrayList()
        point2Fs.add(PointF(0f, 0f))
        point2Fs.add(PointF(tempBitmap.width.toFloat(), 0f))
        point2Fs.add(PointF(tempBitmap.width.toFloat(), tempBitmap.height.toFloat()))
        point2Fs.add(PointF(0f, tempBitmap.height.toFloat()))
        return point2Fs
    }


    /**
     * Same four corners as getContourEdgePoints, but already keyed 0 to 3. It is the fallback for
     * an invalid shape.
     */
    private fun getOutlinePoints(tempBitmap: Bitmap): Map<Int, PointF> {
        val map = HashMap<Int, PointF>()
        map[0] = PointF(0f, 0f)
        map[1] = PointF(tempBitmap.width.toFloat(), 0f)
        map[2] = PointF(tempBitmap.width.toFloat(), tempBitmap.height.toFloat())
        map[3] = PointF(0f, tempBitmap.height.toFloat())
        return map
    }


    private fun orderedValidEdgePoints(tempBitmap: Bitmap, pointFs: MutableList<PointF>): Map<Int, PointF> {
        // The polygon view decides which key each corner receives; cropImage depends on that key
        // order.
        var pointFMap: Map<Int, PointF> = binding.potzblitzPictureUploadPolygonView.getOrderedPoints(pointFs)
        if (!binding.potzblitzPictureUploadPolygonView.isValidShape(pointFMap)) {
            pointFMap = getOutlinePoints(tempBitmap)
        }
        return pointFMap
    }


    /**
     * Turns view coordinates into 0–1 fractions of the preview bitmap, so they can be scaled onto
     * the full-size image. For example, (512, 384) on a 1024×768 preview becomes (0.5, 0.5). Keys
     * 0 to 3 must all be present, or !! throws.
     */
    private fun getNormalizedPoints(points: Map<Int, PointF>, bitmap: Bitmap): Map<Int, PointF> {
        val map = HashMap<Int, PointF>()
        map[0] = PointF(points[0]!!.x / bitmap.width, points[0]!!.y / bitmap.height)
        map[1] = PointF(points[1]!!.x / bitmap.width, points[1]!!.y / bitmap.height)

        map[2] = PointF(points[2]!!.x / bitmap.width, points[2]!!.y / bitmap.height)
        map[3] = PointF(points[3]!!.x / bitmap.width, points[3]!!.y / bitmap.height)
        return map
    }


    /**
     * Maps the corners from the 1024-wide preview onto the full-size picture through normalized
     * coordinates. The quadrilateral is then perspective-warped into a page of the current
     * document size, written over the upload file at JPEG quality 80 and shown again. Any failure
     * is reported with a toast, and the crop controls are hidden either way.
     */
    private fun cropImage() {
        try {
            val rotated = BitmapUtils.getBitmapFromView(binding.potzblitzPictureUploadPicture)
            val points = binding.potzblitzPictureUploadPolygonView.points
            val normalizedPoints = getNormalizedPoints(points, rotated!!)

            // Decodes from mUri rather than from the preview, so the crop keeps the full
            // resolution.
            val cursor = mUri?.let { requireContext().contentResolver.openInputStream(it) }
            val original = BitmapFactory.decodeStream(cursor)

            val ow = original.width
            val oh = original.height

            // For example, the normalized point (0.1, 0.2) on a 1950×2600 original becomes (195,
            // 520). The source order is 0, 1, 3, 2, matched to the target corners top-left,
            // top-right, bottom-right, bottom-left, so point 3 maps to bottom-right and point 2 to
            // bottom-left.
            val boundPoints = floatArrayOf(
                normalizedPoints[0]!!.x * ow, normalizedPoints[0]!!.y * oh,
                normalizedPoints[1]!!.x * ow, normalizedPoints[1]!!.y * oh,
                normalizedPoints[3]!!.x * ow, normalizedPoints[3]!!.y * oh,
                normalizedPoints[2]!!.x * ow, normalizedPoints[2]!!.y * oh
            )

            val width = currentDocumentTypeWidth
            val height = currentDocumentTypeHeight

            // Always the fixed paper size, for example 2480×3508 for A4 portrait, whatever the
            // size of the selected area.
            var output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(output)
            val paint = Paint()
            paint.isAntiAlias = true

            val actualPoints = floatArrayOf(
                0f, 0f,
                width.toFloat(), 0f,
                width.toFloat(), height.toFloat(),
                0f, height.toFloat()
            )

            val matrix = Matrix()
            // Solves the perspective transform that carries the four source points exactly onto
            // the four output corners.
            matrix.setPolyToPoly(boundPoints, 0, actualPoints, 0, 4)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            canvas.drawBitmap(original, matrix, null)

            val imageFile = FileUtil.getUploadFile(context)
            // Overwrites the shared upload file; uploadDocument later sends this cropped page.
            val out = FileOutputStream(imageFile)
            output.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.close()

            // The file was just overwritten, so the cached preview is dropped before the reload.
            Picasso.get().invalidate(imageFile)
            Picasso.get().load(imageFile).resize(1024, 0).into(binding.potzblitzPictureUploadPicture)

            // Show reset button
            binding.potzblitzPictureUploadButtonPictureTakenButtonContainer.visibility = View.VISIBLE

            // Show check dialog
            val subTitle = getString(R.string.potzblitz_upload_check_subtitle)
            val dialog = InfoDialog.newInstance(subTitle, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {
                }
            })
            dialog.show(parent!!.supportFragmentManager, "DialogSickCertificateCheck")

        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> cropImage: ${e.message}")
            Toast.makeText(requireContext(), "Es ist ein Fehler beim verarbeiten des Bildes aufgetreten. Bitte versuchen Sie es später noch einmal.", Toast.LENGTH_LONG).show()
        }

        // Runs after success and after failure alike, so the handles and crop controls are always
        // hidden when this method returns.
        binding.potzblitzPictureUploadPolygonView.visibility = View.GONE
        binding.potzblitzPictureUploadPictureStartCameraButton.visibility = View.GONE
        binding.potzblitzPictureUploadButtonCropPictureButtonContainer.visibility = View.GONE
    }


    /**
     * Each tap rescales the upload file to a 2600 longer side, turns it 90° clockwise and writes
     * it back. The preview and the corner handles are then rebuilt. Four taps bring the
     * orientation back to the start, each time with one more JPEG re-encode.
     */
    private fun rotateImageNext() {
        val invoiceFile = FileUtil.getUploadFile(context)
        var out: FileOutputStream? = null

        try {
            System.gc()
            val bitmap = BitmapFactory.decodeFile(invoiceFile.path)
            val scaledBitmap = scaleToActualAspectRatio(bitmap)
            val rotatedBitmap = rotateImage(scaledBitmap, 90f)

            out = FileOutputStream(invoiceFile)
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            rotatedBitmap.recycle()
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImage: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(requireContext(), "Das Bild konnte nicht gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        // show preview
        binding.potzblitzPictureUploadPictureContainer.visibility = View.VISIBLE
        try {
            Picasso.get().invalidate(invoiceFile)
            Picasso.get().load(invoiceFile).resize(1024, 0).into(binding.potzblitzPictureUploadPicture, object : Callback {
                override fun onSuccess() {
                    try {
                        binding.potzblitzPictureUploadPictureContainer.post {
                            setPolygonView()
                        }
                    } catch (e: Exception) {
                        CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImageNext -> post: setPolygon")
                        Toast.makeText(requireContext(), "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onError(e: Exception) {
                    CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImageNext -> resize onError")
                    Toast.makeText(requireContext(), "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.", Toast.LENGTH_LONG).show()
                }
            })
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImageNext -> Picasso catch")
            Toast.makeText(requireContext(), "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Returns a new bitmap. For 90° or 270° its width and height are swapped, for example
     * 2600×1950 becomes 1950×2600. The source bitmap is not recycled here.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }


    /**
     * Scales up or down so that the longer side is 2600 and the aspect ratio is kept. For example,
     * 4000×3000 (ratio 1.333) becomes 2600×1950, 3000×4000 (0.75) becomes 1950×2600, and a square
     * goes through the else branch to 2600×2600. On failure it shows a toast and returns the input
     * unchanged.
     */
    private fun scaleToActualAspectRatio(image: Bitmap): Bitmap {
        val newImage: Bitmap
        val aspectRatio = image.width.toFloat() / image.height.toFloat()
        val width: Int
        val height: Int
        val maxSpread = 2600

        if (aspectRatio > 1) {
            width = maxSpread
            height = (maxSpread / aspectRatio).toInt()
        } else {
            width = (maxSpread * aspectRatio).toInt()
            height = maxSpread
        }

        try {
            newImage = Bitmap.createScaledBitmap(image, width, height, true)
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> scaleToActualAspectRatio: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da es zu " +
                    "Fehlern gekommen ist. Bitte versuchen Sie es noch einmal " +
                    "oder kontaktieren Sie uns zu diesem Problem.", Toast.LENGTH_LONG).show()
            return image
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> scaleToActualAspectRatio: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da der App " +
                    "nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
            return image
        }

        return newImage
    }


    /**
     * The dialog callbacks use these accessors to check and clear the capture flag.
     */
    fun getCaptureState(): Boolean {
        return mCaptureState
    }

    fun setCaptureState(captureState: Boolean) {
        this.mCaptureState = captureState
    }


    /**
     * A successful capture stores the output Uri and processes it in setPicture. A non-OK result
     * with REQUEST_CODE loads that Uri into the preview. A cancelled camera asks about further
     * pictures in attachment mode and only shows a toast for the booklet.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_IMAGE_SELECTOR_CAMERA -> {
                    try {
                        // Picks a context in the order fragment context, activity, application
                        // context, so the Uri can be built even after a detach.
                        val newUri =
                            if (activity == null && context == null) FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                            else if (context == null) FileUtil.getUploadImageFileUri(activity!!)
                            else FileUtil.getUploadImageFileUri(context)

                        mUri = newUri
                        setPicture(newUri)
                    } catch (exception: Exception) {
                        CrashSender().sendCustomError(requireContext(), "onActivityResult -> Context null")
                        Toast.makeText(requireContext(), "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE) {
            Toast.makeText(requireContext(), "Scanner nicht unterstützt", Toast.LENGTH_LONG).show()

            try {
                // Resize with centerInside fits the image within 1024×1024 and keeps its ratio.
                mUri = if (activity == null && context == null) FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                else if (context == null) FileUtil.getUploadImageFileUri(activity!!)
                else FileUtil.getUploadImageFileUri(context)

                Picasso.get()
                    .load(mUri)
                    .resize(1024, 1024)
                    .centerInside()
                    .into(binding.potzblitzPictureUploadPicture)
            } catch (e: Exception) {
                CrashSender().sendCustomError(requireContext(), "onActivityResult -> Context null oder Scanner nicht unterstützt: Uri or target null")
                Toast.makeText(requireContext(), "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
            }

        } else if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
            // camera returned without a picture
            if (measureDocumentType == "PotzblitzAttachment") {
                showAnotherPictureDialog()
            } else {
                Toast.makeText(requireContext(), "Leider hat die Kamera kein korrektes Bild wiedergeben.", Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * Does nothing when the permission is already granted. Otherwise it shows the rationale dialog
     * when Android asks for one, or requests directly. Both requests go through the activity
     * rather than through this fragment.
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                ConfirmationDialogFragment.newInstance(R.string.camera_permission_confirmation, R.string.camera_permission_not_granted
                ) { _, _ ->
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                }.show(requireActivity().supportFragmentManager, FRAGMENT_DIALOG)

            } else {
                try {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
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


    /**
     * The arguments are cleared when the view is destroyed, so a recreated fragment reads its
     * measure from the saved instance state in onCreate.
     */
    override fun onDestroyView() {
        arguments?.clear()
        super.onDestroyView()
    }


    /**
     * Saves the measure with its current session id and upload ids. onCreate reads this copy ahead
     * of the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("measure", mMeasure)
    }


    /**
     * A host that is not a MainActivity is ignored, so parent stays null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity) {
            mParent = context
        }
    }


    /**
     * A grant opens the camera, since imageByCamera now passes the runtime check. An empty result
     * or a first entry that is not granted shows a toast. The two checks are separate: a result
     * with more than one entry never opens the camera but can still show the toast.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Request for camera permission.
            if (permissions.size == 1 && grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Start camera.
                imageByCamera()
            }

            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission request was denied.
                Toast.makeText(requireContext(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * These format objects are shared by every instance of the fragment, and their values can be
     * changed. setDocumentFormat reads the pixel ratio and the labels, and cropImage uses the
     * pixel size as output. The A4 pixels keep a height-to-width ratio of 3508/2480 ≈ 1.41.
     */
    object A4 {
        var label: String = "A4"
        var pixelsWidth: Int = 2480
        var pixelsHeight: Int = 3508

        var widthLabel: String = "21 cm"
        var heightLabel: String = "29,7 cm"
    }


    /**
     * A5 pixel height equals A4 pixel width, and its ratio is 2480/1748 ≈ 1.42.
     */
    object A5 {
        var label: String = "A5"
        var pixelsWidth: Int = 1748
        var pixelsHeight: Int = 2480

        var widthLabel: String = "14,8 cm"
        var heightLabel: String = "21 cm"
    }


    /**
     * A6 pixel height equals A5 pixel width, and its ratio is 1748/1240 ≈ 1.41.
     */
    object A6 {
        var label: String = "A6"
        var pixelsWidth: Int = 1240
        var pixelsHeight: Int = 1748

        var widthLabel: String = "10,5 cm"
        var heightLabel: String = "14,8 cm"
    }

    companion object {

        @JvmStatic
        fun newInstance(measure: PotzblitzMeasure) = PotzblitzPictureFragment().apply {
            arguments = Bundle().apply {
                putSerializable("measure", measure)
            }
        }
    }
}
