/*
 * Collects a handwritten signature and submits it as the final step of a conducted measure.
 * Tapping ready runs checkSignature, which opens the upload pop-up only for a non-empty pad that
 * passes the black-pixel check. Its send button then chains three calls: startSession,
 * uploadSignature and finishConductMeasure, each started from the previous one's success callback.
 * mConductMeasure gathers the client secret, session id and page id along the way. isSubmitting
 * blocks a second send and is reset on every exit of the chain.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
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
import de.selsano.bonusapp.api.FitcashAPIClient
import de.selsano.bonusapp.databinding.FragmentFitcashSignatureBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.utils.BitmapUtils
import de.selsano.sharedlib.utils.PiwikUtils
import java.io.IOException
import java.util.UUID

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_CONDUCT_MEASURE = "conductMeasure"
private const val ARG_MEASURE = "measure"

class FitcashSignatureFragment : Fragment() {

    private var _binding: FragmentFitcashSignatureBinding? = null
    /**
     * Throws if used before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Replaced from the arguments in onCreate, then filled with secret, session id and upload ids
     * as the submit chain runs.
     */
    private var mConductMeasure = ConductMeasure()
    private var mMeasure: Measure? = null
    /**
     * Set only in onAttach, and only when the host is a MainActivity; otherwise it stays null.
     */
    private var mParent: MainActivity? = null
    /**
     * Set in startSession and cleared on every success, failure and early-return path of the
     * chain.
     */
    private var isSubmitting = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Both keys must be present: a missing value makes the non-null cast throw, so the
            // fragment is meant to be built through newInstance.
            mConductMeasure = it.getSerializable(ARG_CONDUCT_MEASURE) as ConductMeasure
            mMeasure = it.getSerializable(ARG_MEASURE) as Measure
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_fitcash_signature, container, false)
        _binding = FragmentFitcashSignatureBinding.bind(view)

        // Black pen whose stroke width varies between 1.5 and 6.
        binding.bonusSignatureView.setColor(ContextCompat.getColor(requireContext(), R.color.black))
        binding.bonusSignatureView.setMinStrokeWidth(1.5f)
        binding.bonusSignatureView.setMaxStrokeWidth(6f)

        binding.bonusSignatureButtonCorrect.setOnClickListener {
            // After clearing, isViewEmpty is true again, so ready shows the missing-signature
            // dialog until the user draws anew.
            binding.bonusSignatureView.clear()
            PiwikUtils.event(requireContext(), "unterschrift", "korrektur")
        }

        binding.bonusSignatureButtonReady.setOnClickListener { checkSignature() }

        // Sending from the pop-up is the only entry into the submit chain.
        binding.bonusSignatureUploadPopUp.setOnSendClickedListener { startSession() }
        binding.bonusSignatureUploadPopUp.setOnDataProtectionLinkClickedListener {
            mParent!!.openDataProtection()
        }
        binding.bonusSignatureUploadPopUp.setDescriptionText(null)
        binding.bonusSignatureUploadPopUp.setConfirmationTextId(R.string.bonus_upload_send_pop_up_signature_confirm_text)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.track(requireContext(), "unterschrift")
    }

    private fun showUploadPopUp() {
        binding.bonusSignatureUploadPopUp.visibility = View.VISIBLE
    }

    private fun startSession() {
        // A second tap while a submission is running is ignored.
        if (isSubmitting) {
            return
        }
        isSubmitting = true
        // The pop-up is hidden and the spinner shown before the network call, and the spinner
        // stays up until a failure path or navigation.
        binding.bonusSignatureUploadPopUp.visibility = View.GONE
        binding.bonusPictureSignatureProgress.visibility = View.VISIBLE
        // A fresh random secret is made on each attempt and stored on the measure before the
        // session request.
        val secret = UUID.randomUUID().toString()
        mConductMeasure.clientSecret = secret
        APIClient.getInstance().startSession(requireContext(), secret,
            object : APICallback<Session> {
                override fun success(session: Session?) {
                    // A null session leaves an empty session id, which uploadSignature then uses.
                    mConductMeasure.sessionId = session?.sessionId ?: ""
                    uploadSignature()
                }

                override fun failed(
                    cause: Throwable?,
                    errorCode: Int?,
                    errorCodeStr: String?,
                    vararg refIds: String,
                ) {
                    isSubmitting = false
                    // The progress indicator is hidden and the message is shown.
                    hideProgress()
                    showMessage("Beim Einreichen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal.")
                }
            })
    }

    private fun checkSignature() {
        // Empty pad: an info dialog whose button does nothing, and the pop-up is not shown.
        if (binding.bonusSignatureView.isViewEmpty()) {
            val message = getString(R.string.bonus_signature_missing)
            val dialogSignatureMissing = InfoDialog.newInstance(message,
                object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {

                    }
                })
            dialogSignatureMissing.show(
                mParent?.supportFragmentManager!!,
                "DialogSignatureMissing"
            )
        } else {
            try {
                val bitmap = binding.bonusSignatureView.bitmap!!
                // The drawn bitmap must pass hasEnoughBlackPixel with a threshold of 2000;
                // otherwise a different dialog is shown and the method returns before the pop-up.
                if (!BitmapUtils.hasEnoughBlackPixel(bitmap, 2000)) {
                    val message = getString(R.string.bonus_signature_too_few_black_pixel)
                    val dialogSignatureMissing = InfoDialog.newInstance(message,
                        object : InfoDialog.OnNextButtonClicked {
                            override fun onNextClicked() {

                            }
                        })
                    dialogSignatureMissing.show(
                        mParent?.supportFragmentManager!!,
                        "DialogSignaturePixel"
                    )
                    return
                }
            } catch (ignored: Exception) {

            }

            showUploadPopUp()
        }
    }

    private fun uploadSignature() {
        // The session callback can arrive after the fragment is detached; requireContext would
        // throw then, so the chain stops here and the flag is reset.
        if (!isAdded) {
            isSubmitting = false
            return
        }
        // This call passes the white colour to getBitmap, and this bitmap is the one uploaded; the
        // check in checkSignature reads the bitmap property instead.
        val bitmap = binding.bonusSignatureView.getBitmap(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.white
            )
        )

        APIClient.getInstance().uploadDocument(
            requireContext(),
            mConductMeasure.sessionId!!,
            bitmap,
            "Signature",
            object : APICallback<Page> {
                override fun success(result: Page?) {
                    // The upload id is added to the measure so that finishConductMeasure submits
                    // it with the rest.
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
            },
        )
    }

    private fun finishConductMeasure() {
        try {
            FitcashAPIClient(requireContext()).fitcashConductMeasure(mConductMeasure,
                object : APICallback<Boolean> {
                    override fun success(result: Boolean?) {
                        isSubmitting = false
                        // If the fragment has lost its context, tracking and navigation are
                        // skipped, but the flag is already reset.
                        val ctx = context ?: return
                        PiwikUtils.event(ctx, "unterschrift", "fertig")
                        // Passes the measure from the arguments to the finish screen.
                        if (mParent != null) mParent!!.openFitcashFinish(mMeasure!!)
                    }

                    override fun failed(
                        cause: Throwable?,
                        errorCode: Int?,
                        errorCodeStr: String?,
                        vararg refIds: String
                    ) {
                        isSubmitting = false
                        Log.e("BonusSignature", cause?.message ?: "Error finish conduct measure")
                        hideProgress()
                        showMessage("Beim Einreichen der Maßnahme ist ein Fehler aufgetreten. Bitte versuchen Sie es später noch einmal.")
                        // Clears the collected upload ids, so the next send, which starts a new
                        // session and uploads again, does not carry the old id.
                        mConductMeasure.uploadIds = arrayOf()
                    }
                })
        } catch (e: IOException) {
            isSubmitting = false
            hideProgress()
            CrashSender().sendCustomError(
                requireContext(),
                "FitcashSignatureFragment -> finishConductMeasure: ${e.message}"
            )
        }
    }

    fun onDocumentUploadedFailed(cause: Throwable?) {
        // Shows the failure's own message if it has one, or else the fixed fallback text.
        val message =
            cause?.message
                ?: "Ups! Etwas stimmt nicht. Bitte senden Sie die Signatur in ein paar Minuten noch einmal."
        hideProgress()
        showMessage(message)
    }

    private fun showMessage(message: String) {
        // Callbacks may run off the UI thread, so the toast is posted there; with no activity
        // attached nothing is shown.
        activity?.runOnUiThread {
            try {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            } catch (ignored: Exception) {
                Log.e("selsano-BonusApp", "Could not show Toast, because of main thread exception")
            }
        }
    }

    private fun hideProgress() {
        // Posted to the UI thread for the same reason; if the view is gone, the exception is
        // caught and logged.
        activity?.runOnUiThread {
            try {
                binding.bonusPictureSignatureProgress.visibility = View.GONE
            } catch (ignored: Exception) {
                Log.e("selsano-BonusApp", "Could not hide progress, because of main thread exception")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            mParent = context
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(conductMeasure: ConductMeasure, measure: Measure): FitcashSignatureFragment {
            val fragment = FitcashSignatureFragment()
            val args = Bundle()
            args.putSerializable(ARG_CONDUCT_MEASURE, conductMeasure)
            args.putSerializable(ARG_MEASURE, measure)
            fragment.arguments = args
            return fragment
        }
    }

}
