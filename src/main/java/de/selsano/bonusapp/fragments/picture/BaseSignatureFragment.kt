/*
 * Collects a handwritten signature, checks it and submits it to the backend as a document page.
 * The ready button runs checkSignature, which shows an info dialog for an empty pad or too few
 * dark pixels and otherwise reveals the upload pop-up. Its send action calls startSession, which
 * stores a fresh client secret and opens a session. uploadSignature then sends the bitmap and
 * records the returned page id before calling finishConductMeasure, which subclasses override.
 * isSubmitting blocks repeated sends and is cleared when a request fails or the fragment is
 * detached.
 */
package de.selsano.bonusapp.fragments.picture

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.simplify.ink.isViewEmpty
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.databinding.FragmentFitcashSignatureBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.BabyBonusConduction
import de.selsano.bonusapp.models.BaseConductMeasure
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.BitmapUtils
import de.selsano.sharedlib.utils.PiwikUtils
import java.util.UUID

open class BaseSignatureFragment : Fragment() {
    /**
     * Replaced by the argument in onCreate; submission fills in its clientSecret, sessionId and
     * page ids.
     */
    var mConductMeasure: BaseConductMeasure = BaseConductMeasure()
    /**
     * Passed unchanged to uploadDocument as the document type; nothing in this class assigns it.
     */
    var currentUploadType = ""
    /**
     * Set when a send starts and not cleared on success, so the pop-up cannot trigger a second
     * upload.
     */
    var isSubmitting = false
    /**
     * Only set when the host is MainActivity; the dialog and data-protection handlers dereference
     * it with !!.
     */
    var mParent: MainActivity? = null

    var conduction: BabyBonusConduction? = null

    private lateinit var binding: FragmentFitcashSignatureBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If arguments exist but lack this key, the null cast throws, so callers must always
            // supply the conduct measure.
            mConductMeasure = it.getSerializable(ARG_CONDUCT_MEASURE) as BaseConductMeasure
            // The key check keeps conduction null when absent instead of casting a missing value.
            if (it.containsKey(ARG_CONDUCTION)) {
                conduction = it.getSerializable(ARG_CONDUCTION) as BabyBonusConduction
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_fitcash_signature, container, false)
        // binding is lateinit and bound only here, so every handler needs the view to have been
        // created first.
        binding = FragmentFitcashSignatureBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bonusSignatureView.setColor(ContextCompat.getColor(requireContext(), R.color.black))
        // Stroke width varies between 1.5 and 6 pixels.
        binding.bonusSignatureView.setMinStrokeWidth(1.5f)
        binding.bonusSignatureView.setMaxStrokeWidth(6f)

        binding.bonusSignatureButtonCorrect.setOnClickListener {
            binding.bonusSignatureView.clear()
            PiwikUtils.event(requireContext(), "unterschrift", "korrektur")
        }
        binding.bonusSignatureButtonReady.setOnClickListener { checkSignature() }

        binding.bonusSignatureUploadPopUp.setOnSendClickedListener { startSession() }
        binding.bonusSignatureUploadPopUp.setOnDataProtectionLinkClickedListener { mParent!!.openDataProtection() }
        binding.bonusSignatureUploadPopUp.setDescriptionText(null)

        // Confirmation text precedence: non-empty sub-measure text, then non-empty measure text,
        // then the default string; e.g. an empty sub-measure text and a measure text "X" shows
        // "X".
        conduction?.subMeasure?.proofTypeImageConfirmation
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                binding.bonusSignatureUploadPopUp.setConfirmationText(it)
            } ?: run {
            conduction?.measure?.proofTypeImageConfirmation
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    binding.bonusSignatureUploadPopUp.setConfirmationText(it)
                } ?: run {
                binding.bonusSignatureUploadPopUp.setConfirmationTextId(R.string.bonus_upload_send_pop_up_signature_confirm_text)
            }
        }

        PiwikUtils.track(requireContext(), "unterschrift")
    }

    open fun finishConductMeasure() {
        // intentionally empty
    }

    private fun showUploadPopUp() {
        binding.bonusSignatureUploadPopUp.visibility = View.VISIBLE
    }

    private fun startSession() {
        // Ignores extra taps while a session or upload is already in flight.
        if (isSubmitting) return
        isSubmitting = true
        binding.bonusSignatureUploadPopUp.visibility = View.GONE
        binding.bonusPictureSignatureProgress.visibility = View.VISIBLE
        // Each attempt gets a new random secret, stored on the measure before the session request.
        val clientSecret = UUID.randomUUID().toString()
        mConductMeasure.clientSecret = clientSecret
        APIClient.getInstance().startSession(requireContext(), clientSecret, object : APICallback<Session> {
            override fun success(result: Session?) {
                // A missing session leaves an empty id, and the upload is still attempted with it.
                mConductMeasure.sessionId = result?.sessionId ?: ""
                uploadSignature()
            }

            override fun failed(
                cause: Throwable?,
                errorCode: Int?,
                errorCodeStr: String?,
                vararg refIds: String
            ) {
                isSubmitting = false
                // showMessage switches to the UI thread and hides the progress indicator before
                // the toast.
                showMessage("Beim Einreichen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal.")
            }
        })
    }

    private fun checkSignature() {
        if (binding.bonusSignatureView.isViewEmpty()) {
            val msg = getString(R.string.bonus_signature_missing)
            val dialog = InfoDialog.newInstance(msg, object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {

                }
            })
            dialog.show(mParent!!.supportFragmentManager, "DialogSickCertificate")
            return
        }
        try {
            val bitmap = binding.bonusSignatureView.bitmap
            // Requires at least 2000 dark pixels; e.g. a single short stroke below that count is
            // rejected with a dialog.
            if (!BitmapUtils.hasEnoughBlackPixel(bitmap, 2000)) {
                val msgPixel = getString(R.string.bonus_signature_too_few_black_pixel)
                val dialog = InfoDialog.newInstance(msgPixel, object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {

                    }
                })
                dialog.show(mParent!!.supportFragmentManager, "DialogSignaturePixel")
                return
            }
        } catch (e: Exception) {
            // An exception while reading the bitmap is only logged, and the pop-up is still shown.
            e.printStackTrace()
        }
        showUploadPopUp()
    }

    private fun uploadSignature() {
        // The callback can arrive after detachment, when requireContext would throw.
        if (!isAdded) {
            isSubmitting = false
            return
        }
        // Renders the signature onto a white background for upload.
        val bitmap = binding.bonusSignatureView.getBitmap(ContextCompat.getColor(requireContext(), android.R.color.white))
        APIClient.getInstance().uploadDocument(requireContext(), mConductMeasure.sessionId!!, bitmap, currentUploadType, object : APICallback<Page> {
            override fun success(result: Page?) {
                // The page id is appended before the subclass hook runs; the base hook does
                // nothing.
                mConductMeasure.addPageId(result?.uploadId!!)
                finishConductMeasure()
            }

            override fun failed(
                cause: Throwable?,
                errorCode: Int?,
                errorCodeStr: String?,
                vararg refIds: String
            ) {
                isSubmitting = false
                onDocumentUploadedFailed(cause)
            }
        })
    }

    fun onDocumentUploadedFailed(cause: Throwable?) {
        // The cause's own message is preferred over the generic text.
        val msg = cause?.message
            ?: "Ups! Etwas stimmt nicht. Bitte senden Sie die Signatur in ein paar Minuten noch einmal."
        showMessage(msg)
    }

    fun showMessage(message: String) {
        // With no attached activity the message is dropped and nothing changes on screen.
        activity?.runOnUiThread {
            try {
                binding.bonusPictureSignatureProgress.visibility = View.GONE
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            } catch (ex: Exception) {
                Log.e(
                    "selsano-BonusApp",
                    "Could not show Toast, because of main thread exception"
                )
            }
        }
    }

    companion object {
        const val ARG_CONDUCTION = "conduction"
        const val ARG_CONDUCT_MEASURE = "conductMeasure"

        @JvmStatic
        fun newInstance(
            conductMeasure: ConductMeasure, conduction: BabyBonusConduction
        ): BaseSignatureFragment {
            // Always stores both arguments, so onCreate finds the conduct measure and the
            // conduction.
            val fragment = BaseSignatureFragment()
            val args = Bundle()
            args.putSerializable(ARG_CONDUCT_MEASURE, conductMeasure)
            args.putSerializable(ARG_CONDUCTION, conduction)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mParent null.
        if (context is MainActivity) {
            mParent = context
        }
    }
}
