/*
 * Guides the user through photographing a paper document, straightening it and uploading it page
 * by page. A camera intent writes the photo to a shared upload file. setPicture rescales and
 * rotates that file and shows it under a four-corner polygon. cropImage then warps the chosen
 * quadrilateral into a bitmap sized by the selected paper format. Uploads go through APIClient: a
 * session is started first if mConductMeasure has no sessionId, and each successful page asks
 * whether another page follows. The flow ends in the send pop-up, whose finishUploadInvoice hook
 * is empty here. The steps share state: the upload file from FileUtil, mUri, mCaptureState, the
 * session and page ids in mConductMeasure, and the current output width and height.
 */
package de.selsano.bonusapp.fragments.picture

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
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
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.databinding.FragmentFitcashPictureBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.dialogs.QuestionDialog
import de.selsano.bonusapp.fragments.ConfirmationDialogFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.BaseConductMeasure
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.BitmapUtils
import de.selsano.bonusapp.utils.FileUtil
import de.selsano.bonusapp.utils.PermissionUtils
import de.selsano.sharedlib.utils.PiwikUtils
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.UUID

/**
 * This fragment handles the picture scan
 */
open class BasePictureFragment : Fragment() {
    /**
     * Set only in onAttach, and only when the host is a MainActivity. Dialogs take its
     * supportFragmentManager and the data-protection link calls it, so both need it non-null.
     */
    private var mParent: MainActivity? = null
    /**
     * Content Uri of the last camera result, set in onActivityResult. cropImage decodes the
     * full-size original from it. setStartViewSettings clears it, so a new capture round never
     * crops an earlier photo.
     */
    private var mUri: Uri? = null
    /**
     * Guards onResume so checkPermissions runs once per fragment instance.
     */
    private var permissionChecked = false
    /**
     * Request code for the camera permission. onRequestPermissionsResult acts only on this value,
     * and checkPermissions passes the same code.
     */
    private val REQUEST_CAMERA_PERMISSION = 1
    /**
     * Request code for the camera intent. onActivityResult compares against it in both the success
     * branch and the cancel branch.
     */
    private var REQUEST_IMAGE_SELECTOR_CAMERA = 4
    private val FRAGMENT_DIALOG = "dialog"
    /**
     * Checked in onActivityResult only when resultCode is not RESULT_OK. It then shows a toast and
     * loads the image Uri.
     */
    private var REQUEST_CODE = 99
    /**
     * Replaced from the arguments in onCreate. Carries the session id, client secret and collected
     * upload ids across every page of one submission.
     */
    var mConductMeasure = BaseConductMeasure()
    /**
     * Supplies the screen title through measure.name. With an existing session, the upload button
     * starts an upload only when measure is non-null.
     */
    var conduction: BabyBonusConduction? = null
    /**
     * True until the first capture starts. While true, setStartViewSettings shows the start dialog
     * instead of the camera button, and that dialog's next button is the only thing that launches
     * the camera.
     */
    var mCaptureState = true
    var submitting = false
    /**
     * Passed unchanged as the type argument of APIClient.uploadDocument. It stays empty unless
     * something outside this class assigns it.
     */
    var currentUploadType = ""
    /**
     * Remembers the last format and orientation labels. Each spinner callback passes only its own
     * value to setDocumentFormat and null for the other.
     */
    private var defaultFormat = "A4"
    private var defaultOrientation = "hochkant"
    /**
     * Pixel size of the bitmap cropImage produces. It starts as A4 portrait, 2480x3508, and
     * setDocumentFormat swaps width and height for the "quer" orientation.
     */
    private var currentDocumentTypeWidth: Int = A4.pixelsWidth
    private var currentDocumentTypeHeight: Int = A4.pixelsHeight

    /**
     * true = taking picture from Camera, false = taking a second picture
     */
    var captureState: Boolean
        get() = mCaptureState
        set(value) {
            mCaptureState = value
        }

    /**
     * Read-only view of mParent, used by the dialog helpers to reach the activity's fragment
     * manager.
     */
    val parent: MainActivity?
        get() = mParent

    /**
     * Assigned in onCreateView. Any access before then throws, so listeners and helpers must only
     * run after the view exists.
     */
    private lateinit var binding: FragmentFitcashPictureBinding


    /**
     * When arguments are present, both serializable entries are cast without checks. A missing or
     * differently typed entry throws here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mConductMeasure = requireArguments().getSerializable(BasePictureFragment.ARG_CONDUCT_MEASURE) as BaseConductMeasure
            conduction = requireArguments().getSerializable(BasePictureFragment.ARG_CONDUCTION) as BabyBonusConduction
        }
    }

    /**
     * Inflates the layout and binds it. The binding is then the only handle the rest of the class
     * uses, except for the title and the accept button.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_fitcash_picture, container, false)
        binding = FragmentFitcashPictureBinding.bind(view)
        return view
    }

    /**
     * Wires every button and spinner, clears the page list and puts the screen into its start
     * state. On the first capture that start state shows the info dialog that launches the camera.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.bonusPictureUploadTitle) as TextView).text = conduction?.measure?.name
        binding.bonusPictureUploadButtonFix.setOnClickListener { startAgain() }
        binding.bonusPictureUploadPictureStartCameraButton.setOnClickListener { imageByCamera() }
        // The button is disabled at once so a second tap cannot start a parallel upload. It is
        // re-enabled by onDocumentUploadedSuccessful or setStartViewSettings. With a session but a
        // null measure, no upload starts.
        binding.bonusPictureUploadButtonUpload.setOnClickListener {
            binding.bonusPictureUploadButtonUpload.isEnabled = false
            // startSession stores an empty string when the response has no id, so empty is treated
            // like null here and triggers a new session.
            if (mConductMeasure.sessionId == null || mConductMeasure.sessionId!!.isEmpty()) {
                startSession()
            } else {
                if (conduction?.measure != null) {
                    uploadDocument()
                }
            }
        }
        // The crop button opens the format pop-up first. The actual crop only runs when the
        // pop-up's accept button is pressed, so the output size is chosen beforehand.
        binding.bonusPictureUploadButtonCropPicture.setOnClickListener {
            showDocumentTypePopUp()
        }
        binding.bonusPictureUploadButtonRotate.setOnClickListener { rotateImageNext() }
        // Cancel only shows a toast; no state is reset here.
        binding.bonusPictureUploadButtonCancel.setOnClickListener {
            Toast.makeText(context, "Measure canceled", Toast.LENGTH_SHORT).show()
        }
        // Sending from the pop-up leads to checkUploadDocument, and from there to the
        // finishUploadInvoice hook.
        binding.bonusPictureUploadSendPopUp.setOnSendClickedListener { checkUploadDocument() }
        binding.bonusPictureUploadSendPopUp.setOnDataProtectionLinkClickedListener {
            mParent!!.openDataProtection()
        }
        // Texts come from the open getters, so a subclass can change them by overriding those
        // methods.
        binding.bonusPictureUploadSendPopUp.setDescriptionText(getSendPopUpDescription())
        binding.bonusPictureUploadSendPopUp.setConfirmationTextId(getSendPopUpConfirmDescription())
        val sendDocumentTypePopUp =
            view.findViewById<Button>(R.id.submitInvoiceAcceptDocumentFormatButton)
        // Crops with whatever currentDocumentTypeWidth and currentDocumentTypeHeight hold at this
        // moment, then hides the pop-up.
        sendDocumentTypePopUp.setOnClickListener {
            cropImage()
            binding.submitInvoiceDocumentTypePopUp.visibility =
                View.GONE
        }
        // The position indexes R.array.document_formats. setDocumentFormat matches the label
        // against A6.label, A5.label and A4.label, so an entry must equal one of those strings to
        // change the crop size.
        binding.submitInvoiceDocumentTypeFormatSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long,
                ) {
                    val documentLabels = resources.getStringArray(R.array.document_formats)
                    val documentLabel = documentLabels[position]
                    setDocumentFormat(documentLabel, null)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // The orientation array entry must equal "quer" exactly to select landscape. Any other
        // label takes the portrait branch.
        binding.submitInvoiceDocumentTypeOrientationSpinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long,
                ) {
                    val orientationLabels = resources.getStringArray(R.array.document_orientations)
                    val orientationLabel = orientationLabels[position]
                    setDocumentFormat(null, orientationLabel)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // Starts each view with an empty page list, so pages from an earlier view are not uploaded
        // again.
        mConductMeasure.uploadIds = arrayOf<String>()
        setStartViewSettings()
        PiwikUtils.track(requireContext(), "scan")
    }
    /**
     * Clearing the capture state makes setStartViewSettings skip the start dialog and show the
     * camera button. The camera is then opened directly.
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
     * Drops the session and all page ids so the next upload opens a fresh session. Unlike
     * nextPicture it does not launch the camera.
     */
    private fun startAgainAfterError() {
        mCaptureState = false
        setStartViewSettings()
        mConductMeasure.sessionId = null
        mConductMeasure.uploadIds = arrayOf<String>()
    }

    /**
     * Each session gets a new random client secret, stored before the request. On success the
     * first upload follows at once; on failure showMessage resets the screen through
     * startAgainAfterError.
     */
    private fun startSession() {
        val clientSecretUUID: String = UUID.randomUUID().toString()
        mConductMeasure.clientSecret = clientSecretUUID
        APIClient.getInstance().startSession(requireContext(), clientSecretUUID, object : APICallback<Session> {
                override fun success(session: Session?) {
                    // A null session or id becomes an empty string, and uploadDocument still runs
                    // with it.
                    mConductMeasure.sessionId = session?.sessionId ?: ""
                    uploadDocument()
                }

                // The server's error code string, when non-empty, is appended to the message;
                // otherwise a fixed session text is used.
                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    val message = cause?.message ?: "Error startSession"
                    Log.e("FitcashPictureFragment", message)
                    showMessage(
                        if (errorCodeStr != null && errorCodeStr.isNotEmpty()) {
                            "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: $errorCodeStr"
                        } else {
                            "Beim Abschließen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal. Fehler: Session konnte nicht gestartet werden."
                        }
                    )
                }
            }
        )
    }

    /**
     * Returns the screen to the capture state: no picture, no crop or picture-taken buttons, no
     * progress, and the upload button visible and enabled. The camera button shows only after the
     * first capture.
     */
    private fun setStartViewSettings() {
        mUri = null
        if (mCaptureState) {
            showStartInfoDialog()
            binding.bonusPictureUploadPictureStartCameraButton.visibility =
                View.GONE
        } else {
            binding.bonusPictureUploadPictureStartCameraButton.visibility =
                View.VISIBLE
        }
        binding.bonusPictureUploadPictureContainer.visibility = View.GONE
        binding.bonusPictureUploadButtonTakePictureButtonPlaceholder.visibility =
            View.VISIBLE
        binding.bonusPictureUploadButtonCropPictureButtonContainer.visibility =
            View.GONE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility =
            View.GONE
        binding.bonusPictureUploadButtonUpload.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonUpload.isEnabled = true
        binding.bonusPictureUploadButtonCancel.visibility = View.GONE
        binding.bonusPictureUploadProgress.visibility = View.GONE
    }

    /**
     * Next opens the camera only while captureState is true, then clears it, so repeated taps do
     * not relaunch it. Showing the dialog needs a MainActivity host, because the manager is
     * force-unwrapped.
     */
    private fun showStartInfoDialog() {
        val message = getString(R.string.bonus_upload_start_dialog_description)
        val startDialog = InfoDialog.newInstance(message, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                if (captureState) {
                    imageByCamera()
                    captureState = false
                }
            }
        })
        val supportFragmentManager: FragmentManager? = if (parent != null) parent!!.supportFragmentManager else null
        startDialog.show(supportFragmentManager!!, "DialogUploadBonus")
    }

    open fun getSendPopUpDescription() = R.string.bonus_upload_send_pop_up_picture_text
    open fun getSendPopUpConfirmDescription() = R.string.bonus_upload_send_pop_up_picture_confirm_text

    /**
     * Every time the pop-up opens, the stored choice resets to A4 "hochkant", so the crop size
     * starts at 2480x3508. The spinners' visible selection is not changed here.
     */
    private fun showDocumentTypePopUp() {
        binding.submitInvoiceDocumentTypePopUp.visibility = View.VISIBLE
        binding.bonusPictureUploadProgress.visibility = View.GONE
        setDocumentFormat(A4.label, "hochkant")
    }

    /**
     * Null arguments keep the stored value. intOrientation ends as the polygon's target width and
     * intFormat as its target height, both derived from the dimension H. For H=500 and A4
     * portrait, ratio = 3508/2480 ≈ 1.4145, giving width 353 and height 500; "quer" swaps these to
     * 500 by 353. A5 scales both by 0.9 (316x450 for portrait), and A6 by 0.8 (283x400). An
     * unknown label matches no branch, so the sizes stay unchanged and the polygon animates to an
     * HxH square.
     */
    fun setDocumentFormat(newValueLabel: String?, newValueOrientation: String?) {
        var intFormat = resources.getDimensionPixelSize(R.dimen.document_format_height)
        var intOrientation = intFormat
        var ratio: Float
        newValueLabel?.let { defaultFormat = it }
        newValueOrientation?.let { defaultOrientation = it }
        if (defaultFormat == A6.label) {
            ratio = A6.pixelsHeight.toFloat() / A6.pixelsWidth.toFloat()
            if (defaultOrientation == "quer") {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A6.heightLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A6.widthLabel
                currentDocumentTypeWidth = A6.pixelsHeight
                currentDocumentTypeHeight = A6.pixelsWidth
                intOrientation = intFormat
                intFormat = (intFormat / ratio).toInt()
            } else {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A6.widthLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A6.heightLabel
                currentDocumentTypeWidth = A6.pixelsWidth
                currentDocumentTypeHeight = A6.pixelsHeight
                intOrientation = (intFormat / ratio).toInt()
            }
            intFormat = (intFormat.toDouble() * 0.8).toInt()
            intOrientation = (intOrientation.toDouble() * 0.8).toInt()
        } else if (defaultFormat == A5.label) {
            ratio = A5.pixelsHeight.toFloat() / A5.pixelsWidth.toFloat()
            if (defaultOrientation == "quer") {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A5.heightLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A5.widthLabel
                currentDocumentTypeWidth = A5.pixelsHeight
                currentDocumentTypeHeight = A5.pixelsWidth
                intOrientation = intFormat
                intFormat = (intFormat / ratio).toInt()
            } else {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A5.widthLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A5.heightLabel
                currentDocumentTypeWidth = A5.pixelsWidth
                currentDocumentTypeHeight = A5.pixelsHeight
                intOrientation = (intFormat / ratio).toInt()
            }
            intFormat = (intFormat.toDouble() * 0.9).toInt()
            intOrientation = (intOrientation.toDouble() * 0.9).toInt()
        } else if (defaultFormat == A4.label) {
            ratio = A4.pixelsHeight.toFloat() / A4.pixelsWidth.toFloat()
            if (defaultOrientation == "quer") {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A4.heightLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A4.widthLabel
                currentDocumentTypeWidth = A4.pixelsHeight
                currentDocumentTypeHeight = A4.pixelsWidth
                intOrientation = intFormat
                intFormat = (intFormat / ratio).toInt()
            } else {
                binding.submitInvoiceDocumentPolygonWidthLabel.text = A4.widthLabel
                binding.submitInvoiceDocumentPolygonHeightLabel.text = A4.heightLabel
                currentDocumentTypeWidth = A4.pixelsWidth
                currentDocumentTypeHeight = A4.pixelsHeight
                intOrientation = (intFormat / ratio).toInt()
            }
        }
        // The animation starts from the polygon's current measured size, which is 0 before its
        // first layout. Width and height run for 300 ms together, and each frame writes
        // layoutParams and requests a new layout.
        val startWidth = binding.submitInvoiceDocumentPolygon.width
        val endWidth = intOrientation
        val startHeight = binding.submitInvoiceDocumentPolygon.height
        val endHeight = intFormat
        val widthAnimator = ValueAnimator.ofInt(startWidth, endWidth).setDuration(300)
        val heightAnimator = ValueAnimator.ofInt(startHeight, endHeight).setDuration(300)

        widthAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            binding.submitInvoiceDocumentPolygon.layoutParams.width = value
            binding.submitInvoiceDocumentPolygon.requestLayout()
        }

        heightAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            binding.submitInvoiceDocumentPolygon.layoutParams.height = value
            binding.submitInvoiceDocumentPolygon.requestLayout()
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(widthAnimator, heightAnimator)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
    }

    /**
     * Runs after the user declines another page. It deletes the local upload file, then shows the
     * send pop-up whose send button calls checkUploadDocument.
     */
    fun confirmFinishUploadDocument() {
        FileUtil.deleteUploadFile(context)
        binding.bonusPictureUploadSendPopUp.visibility = View.VISIBLE
    }

    /**
     * Hides the pop-up and shows progress before calling finishUploadInvoice. In this class that
     * hook is empty, so the progress stays visible unless a subclass handles it.
     */
    fun checkUploadDocument() {
        binding.bonusPictureUploadSendPopUp.visibility = View.GONE
        binding.bonusPictureUploadProgress.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE
        finishUploadInvoice()
    }

    /**
     * Uploads whatever the shared upload file holds after cropping or rotating, decoded to a
     * bitmap. Only IOException is caught; the outcome arrives through the callback.
     */
    fun uploadDocument() {
        binding.bonusPictureUploadSendPopUp.visibility = View.GONE
        binding.bonusPictureUploadProgress.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE
        PiwikUtils.event(requireContext(), "scan", "upload")
        try {
            val file = FileUtil.getUploadFile(context)
            val bitmap = BitmapFactory.decodeFile(file.path)
            val sessionId = mConductMeasure.sessionId ?: ""
            APIClient.getInstance().uploadDocument(requireContext(), sessionId, bitmap, currentUploadType,
                object : APICallback<Page> {
                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    onDocumentUploadedFailed(cause)
                }

                override fun success(page: Page?) {
                    // Needs a non-null page with an uploadId, which is recorded on mConductMeasure
                    // before the next-page question.
                    mConductMeasure.addPageId(page?.uploadId!!)
                    onDocumentUploadedSuccessful()
                }
            })
        } catch (e: IOException) {
            CrashSender().sendCustomError(requireContext(), "FitcashPictureFragment -> uploadDocument: " + e.message)
        }
    }

    /**
     * Re-enables the upload button and asks whether another page follows.
     */
    fun onDocumentUploadedSuccessful() {
        binding.bonusPictureUploadButtonUpload.isEnabled = true
        showAnotherPictureDialog()
    }

    /**
     * showMessage then calls startAgainAfterError, whose setStartViewSettings sets these same
     * views again and clears the session.
     */
    fun onDocumentUploadedFailed(cause: Throwable?) {
        binding.bonusPictureUploadButtonUpload.visibility = View.GONE
        binding.bonusPictureUploadButtonCancel.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.VISIBLE
        // The cause's own message is preferred; the fixed text applies only when there is none.
        val message = if (cause?.message != null) {
            cause.message!!
        } else {
            "Ups! Etwas stimmt nicht. Bitte fotografieren Sie die Maßnahme in ein paar Minuten noch einmal."
        }
        showMessage(message)
    }

    /**
     * Yes goes through takeSecondPicture to the camera with the session kept. No goes to
     * confirmFinishUploadDocument. Like the other dialogs, it needs a MainActivity host.
     */
    private fun showAnotherPictureDialog() {
        val message = getString(R.string.bonus_upload_take_second_picture_question)
        val questionDialog = QuestionDialog.newInstance(message, object : QuestionDialog.OnAnswerButtonClicked {
            override fun onYesClicked() {
                takeSecondPicture()
            }

            override fun onNoClicked() {
                confirmFinishUploadDocument()
            }
        })
        val supportFragmentManager: FragmentManager? = if (parent != null) parent!!.supportFragmentManager else null
        questionDialog.show(supportFragmentManager!!, "DialogAnotherInvoice")
    }

    /**
     * Open so subclasses can change the second-page flow; here it restarts capture while keeping
     * the session.
     */
    open fun takeSecondPicture() {
        startAgain()
    }

    /**
     * Empty hook that checkUploadDocument calls last; subclasses put the final submission here.
     */
    open fun finishUploadInvoice() {}

    /**
     * Hides the progress and shows the message as a toast on the ui thread, then resets the view.
     */
    fun showMessage(message: String) {
        binding.bonusPictureUploadProgress.visibility = View.GONE
        // When the fragment is detached, only the progress is hidden: no toast and no reset. The
        // reset sits inside the try, so if the toast throws the view is not reset.
        if (getActivity() != null) {
            requireActivity().runOnUiThread {
                try {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                    startAgainAfterError()
                } catch (e: Exception) {
                    Log.e(
                        "selsano-BonusApp",
                        "Could not show Toast, because of main thread exception"
                    )
                }
            }
        }
    }

    // ##################################################################################
    // region SCAN AND EDIT PICTURE
    // ##################################################################################
    fun imageByCamera() {
        // START TAKE IMAGE BY CAMERA
        if (context != null) {
            if (PermissionUtils.instance.hasPermissionInManifest(
                    requireContext(), android.Manifest.permission.CAMERA
                )
            ) {
                if (ContextCompat.checkSelfPermission(requireActivity(),
                        android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // START PERMISSION FRAGMENT
                    requestPermissions(arrayOf(android.Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION)
                } else {
                    // START CAMERA
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Lets the camera app write the full-size photo into the Uri given as
                    // EXTRA_OUTPUT.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    // When no app handles the intent, the failure is only reported and the screen
                    // stays as it is.
                    if (takePictureIntent.resolveActivity(requireContext().packageManager) != null) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileUtil.getUploadImageFileUri(context))
                        try {
                            startActivityForResult(takePictureIntent,
                                REQUEST_IMAGE_SELECTOR_CAMERA)
                        } catch (e: Exception) {
                            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> imageByCamera: Could not start image intent: ${e.message}")
                        }
                    } else {
                        CrashSender().sendCustomError(requireContext(), "uploadInvoice -> imageByCamera: No app to resolve Intent ACTION_IMAGE_CAPTURE")
                    }
                    // END START CAMERA
                }
            }
            // END TAKE IMAGE BY CAMERA
        }
    }

    /**
     * Rewrites the shared upload file twice: first scaled so its longer side is 2600 px, then
     * rotated upright. Both passes write JPEG at quality 100. The uri parameter is used only for
     * display through Picasso. For a 4000x3000 photo with no orientation tag, the first pass gives
     * 2600x1950 and the second gives 1950x2600.
     */
    private fun setPicture(uri: Uri) {
        val imgFile = FileUtil.getUploadFile(context)
        /**
         * scaling the picture so that its longer side is 2600 px, keeping its proportions
         */
        var outputStream: FileOutputStream? = null
        // The EXIF orientation is read before the first pass, which writes the file without EXIF.
        var exifOrientation: Int = ExifInterface.ORIENTATION_UNDEFINED
        try {
            outputStream = null
            exifOrientation = ExifInterface(imgFile.path).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            // Asks for a collection before decoding the full-size photo, since an OutOfMemoryError
            // is caught separately below.
            System.gc()
            var bm = BitmapFactory.decodeFile(imgFile.path)
            // scale picture to get right width-height proportion
            bm = scaleToActualAspectRatio(bm)
            outputStream = FileOutputStream(imgFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            bm.recycle()
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        /**
         * checking if picture has to be rotated
         */
        outputStream = null
        try {
            System.gc()
            var bm = BitmapFactory.decodeFile(imgFile.path)
            // Only UNDEFINED and the three rotate values have branches. ORIENTATION_NORMAL and the
            // mirrored values match none, so that bitmap is written back unrotated, even when it
            // is landscape.
            when (exifOrientation) {
                ExifInterface.ORIENTATION_UNDEFINED -> {
                    /*
                    if picture is in landscape, the EXIF header is empty and we rotate it to get a
                    portrait view
                     */
                    if (bm.width > bm.height) {
                        // Without an orientation tag, only a wider-than-tall image is turned 90
                        // degrees; a portrait image is kept as it is.
                        bm = rotateImage(bm, 90F)
                    }
                }

                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    // if picture is rotated in EXIF header, we rotate it to get a portrait view
                    bm = rotateImage(bm, 90F)
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> { // if picture is rotated in EXIF header, we rotate it back
                    bm = rotateImage(bm, 180F)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    // if picture is rotated in EXIF header, we rotate it to get a portrait view
                    bm = rotateImage(bm, 270F)
                }
            }
            outputStream = FileOutputStream(imgFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            bm?.recycle()
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(
                requireContext(),
                "Das Bild konnte nicht automatisch gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG
            ).show()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // END CHECKING IF PICTURE HAS TO BE ROTATED
        PiwikUtils.event(requireContext(), "scan", "capture")
        binding.bonusPictureUploadPictureContainer.visibility = View.VISIBLE
        // The same Uri is reused for every photo, so the cached image is dropped first; otherwise
        // the previous photo would show.
        Picasso.get().invalidate(uri)
        // Width 1024 with height 0 keeps the aspect ratio. setPolygonView is posted to the
        // container so it runs after the new drawable has been laid out.
        Picasso.get().load(uri).resize(1024, 0).into(binding.bonusPictureUploadPicture, object : Callback {
                override fun onSuccess() {
                    try {
                        binding.bonusPictureUploadPictureContainer.post {
                            setPolygonView()
                        }
                    } catch (e: Exception) {
                        CrashSender().sendCustomError(requireContext(),"uploadInvoice -> setPicture -> post: setPolygon")
                    }
                }

                override fun onError(e: Exception?) {}
            })
        // Its next button opens the camera only while mCaptureState is still true, then clears it.
        val message = getString(R.string.bonus_upload_subtitle_scan)
        val scanDialog = InfoDialog.newInstance(message, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                if (mCaptureState) {
                    imageByCamera()
                    mCaptureState = false
                }
            }
        })
        scanDialog.show(if (mParent != null) mParent!!.supportFragmentManager else null!!,
            "DialogSickCertificate")
        binding.bonusPictureUploadPictureStartCameraButton.visibility = View.GONE
        binding.bonusPictureUploadButtonTakePictureButtonPlaceholder.visibility = View.GONE
        // After a capture only the crop controls are shown; the upload controls appear after
        // cropImage.
        binding.bonusPictureUploadButtonCropPictureButtonContainer.visibility = View.VISIBLE
        binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.GONE
    }

    /**
     * Snapshots the displayed picture and places the handles on its four corners. The polygon is
     * sized to the snapshot plus handle width and padding; for an 800x600 snapshot, padding 16 and
     * handle width 24, that is 856x632. Any failure is reported through whichever context is still
     * available.
     */
    fun setPolygonView() {
        try {
            val tempBitmap = BitmapUtils.getBitmapFromView(binding.bonusPictureUploadPicture)!!
            val pointFMap = getEdgePoints(tempBitmap)
            binding.bonusPictureUploadPolygonView.points = pointFMap
            binding.bonusPictureUploadPolygonView.visibility = View.VISIBLE
            val padding =
                requireContext().resources.getDimension(R.dimen.scanPadding).toInt()
            val polygonViewWidth =
                requireContext().resources.getDimension(R.dimen.crop_handle_width).toInt()
            val layoutParams = FrameLayout.LayoutParams(
                tempBitmap.width + polygonViewWidth + padding * 2,
                tempBitmap.height + padding * 2
            )
            layoutParams.gravity = Gravity.CENTER
            binding.bonusPictureUploadPolygonView.layoutParams = layoutParams
        } catch (e: Exception) {
            if (context != null) {
                CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPolygonView:" + e.message)
            } else if (getActivity() != null) {
                CrashSender().sendCustomError(requireActivity(), "uploadInvoice -> setPolygonView:" + e.message)
            }
        }
    }

    /**
     * Corner points are first ordered and checked by the polygon view, with the full outline as
     * fallback.
     */
    private fun getEdgePoints(tempBitmap: Bitmap): Map<Int, PointF> {
        val pointFList = getContourEdgePoints(tempBitmap)
        return orderedValidEdgePoints(tempBitmap, pointFList)
    }

    /**
     * Returns the snapshot's corners clockwise from the top left, so the initial selection is the
     * whole picture.
     */
    private fun getContourEdgePoints(tempBitmap: Bitmap): List<PointF> {
        val pointFList: MutableList<PointF> = ArrayList()
        pointFList.add(PointF(0.0f, 0.0f))
        pointFList.add(PointF(tempBitmap.width.toFloat(), 0.0f))
        pointFList.add(PointF(tempBitmap.width.toFloat(), tempBitmap.height.toFloat()))
        pointFList.add(PointF(0.0f, tempBitmap.height.toFloat()))
        return pointFList
    }

    /**
     * Same corners keyed 0 to 3, used when the polygon view rejects the ordered shape.
     */
    private fun getOutlinePoints(tempBitmap: Bitmap): Map<Int, PointF> {
        val outlinePoints: MutableMap<Int, PointF> = HashMap()
        outlinePoints[0] = PointF(0f, 0f)
        outlinePoints[1] = PointF(tempBitmap.width.toFloat(), 0f)
        outlinePoints[2] = PointF(tempBitmap.width.toFloat(), tempBitmap.height.toFloat())
        outlinePoints[3] = PointF(0f, tempBitmap.height.toFloat())
        return outlinePoints
    }

    /**
     * Ordering and validity come from the polygon view's own getOrderedPoints and isValidShape. If
     * the shape is rejected, the full-picture outline is used instead.
     */
    private fun orderedValidEdgePoints(tempBitmap: Bitmap, pointFList: List<PointF>): Map<Int, PointF> {
        var pointFMap = binding.bonusPictureUploadPolygonView.getOrderedPoints(pointFList)
        if (!binding.bonusPictureUploadPolygonView.isValidShape(pointFMap)) {
            pointFMap = getOutlinePoints(tempBitmap)
        }
        return pointFMap
    }

    /**
     * Turns view-pixel positions into fractions of the snapshot size, so they can be applied to
     * the larger original photo. Keys 0 to 3 must all be present. For example, (400,300) in an
     * 800x600 snapshot becomes (0.5,0.5).
     */
    private fun getNormalizedPoints(
        unnormalizedPoints: Map<Int, PointF>,
        tempBitmap: Bitmap,
    ): Map<Int, PointF> {
        val normalizedPoints: MutableMap<Int, PointF> = HashMap()
        normalizedPoints[0] = PointF(unnormalizedPoints[0]!!.x / tempBitmap.width, unnormalizedPoints[0]!!.y / tempBitmap.height)
        normalizedPoints[1] = PointF(unnormalizedPoints[1]!!.x / tempBitmap.width, unnormalizedPoints[1]!!.y / tempBitmap.height)
        normalizedPoints[2] = PointF(unnormalizedPoints[2]!!.x / tempBitmap.width, unnormalizedPoints[2]!!.y / tempBitmap.height)
        normalizedPoints[3] = PointF(unnormalizedPoints[3]!!.x / tempBitmap.width, unnormalizedPoints[3]!!.y / tempBitmap.height)
        return normalizedPoints
    }

    /**
     * The user's polygon is measured on the view snapshot, normalised, and scaled to the original
     * photo read from mUri. A perspective matrix then maps it onto a rectangle of the current
     * document size. The result overwrites the upload file as JPEG quality 80. mUri must have been
     * set by onActivityResult after the last setStartViewSettings.
     */
    @SuppressLint("SuspiciousIndentation", "CheckResult")
    private fun cropImage() {
        try {
            val tempBitmap = BitmapUtils.getBitmapFromView(binding.bonusPictureUploadPicture)!!
            val points = binding.bonusPictureUploadPolygonView.points
            val normalizedPoints = getNormalizedPoints(points, tempBitmap)
            val originalBitmap = BitmapFactory.decodeStream(
                if (mUri != null)
                    requireContext().contentResolver.openInputStream(mUri!!)
                else null
            )
            val originalWidth = originalBitmap.width
            val originalHeight = originalBitmap.height
            val xRatio = originalWidth.toFloat()
            val yRatio = originalHeight.toFloat()
            // Source points are scaled to original pixels. For a 1950x2600 original, (0.5,0.5)
            // becomes (975,1300). The order is key 0, 1, 3, 2, so key 3 maps to the bottom-right
            // target corner and key 2 to the bottom-left.
            val points1 = floatArrayOf(
                normalizedPoints[0]!!.x * xRatio, normalizedPoints[0]!!.y * yRatio,
                normalizedPoints[1]!!.x * xRatio, normalizedPoints[1]!!.y * yRatio, normalizedPoints[3]!!.x * xRatio,
                normalizedPoints[3]!!.y * yRatio, normalizedPoints[2]!!.x * xRatio, normalizedPoints[2]!!.y * yRatio
            )
            val outPointWidth = currentDocumentTypeWidth
            val outPointHeight = currentDocumentTypeHeight
            // The output size comes only from the selected format and orientation, not from the
            // polygon. A4 portrait always yields 2480x3508, whatever the selection looks like.
            val croppedBitmap = Bitmap.createBitmap(outPointWidth, outPointHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(croppedBitmap)
            val paint = Paint()
            paint.isAntiAlias = true
            val points2 = floatArrayOf(
                0f, 0f, outPointWidth.toFloat(), 0f,
                outPointWidth.toFloat(), outPointHeight.toFloat(), 0f, outPointHeight.toFloat()
            )
            val matrix = Matrix()
            matrix.setPolyToPoly(points1, 0, points2, 0, 4)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
            canvas.drawBitmap(originalBitmap, matrix, null)
            val croppedImage = FileUtil.getUploadFile(context)
            val fos = FileOutputStream(croppedImage)
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            fos.close()
            // The cropped file has the same path as before, so the cached copy is dropped before
            // it is shown.
            Picasso.get().invalidate(croppedImage)
            Picasso.get().load(croppedImage).resize(1024, 0).into(binding.bonusPictureUploadPicture)
            binding.bonusPictureUploadButtonPictureTakenButtonContainer.visibility = View.VISIBLE
            val message = getString(R.string.bonus_upload_check_subtitle)
            val checkDialog = InfoDialog.newInstance(
                message, object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
            checkDialog.show(if (mParent != null) mParent!!.supportFragmentManager else null!!,
                "DialogSickCertificateCheck")
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> cropImage: ${e.message}")
            Toast.makeText(requireContext(),
                "Es ist ein Fehler beim verarbeiten des Bildes aufgetreten. Bitte versuchen Sie es später noch einmal.", Toast.LENGTH_LONG
            ).show()
        }
        // These views are hidden whether or not the crop succeeded, so after a failure the crop
        // controls are gone too.
        binding.bonusPictureUploadPolygonView.visibility = View.GONE
        binding.bonusPictureUploadPictureStartCameraButton.visibility = View.GONE
        binding.bonusPictureUploadButtonCropPictureButtonContainer.visibility = View.GONE
    }

    /**
     * Each tap turns the stored file 90 degrees clockwise and rescales it to a longest side of
     * 2600. It then reloads the picture and places the polygon again. Four taps return the image
     * to its starting orientation.
     */
    private fun rotateImageNext() {
        val imgFile = FileUtil.getUploadFile(context)
        var outputStream: FileOutputStream? = null
        try {
            System.gc()
            var bm = BitmapFactory.decodeFile(imgFile.path)
            bm = scaleToActualAspectRatio(bm)
            outputStream = null
            bm = rotateImage(bm, 90f)
            outputStream = FileOutputStream(imgFile)
            bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            bm.recycle()
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImage: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
        } catch (e: OutOfMemoryError) {
            // Shares the setPicture report text, while the toast names the rotation.
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> setPicture: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(
                requireContext(), "Das Bild konnte nicht gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG
            ).show()
        } finally {
            try {
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        binding.bonusPictureUploadPictureContainer.visibility = View.VISIBLE
        try {
            Picasso.get().invalidate(imgFile)
            Picasso.get().load(imgFile).resize(1024, 0)
                .into(binding.bonusPictureUploadPicture, object : Callback {
                    override fun onSuccess() {
                        try {
                            binding.bonusPictureUploadPictureContainer.post {
                                setPolygonView()
                            }
                        } catch (e: Exception) {
                            CrashSender().sendCustomError(
                                requireContext(), "uploadInvoice -> rotateImageNext -> post: setPolygon")
                            Toast.makeText(
                                requireContext(),
                                "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }

                    override fun onError(e: Exception?) {
                        CrashSender().sendCustomError(requireContext(),
                            "uploadInvoice -> rotateImageNext -> resize onError")
                        Toast.makeText(requireContext(),
                            "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.", Toast.LENGTH_LONG).show()
                    }
                })
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> rotateImageNext -> Picasso catch")
            Toast.makeText(requireContext(), "Das Bild konnte nicht rotiert werden, da es zu Fehlern gekommen ist.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Positive angles turn clockwise on screen. A 90 or 270 degree turn swaps the dimensions, so
     * 2600x1950 becomes 1950x2600, and filtering smooths the result.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        val rotatedBitmap = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        return rotatedBitmap
    }

    /**
     * This method scales a given bitmap image so that its longer side is 2600 px while
     * keeping its proportions. It scales differently depending on
     * if it is portrait or landscape.
     *
     * @param image : bitmap image that has to be scaled
     * @return bitmap image scaled to the correct proportions, or the given image if scaling failed
     */
    private fun scaleToActualAspectRatio(image: Bitmap): Bitmap {
        val maxHeight = 2600
        val maxWidth = 2600
        var height: Int
        var width: Int
        val ratio = image.width.toFloat() / image.height
        /*
        Get the orientation of the image. If ratio > 1, the orientation is landscape and
        the width is limited, otherwise the height.
         */
        if (ratio > 1) {
            width = maxWidth
            height = (width / ratio).toInt()
        } else {
            height = maxHeight
            width = (height * ratio).toInt()
        }
        try {
            val bitmap = Bitmap.createScaledBitmap(image, width, height, true)
            return bitmap
        } catch (e: Exception) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> scaleToActualAspectRatio: ${e.message}")
            Log.e("selsano-BonusApp", "Error: ${e.message}")
            Toast.makeText(
                requireContext(), "Das Bild konnte nicht skaliert werden, da es zu Fehlern gekommen ist." +
                        " Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu diesem Problem.", Toast.LENGTH_LONG
            ).show()
        } catch (e: OutOfMemoryError) {
            CrashSender().sendCustomError(requireContext(), "uploadInvoice -> scaleToActualAspectRatio: OutOfMemoryError")
            Log.e("selsano-BonusApp", "OutOfMemoryError: ")
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
        }
        // Reached only when createScaledBitmap failed, so callers continue with the original size.
        return image
    }

    /**
     * With RESULT_OK, only the camera code is handled, and any other code does nothing. Without
     * RESULT_OK, REQUEST_CODE shows a toast and loads the image Uri, while the camera code means
     * no usable photo and only a toast appears.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // take picture from camera
            if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
                try {
                    // Uses the application context when the fragment has neither activity nor
                    // context, otherwise the activity or context. This way the Uri is found even
                    // while detached.
                    mUri = if (activity == null && context == null) {
                        FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                    } else {
                        if (context == null) {
                            FileUtil.getUploadImageFileUri(
                                requireActivity())
                        } else {
                            FileUtil.getUploadImageFileUri(context)
                        }
                    }
                    // Starts the scale, rotate and display chain on the file the camera wrote.
                    setPicture(mUri!!)
                } catch (e: Exception) {
                    CrashSender().sendCustomError(requireContext(),
                        "onActivityResult -> Context null")
                    Toast.makeText(requireContext(),
                        "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder " +
                                "kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
                }
                return
            }
        } else if (requestCode == REQUEST_CODE) {
            Toast.makeText(requireContext(), "Scanner nicht unterstützt", Toast.LENGTH_LONG).show()
            try {
                mUri = if (activity == null && context == null) {
                    FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                } else {
                    if (context == null) {
                        FileUtil.getUploadImageFileUri(
                            requireActivity()
                        )
                    } else {
                        FileUtil.getUploadImageFileUri(context)
                    }
                }
                // Fits the image inside 1024x1024 for display only; the file itself is not
                // changed.
                Picasso.get().load(mUri)
                    .resize(1024, 1024)
                    .centerInside()
                    .into(binding.bonusPictureUploadPicture)
            } catch (e: Exception) {
                CrashSender().sendCustomError(
                    requireContext(), "onActivityResult -> Context null oder Scanner nicht unterstützt: Uri or target null"
                )
                Toast.makeText(requireContext(),
                    "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder " +
                            "kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
            }
            return
        } else if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
            // Covers a cancelled or failed camera capture; no state is reset.
            Toast.makeText(requireContext(), "Leider hat die Kamera kein korrektes Bild wiedergeben.",Toast.LENGTH_LONG).show()
            return
        }

    }

    /**
     * checking if already has permission to use camera
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), android.Manifest.permission.CAMERA
                )
            ) {
                // Requests made here go through the activity with the same request code as
                // imageByCamera's fragment request.
                ConfirmationDialogFragment
                    .newInstance(
                        R.string.camera_permission_confirmation,
                        R.string.camera_permission_not_granted
                    ) { _, _ ->
                        val permissions = arrayOf(android.Manifest.permission.CAMERA)
                        ActivityCompat.requestPermissions(
                            requireActivity(), permissions, REQUEST_CAMERA_PERMISSION)
                    }
                    .show(requireActivity().supportFragmentManager, FRAGMENT_DIALOG)
            } else {
                try {
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(android.Manifest.permission.CAMERA),
                        REQUEST_CAMERA_PERMISSION
                    )
                } catch (e: Exception) {
                    Log.e("selsano-BonusApp", "Could not request permission")
                }
            }
        }
    }
    // endregion

    // ##################################################################################
    // region LIFECYCLE METHODS
    // ##################################################################################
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
     * Clears the arguments bundle when the view is torn down, unless the activity is being
     * recreated for a configuration change.
     */
    override fun onDestroyView() {
        // activity?.isChangingConfigurations != true is also true when the activity is null, so
        // the arguments are cleared in that case too.
        if (arguments != null && activity?.isChangingConfigurations != true) requireArguments().clear()
        super.onDestroyView()
    }

    /**
     * mParent stays null for any other host, and the dialog helpers that force-unwrap it would
     * then throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }
    // endregion

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A single granted CAMERA result re-enters imageByCamera, which now sees the grant and
        // launches the camera. An empty or denied result shows the not-granted toast.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissions.size == 1 &&
                grantResults.size == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                imageByCamera()
            }
            if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(requireContext(), R.string.camera_permission_not_granted,
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    // Holds data of formats
    object A6 {
        var label = "A6"
        var pixelsWidth = 1240
        var pixelsHeight = 1748
        var widthLabel = "10,5 cm"
        var heightLabel = "14,8 cm"
    }

    object A5 {
        var label = "A5"
        var pixelsWidth = 1748
        var pixelsHeight = 2480
        var widthLabel = "14,8 cm"
        var heightLabel = "21 cm"
    }

    object A4 {
        var label = "A4"
        var pixelsWidth = 2480
        var pixelsHeight = 3508
        var widthLabel = "21 cm"
        var heightLabel = "29,7 cm"
    }

    /**
     * Argument keys. onCreate reads ARG_CONDUCTION and ARG_CONDUCT_MEASURE; this class never reads
     * ARG_MEASURE.
     */
    companion object {
        const val ARG_CONDUCTION: String = "conduction"
        const val ARG_CONDUCT_MEASURE: String = "conductMeasure"
        const val ARG_MEASURE: String = "measure"

    }

}
