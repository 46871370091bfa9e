/*
 * Runs a one-photo submission screen: the user photographs something with the device camera, and
 * the captured JPEG is rescaled and turned upright in place. The picture is then shown for review
 * and sent. Sending runs as a fixed chain of callbacks: startSession gets a session id,
 * uploadSignature uploads the decoded upload file as a page, and finishConductMeasure submits
 * mConductMeasure carrying that session id and page id. mCaptureState decides whether the opening
 * info dialog launches the camera itself or the user must press the camera button. Camera
 * permission is asked for on the first resume and again from imageByCamera, and a grant re-enters
 * imageByCamera through onRequestPermissionsResult.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.fragments.ConfirmationDialogFragment
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.FileUtil
import de.selsano.bonusapp.utils.PermissionUtils
import de.selsano.bonusapp.views.UploadPopUpView
import de.selsano.sharedlib.utils.PiwikUtils

import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * Create it through newInstance: onCreate casts both arguments to non-null types, so a bundle
 * lacking either key fails there.
 */
class FitcashPracticeSignPictureFragment : Fragment() {

    private var mPictureUploadPicture: ImageView? = null
    private var mPictureUploadPictureContainer: FrameLayout? = null
    /**
     * Set on the first onResume, so checkPermissions runs once per fragment instance.
     */
    private var permissionChecked = false
    private var mPictureUploadButtonFix: Button? = null
    private var mPictureUploadPictureStartCameraButton: ImageButton? = null
    private var mPictureUploadButtonUpload: Button? = null
    private var mPictureUploadButtonCancel: Button? = null
    private var mPictureUploadButtonTakePictureButtonPlaceholder: View? = null
    private var mPictureUploadButtonPictureTakenButtonContainer: LinearLayout? = null
    private var mPictureUploadProgress: LinearLayout? = null
    private var mPictureUploadSendPopUp: UploadPopUpView? = null
    /**
     * Cleared by setStartViewSettings and set in onActivityResult to the upload image URI that the
     * camera was told to write to.
     */
    private var mUri: Uri? = null
    /**
     * Request code shared by imageByCamera and checkPermissions, and matched in
     * onRequestPermissionsResult.
     */
    private val REQUEST_CAMERA_PERMISSION = 1
    /**
     * Request code of the capture intent, matched in onActivityResult for both the OK and the
     * non-OK outcome.
     */
    private var REQUEST_IMAGE_SELECTOR_CAMERA = 4
    private val FRAGMENT_DIALOG = "dialog"
    /**
     * Compared only in onActivityResult, in the branch where the result is not RESULT_OK.
     */
    private var REQUEST_CODE = 99
    /**
     * Set in onAttach only when the host is MainActivity; several paths dereference it with !! and
     * need that host.
     */
    private var mParent: MainActivity? = null
    /**
     * Replaced in onCreate by the passed-in object, then filled with clientSecret, sessionId and
     * page ids before submission.
     */
    private var mConductMeasure = ConductMeasure()
    /**
     * While true, setStartViewSettings opens the start dialog and hides the camera button. The
     * dialog's OK launches the camera and sets it false, so later resets and dialogs do not
     * relaunch the camera.
     */
    private var mCaptureState = true
    /**
     * Supplies the screen title and is passed to openFitcashFinish after a successful submission.
     */
    private var mMeasure: Measure? = null

    /**
     * Read-only alias of mParent, used when showing the start dialog.
     */
    private val parent: MainActivity?
        get() = mParent


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            mConductMeasure = it.getSerializable(ARG_CONDUCT_MEASURE) as ConductMeasure
            mMeasure = it.getSerializable(ARG_MEASURE) as Measure
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fitcash_practice_sign, container, false)
    }

    /**
     * Binds every view before wiring listeners and calling setStartViewSettings, because that call
     * and the listeners use these fields. setStartViewSettings may open the start dialog at once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.findViewById<View>(R.id.bonusPictureUploadTitle) as TextView).text = mMeasure?.name
        mPictureUploadPicture = view.findViewById<View>(R.id.bonusPictureUploadPicture) as ImageView
        mPictureUploadPictureContainer = view.findViewById<View>(R.id.bonusPictureUploadPictureContainer) as FrameLayout
        mPictureUploadButtonFix = view.findViewById<View>(R.id.bonusPictureUploadButtonFix) as Button
        mPictureUploadPictureStartCameraButton = view.findViewById<View>(R.id.bonusPictureUploadPictureStartCameraButton) as ImageButton
        mPictureUploadButtonUpload = view.findViewById<View>(R.id.bonusPictureUploadButtonUpload) as Button
        mPictureUploadButtonCancel = view.findViewById<View>(R.id.bonusPictureUploadButtonCancel) as Button

        mPictureUploadButtonTakePictureButtonPlaceholder = view.findViewById(R.id.bonusPictureUploadButtonTakePictureButtonPlaceholder)
        mPictureUploadButtonPictureTakenButtonContainer = view.findViewById<View>(R.id.bonusPictureUploadButtonPictureTakenButtonContainer) as LinearLayout
        mPictureUploadProgress = view.findViewById<View>(R.id.bonusPictureUploadProgress) as LinearLayout
        mPictureUploadSendPopUp = view.findViewById<View>(R.id.bonusPictureUploadSendPopUp) as UploadPopUpView

        mPictureUploadButtonFix?.setOnClickListener { startAgain() }
        mPictureUploadPictureStartCameraButton?.setOnClickListener { imageByCamera() }
        // The Upload button only reveals the confirmation pop-up; the send itself waits for the
        // pop-up's send click.
        mPictureUploadButtonUpload?.setOnClickListener { confirmFinishUploadDocument() }
        mPictureUploadButtonCancel?.setOnClickListener { Toast.makeText(context, "Measure canceled", Toast.LENGTH_SHORT).show() }
        // Entry point of the send chain startSession → uploadSignature → finishConductMeasure.
        mPictureUploadSendPopUp?.setOnSendClickedListener { startSession() }
        // Throws if the host is not MainActivity, since mParent then stays null.
        mPictureUploadSendPopUp?.setOnDataProtectionLinkClickedListener { mParent!!.openDataProtection() }
        mPictureUploadSendPopUp?.setDescriptionText(R.string.bonus_upload_send_pop_up_practice_sign_text)
        mPictureUploadSendPopUp?.setConfirmationTextId(R.string.bonus_upload_send_pop_up_picture_confirm_text)

        // Empties any upload ids the passed-in ConductMeasure already carries, so the submission
        // holds only pages added from this screen.
        mConductMeasure.uploadIds = emptyArray()

        setStartViewSettings()
        // Records an analytics page view under the event name used by the other tracking calls in
        // this class.
        requireContext()?.let { PiwikUtils.track(it, "praxisschild") }
    }

    /**
     * Retake path of the Fix button. It clears mCaptureState first so that setStartViewSettings
     * shows the camera button and skips the start dialog, then opens the camera directly.
     */
    private fun startAgain() {
        mCaptureState = false
        setStartViewSettings()
        imageByCamera()
    }

    /**
     * Each send makes a new random client secret and stores it on mConductMeasure before the
     * session request. On success the session id is stored and the upload starts from inside the
     * callback.
     */
    private fun startSession() {
        val clientSecret = UUID.randomUUID().toString()
        mConductMeasure!!.clientSecret = clientSecret

        val apiClient = APIClient.getInstance()
        apiClient.startSession(requireContext(), clientSecret, object : APICallback<Session> {
            override fun success(session: Session?) {
                // A null session yields an empty sessionId, and uploadSignature still runs with
                // it.
                val secret = session?.sessionId ?: ""
                mConductMeasure.sessionId = secret
                uploadSignature()
            }

            override fun failed(exception: Throwable?, statusCode: Int?, response: String?, vararg errorIdentifiers: String) {
            }
        })
    }

    /**
     * Restores the pre-photo layout: the preview is hidden, the placeholder is shown instead of
     * the Fix/Upload container, and progress is hidden. The camera button appears only once
     * mCaptureState is false.
     */
    private fun setStartViewSettings() {
        mUri = null

        if (mCaptureState) {
            showStartInfoDialog()
            mPictureUploadPictureStartCameraButton?.visibility = View.GONE
        } else {
            mPictureUploadPictureStartCameraButton?.visibility = View.VISIBLE
        }

        mPictureUploadPictureContainer?.visibility = View.GONE

        mPictureUploadButtonTakePictureButtonPlaceholder?.visibility = View.VISIBLE
        mPictureUploadButtonPictureTakenButtonContainer?.visibility = View.GONE
        mPictureUploadButtonUpload?.visibility = View.VISIBLE
        mPictureUploadButtonUpload?.isEnabled = true
        mPictureUploadButtonCancel?.visibility = View.GONE

        mPictureUploadProgress?.visibility = View.GONE
    }

    /**
     * The OK callback launches the camera only while the capture state is still true, then clears
     * it. A second dialog's OK therefore does nothing more.
     */
    private fun showStartInfoDialog() {
        val info = getString(R.string.bonus_practice_sign_start_dialog_description)
        val prevButtonText: String = getString(R.string.ok)
        val dialogFragment = InfoDialog.newInstance(info, prevButtonText, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                if (getCaptureState()) {
                    imageByCamera()
                    setCaptureState(false)
                }
            }
        })
        // Needs a MainActivity host; parent!! throws otherwise.
        dialogFragment.show(parent?.supportFragmentManager!!, "DialogUploadBonus")
    }

    private fun confirmFinishUploadDocument() {
        mPictureUploadSendPopUp?.visibility = View.VISIBLE
    }

    /**
     * Swaps the confirmation pop-up for the progress view, then decodes the upload file at full
     * size into a bitmap. setPicture has normally scaled that file to 2480 pixels on its longer
     * side. sessionId!! relies on startSession having stored a value first.
     */
    private fun uploadSignature() {
        mPictureUploadSendPopUp?.visibility = View.GONE
        mPictureUploadProgress?.visibility = View.VISIBLE
        mPictureUploadButtonPictureTakenButtonContainer?.visibility = View.GONE

        val bitmap = BitmapFactory.decodeFile(FileUtil.getUploadFile(context).path)
        val apiClient = APIClient.getInstance()
        apiClient.uploadDocument(requireContext(), mConductMeasure.sessionId!!, bitmap, "Signature", object : APICallback<Page> {
            override fun success(page: Page?) {
                // Throws if the page or its uploadId is null. On success the page id is added
                // before submission, which needs it.
                mConductMeasure.addPageId(page?.uploadId!!)
                finishConductMeasure()
            }

            override fun failed(exception: Throwable?, statusCode: Int?, response: String?, vararg errorIdentifiers: String) {
                onDocumentUploadedFailed(exception)
            }
        })
    }

    /**
     * Submits the filled ConductMeasure. On success it tracks completion and opens the finish
     * screen, unless the fragment has lost its context by then. An IOException raised while
     * building or calling the client goes to CrashSender only, and the user sees no message.
     */
    private fun finishConductMeasure() {
        try {
            val fitCashApiClient = FitcashAPIClient(requireContext())
            fitCashApiClient.fitcashConductMeasure(mConductMeasure, object : APICallback<Boolean> {
                override fun success(finish: Boolean?) {
                    val ctx = context ?: return
                    PiwikUtils.event(ctx, "praxisschild", "fertig")
                    mParent?.openFitcashFinish(mMeasure!!)
                }

                override fun failed(exception: Throwable?, statusCode: Int?, response: String?, vararg errorIdentifiers: String) {
                    val err = exception?.message ?: "Error finish conduct measure"
                    Log.e("BonusSignature", err)
                    showMessage("Beim Einreichen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal.")
                    // Clears the page ids after a failed submission. A retry through the send
                    // pop-up then uploads again and adds one fresh id instead of stacking a
                    // second.
                    mConductMeasure.uploadIds = emptyArray()
                }
            })
        } catch (e: IOException) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "BonusSignatureFragment -> finishConductMeasure: " + e.message)
        }
    }

    /**
     * Shows the exception's own message when there is one, otherwise a fixed German retry hint.
     */
    fun onDocumentUploadedFailed(exception: Throwable?) {
        val errorMessaage = exception?.message ?: "Ups! Etwas stimmt nicht. Bitte senden Sie das Praxisschild in ein paar Minuten noch einmal."
        showMessage(errorMessaage)
    }

    /**
     * Hides progress on the calling thread, then posts the toast to the main thread through the
     * activity. With no activity attached, no toast appears.
     */
    fun showMessage(message: String) {
        mPictureUploadProgress?.visibility = View.GONE

        activity?.runOnUiThread {
            try {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                Log.e("acme-app", "Could not show Toast, because of main thread exception")
            }
        }
    }

    /**
     * Does nothing without a context or when CAMERA is not declared in the manifest. Without a
     * runtime grant it only requests permission, and onRequestPermissionsResult calls back here on
     * a grant. Otherwise it starts the capture intent with the FileUtil URI as output. A missing
     * camera app or a failed start goes to CrashSender only.
     */
    fun imageByCamera() {
        if (context != null) {
            // Don't forget to add permission to manifest
            if (PermissionUtils.instance.hasPermissionInManifest(requireContext(), Manifest.permission.CAMERA)) {
                val permissionCamera: Int = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
                if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                } else {
                    val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Lets the camera app write the photo to the content URI passed as
                    // EXTRA_OUTPUT.
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                    if (imageCaptureIntent.resolveActivity(requireContext().packageManager) != null) {
                        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUploadImageFileUri(context))
                        try {
                            startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_SELECTOR_CAMERA)
                        } catch (e: Exception) {
                            val crashSender = CrashSender()
                            crashSender.sendCustomError(requireContext(), "practiceSign -> imageByCamera: Could not start image intent: " + e.message)
                        }
                    } else {
                        val crashSender = CrashSender()
                        crashSender.sendCustomError(requireContext(), "practiceSign -> imageByCamera: No app to resolve Intent ACTION_IMAGE_CAPTURE")
                    }
                }
            }
        }
    }

    /**
     * Processes the upload file in two passes, each decoding from disk and overwriting the same
     * file. Pass one scales and pass two turns the image using the EXIF data of the file pass one
     * wrote. The uri argument is used only to refresh the on-screen preview.
     */
    private fun setPicture(uri: Uri) {
        val imageFile = FileUtil.getUploadFile(context)
        var out: FileOutputStream? = null
        // 1. Bild auf die maximale Kantenlänge skalieren
        try {
            // Hint to free memory before decoding a full-size photo, to lower the chance of the
            // OutOfMemoryError handled below.
            System.gc()
            var image: Bitmap? = BitmapFactory.decodeFile(imageFile.path)
            // A failed decode gives null, and image!! throws into the Exception catch. The file
            // then stays as it was and pass two still runs.
            image = scaleToActualAspectRatio(image!!)
            out = FileOutputStream(imageFile)
            // Quality 100 JPEG, written back over the source file.
            image!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
            image?.recycle()
        } catch (e: Exception) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> setPicture: " + e.message)
            Log.e("acme-app", "Error: " + e.message)
        } catch (e: OutOfMemoryError) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> setPicture: OutOfMemoryError")
            Log.e("acme-app", "OutOfMemoryError: ")
        } finally {
            // out is shared by both passes and closed after each, whether or not the pass failed.
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // 2. Bild anhand der EXIF-Orientierung drehen
        try {
            System.gc()
            var image: Bitmap? = BitmapFactory.decodeFile(imageFile.path)
            val exif = ExifInterface(imageFile.path)
            // Defaults to 0 when the file has no orientation tag.
            val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            image = when (orientation) {
                ExifInterface.ORIENTATION_NORMAL -> image
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(image!!, 90f)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(image!!, 270f)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(image!!, 90f)
                // With no orientation value, a landscape bitmap is turned 90°. For example,
                // 2480×1860 becomes 1860×2480, while a portrait or square bitmap is kept.
                0 -> if (image!!.width > image!!.height) rotateImage(image!!, 90f) else image!!
                else -> image
                //ORIENTATION_UNDEFINED  = 0
            }
            out = FileOutputStream(imageFile)
            image!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
            image?.recycle()
        } catch (e: Exception) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> setPicture: " + e.message)
            Log.e("acme-app", "Error: " + e.message)
        } catch (e: OutOfMemoryError) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> setPicture: OutOfMemoryError")
            Log.e("acme-app", "OutOfMemoryError: ")
            // Only the out-of-memory case of this pass tells the user, saying the picture could
            // not be turned.
            Toast.makeText(requireContext(), "Das Bild konnte nicht automatisch gedreht werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Analytics event marking that a photo was captured and processed.
        PiwikUtils.event(requireContext(), "praxisschild", "capture")
        // Bild anzeigen
        if (mPictureUploadPicture != null) {
            mPictureUploadPictureContainer?.visibility = View.VISIBLE
            // Wegen Änderungen am Bild
            Picasso.get().invalidate(uri)
            Picasso.get().load(uri)
                    .resize(1024, 0)
                    .into(mPictureUploadPicture, object : Callback {
                        override fun onSuccess() {
                        }

                        override fun onError(e: Exception?) {
                        }
                    })

        } else {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> setPicture: submitInvoiceUploadUploadPicture is null")
            Toast.makeText(requireContext(), "Es gab ein Problem beim Verarbeiten des Bildes. Bitte versuchen Sie es noch einmal.", Toast.LENGTH_LONG).show()
        }

        val info = getString(R.string.bonus_upload_check_subtitle)

        // Review dialog shown after every capture. Its OK relaunches the camera only if
        // mCaptureState is still true, which after the start dialog or startAgain it no longer is.
        val dialogFragment = InfoDialog.newInstance(info, object : InfoDialog.OnNextButtonClicked {
            override fun onNextClicked() {
                if (getMCaptureState()) {
                    imageByCamera()
                    setMCaptureState(false)
                }
            }
        })
        // Needs a MainActivity host; mParent?.supportFragmentManager!! throws otherwise.
        dialogFragment.show(mParent?.supportFragmentManager!!, "DialogBonusPracticeSignCheck")

        // Switches to the review layout: the camera button and placeholder hide, and the
        // Fix/Upload container shows.
        mPictureUploadPictureStartCameraButton?.visibility = View.GONE
        mPictureUploadButtonTakePictureButtonPlaceholder?.visibility = View.GONE
        mPictureUploadButtonPictureTakenButtonContainer?.visibility = View.VISIBLE
    }

    /**
     * Returns a new bitmap rotated by angle with filtering. For 90 and 270 the width and height
     * swap. The source bitmap is left untouched.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        // create a matrix object
        val matrix = Matrix()
        matrix.postRotate(angle)
        // create a new bitmap from the original using the matrix to transform the result
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /**
     * Sets the longer side to 2480 and derives the other from the ratio, truncated. For example,
     * 4000×3000 (ratio 1.333) gives 2480×1860 and 3000×4000 (ratio 0.75) gives 1860×2480. A square
     * image goes to the else branch as 2480×2480. Images smaller than 2480 are enlarged. On any
     * failure the original is returned unchanged after a toast.
     */
    private fun scaleToActualAspectRatio(image: Bitmap): Bitmap {
        val ratio = image.width.toFloat() / image.height
        val maxSize = 2480
        var width = maxSize
        var height = maxSize
        if (ratio > 1) {
            width = maxSize
            height = (width / ratio).toInt()
        } else {
            height = maxSize
            width = (height * ratio).toInt()
        }
        return try {
            Bitmap.createScaledBitmap(image, width, height, true)
        } catch (e: Exception) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> scaleToActualAspectRatio: " + e.message)
            Log.e("acme-app", "Error: " + e.message)
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da es zu Fehlern gekommen ist. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu diesem Problem.", Toast.LENGTH_LONG).show()
            image
        } catch (e: OutOfMemoryError) {
            val crashSender = CrashSender()
            crashSender.sendCustomError(requireContext(), "practiceSign -> scaleToActualAspectRatio: OutOfMemoryError")
            Log.e("acme-app", "OutOfMemoryError: ")
            Toast.makeText(requireContext(), "Das Bild konnte nicht skaliert werden, da der App nicht genug Speicher zur Verfügung stehen.", Toast.LENGTH_LONG).show()
            image
        }
    }

    /**
     * Handles three cases. An OK camera result resolves the upload URI and runs setPicture. A
     * non-OK result carrying REQUEST_CODE shows a toast and loads the URI into the preview. A
     * non-OK camera result only shows a toast. An OK result with any other code is ignored.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
                try {
                    // Picks the first available context, falling back to the application context,
                    // because the result can arrive while the fragment is not attached.
                    if (activity == null && context == null) {
                        mUri = FileUtil.getUploadImageFileUri(MainApplication.applicationContext())
                    } else if (context == null) {
                        mUri = FileUtil.getUploadImageFileUri(activity)
                    } else {
                        mUri = FileUtil.getUploadImageFileUri(context)
                    }
                    setPicture(mUri!!)
                } catch (e: Exception) {
                    val crashSender = CrashSender()
                    // Every failure here is reported with the same fixed message, whatever its
                    // cause.
                    crashSender.sendCustomError(requireContext(), "onActivityResult -> Context null")
                    Toast.makeText(requireContext(), "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
                }
            }
        } else if (requestCode == REQUEST_CODE) {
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
                        .into(mPictureUploadPicture)
            } catch (e: Exception) {
                val crashSender = CrashSender()
                crashSender.sendCustomError(requireContext(), "onActivityResult -> Context null oder Scanner nicht unterstützt: Uri or target null")
                Toast.makeText(requireContext(), "Es gab ein Problem beim Übernehmen des Fotos. Bitte versuchen Sie es noch einmal oder kontaktieren Sie uns zu dem Problem.", Toast.LENGTH_LONG).show()
            }
        } else if (requestCode == REQUEST_IMAGE_SELECTOR_CAMERA) {
            Toast.makeText(requireContext(), "Leider hat die Kamera kein korrektes Bild wiedergeben.", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Runs only when CAMERA is not granted. If a rationale should be shown, a confirmation
     * dialog's listener makes the request; otherwise the request is made at once. Both go through
     * ActivityCompat with the activity, so their result is delivered to the activity rather than
     * to this fragment's requestPermissions path used in imageByCamera.
     */
    private fun checkPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                ConfirmationDialogFragment.newInstance(R.string.camera_permission_confirmation, R.string.camera_permission_not_granted,
                        DialogInterface.OnClickListener { dialog, which ->
                            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                        }).show(requireActivity().supportFragmentManager, FRAGMENT_DIALOG)
            } else {
                try {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
                } catch (e: Exception) {
                    Log.e("acme-app", "Could not request permission")
                }
            }
        }
    }

    /**
     * onViewCreated has already run, so the start dialog may already be on screen when the
     * permission prompt appears.
     */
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
     * Hosts other than MainActivity leave mParent null, and the !! uses of mParent or parent then
     * throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    /**
     * A single granted result re-enters imageByCamera to start the capture. A denial or an empty
     * result, as when the request is cancelled, shows the not-granted toast. Each check stands
     * alone.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (permissions.size == 1 &&
                    grantResults.size == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageByCamera()
            }
            if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(requireContext(), R.string.camera_permission_not_granted, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Read by the start dialog's callback; getMCaptureState reads the same field for the review
     * dialog.
     */
    fun getCaptureState(): Boolean {
        return mCaptureState
    }

    fun getMCaptureState(): Boolean {
        return mCaptureState
    }

    /**
     * Called from the start dialog's callback after launching the camera; setMCaptureState writes
     * the same field for the review dialog.
     */
    fun setCaptureState(captureState: Boolean) {
        mCaptureState = captureState
    }

    fun setMCaptureState(MCaptureState: Boolean) {
        mCaptureState = MCaptureState
    }

    /**
     * newInstance stores both serializable arguments under the keys that onCreate reads back.
     */
    companion object {

        private val ARG_CONDUCT_MEASURE = "conductMeasure"
        private val ARG_MEASURE = "measure"

        @JvmStatic
        fun newInstance(conductMeasure: ConductMeasure, measure: Measure): FitcashPracticeSignPictureFragment {
            val fragment = FitcashPracticeSignPictureFragment()
            val args = Bundle()
            args.putSerializable(ARG_CONDUCT_MEASURE, conductMeasure)
            args.putSerializable(ARG_MEASURE, measure)
            fragment.arguments = args
            return fragment
        }
    }
}
