package de.selsano.bonusapp.fragments.potzblitz

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.databinding.FragmentPotzblitzRedeemBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.PotzblitzMeasure
import de.selsano.bonusapp.models.TimestampAuthorityStatus
import de.selsano.sharedlib.utils.PiwikUtils

/**
 * Must match the key used by putSerializable in newInstance, or onCreate reads null and the cast
 * throws.
 */
private const val ARG_MEASURE = "measure"

/**
 * Screen for final steps in the potzblitz redeem process.
 *
 * In this view the user can choose whether he requests an payout of the bonus available for this measure in cash or
 * as points.If the user has not uploaded the required documents for this potzblitz until now, he can upload these
 * images before submitting his score to the server.
 */
class PotzblitzRedeemFragment: Fragment() {
    /**
     * reference to the parent activity
     */
    private var mParent: MainActivity? = null

    /**
     * the Potzblitz to redeem
     */
    private var mMeasure: PotzblitzMeasure? = null

    private var _binding: FragmentPotzblitzRedeemBinding? = null
    /**
     * Valid only between onCreateView and view destruction; any access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The unsafe cast throws if the key holds anything other than a PotzblitzMeasure;
            // mMeasure stays null when the fragment has no arguments at all.
            mMeasure = it.getSerializable(ARG_MEASURE) as PotzblitzMeasure
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(de.selsano.bonusapp.R.layout.fragment_potzblitz_redeem, container, false)
        _binding = FragmentPotzblitzRedeemBinding.bind(rootView)

        binding.potzblitzRedeemTitle.text = "${getString(de.selsano.bonusapp.R.string.potzblitz_year_label)} ${mMeasure?.year}"

        try {
            // Hides any keyboard left open by the previous screen; failures are swallowed because
            // hiding the keyboard is not essential for redeeming.
            requireActivity().currentFocus?.let { view ->
                val imm =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        } catch (ex: Exception) {

        }

        // Set on click listeners for the points, cash and send buttons
        binding.potzblitzRedeemButtonPoints.setOnClickListener {
            redeemBonusPoints()
        }

        binding.potzblitzRedeemButtonCash.setOnClickListener {
            redeemBonusCash()
        }

        binding.potzblitzUploadPopUp.setOnSendClickedListener {
            checkUploadDocument()
        }

        binding.potzblitzUploadPopUp.setOnDataProtectionLinkClickedListener {
            // Throws if the host is not MainActivity, since mParent is only set for that activity.
            mParent!!.openDataProtection()
        }

        binding.potzblitzUploadPopUp.setDescriptionText(de.selsano.bonusapp.R.string.bonus_upload_send_pop_up_redeem_text)
        binding.potzblitzUploadPopUp.setConfirmationTextId(de.selsano.bonusapp.R.string.bonus_upload_send_pop_up_redeem_confirm_text)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.event(requireContext(), "potzblitz", "einlösen")
        // The check runs on every view creation, so the timestamping warning can show again after
        // the view is recreated.
        checkSystemStatus()
    }

    /**
     * get the status information for dealing with timeStamping service
     */
    private fun checkSystemStatus(){
        APIClient.getInstance().getSystemStatus(this.requireContext(), object : APICallback<TimestampAuthorityStatus> {
            override fun success(result: TimestampAuthorityStatus?) {
                handleSystemStatus(result)
            }
            // Failures are ignored, so the user can still redeem without a status check.
            override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {}
        })
    }

    /**
     * complete redeem and proceed to next step
     */
    private fun redeemFinished(){
        // Throws if mMeasure is null; the measure is needed to open the redeemed screen.
        mParent?.openPotzblitzRedeemed(mMeasure!!)
    }

    /**
     * handle information regarding status of timeStampService
     */
    private fun handleSystemStatus(systemStatus: TimestampAuthorityStatus?) {
        if (!isAdded || isStateSaved) return
        // if status is not availabe or contingent is zero, show dialog to user
        if (systemStatus != null && (systemStatus.timeStampingAuthority == "not_available" || systemStatus.timeStampingAuthority == "no_contingent")) {
            // The dialog only warns the user, and the redeem buttons stay usable.
            var errorMessage = getString(de.selsano.bonusapp.R.string.error_timestamping_service)
            var confirmButtonLabel = getString(de.selsano.bonusapp.R.string.close)

            val mfragment = InfoDialog.newInstance(errorMessage, confirmButtonLabel)
            mfragment.show(childFragmentManager, "dialog_error_timestamping")
        }
    }

    /**
     * redeem bonus as money
     */
    private fun redeemBonusCash() {
        // The payout type is written into the measure itself, and that same object is later
        // submitted; the upload pop-up only appears after a payout type has been chosen.
        mMeasure!!.payoutType = "Cash"
        PiwikUtils.event(requireContext(), "potzblitz", "einlösen", "barauszahlung")
        showUploadPopUp()
    }

    /**
     * redeem bonus as points
     */
    private fun redeemBonusPoints() {
        mMeasure!!.payoutType = "BonusPoints"
        PiwikUtils.event(requireContext(), "potzblitz", "einlösen", "punkte")
        showUploadPopUp()
    }

    /**
     * Triggered after the user has done all his image-uploads or decided to do that later.
     */
    fun checkUploadDocument() {
        // The pop-up is hidden before the request, so tapping send again cannot submit twice from
        // the visible pop-up.
        binding.potzblitzUploadPopUp.visibility = View.GONE
        finishSubmission()
    }

    /**
     * Submit user data to server.
     */
    private fun finishSubmission() {
        APIClient.getInstance().submitPotzblitzMeasure(requireContext(), mMeasure!!, object : APICallback<Boolean> {
            override fun success(result: Boolean?) {
                // Unlike the other events in this file, this one is sent without the "potzblitz"
                // category.
                context?.let { PiwikUtils.event(it, "einlösen", "fertig") }
                redeemFinished()
            }

            override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                // Error code 599 with ALREADY_SUBMITTED shows the server message and, on
                // dismissal, returns to the potzblitz overview for this year. Other 599 errors
                // show the server message as it is, and any other failure appends the cause to a
                // generic error text.
                if(errorCode ==599 && cause?.message != null && errorCodeStr == "ALREADY_SUBMITTED") {
                    showAlreadySubmittedMessage(cause.message!!)
                }else if(errorCode ==599 && cause?.message != null){
                    showMessage(cause.message!!)
                } else {
                    showMessage(getString(de.selsano.bonusapp.R.string.error_submit_potzblitz_measure) + " Fehler: ${cause?.message}")
                }
            }
        })
    }

    /**
     * Show a pop-up for uploading necessary documents.
     */
    private fun showUploadPopUp() {
        // The pop-up is reset each time, so a second choice of payout type starts from an empty
        // upload state.
        binding.potzblitzUploadPopUp.reset()
        binding.potzblitzUploadPopUp.visibility = View.VISIBLE
    }

    /**
     * Show a message pop-up with a single button to dismiss the pop-up.
     *
     * Show the specified message and a close button on the screen to dismiss this view.
     * @param txt The message text to display.
     */
    private fun showMessage(txt: String) {
        // Callbacks may arrive off the main thread, so the dialog is posted to the UI thread; if
        // the fragment is already detached, activity is null and nothing is shown.
        activity?.runOnUiThread {
            // Showing the dialog after state has been saved, or once the fragment is detached,
            // throws; the message is then dropped.
            try {
                val okButtonLabel = getString(de.selsano.bonusapp.R.string.close)
                InfoDialog.newInstance(txt, okButtonLabel, object: InfoDialog.OnNextButtonClicked{
                    override fun onNextClicked() {

                    }
                }).show(childFragmentManager, "ErrorSubmitPotzblitzDialog")
            }catch(e: Exception){

            }
        }
    }

    /**
     * Show a message pop-up with a single button to dismiss the pop-up and then navigate to Potzblitz.
     *
     * Show the specified message and a close button on the screen to dismiss this view.
     * @param txt The message text to display.
     */
    private fun showAlreadySubmittedMessage(txt: String) {
        activity?.runOnUiThread {
            try {
                val okButtonLabel = getString(de.selsano.bonusapp.R.string.close)
                InfoDialog.newInstance(txt, okButtonLabel, object: InfoDialog.OnNextButtonClicked{
                    override fun onNextClicked() {
                        // Navigation happens only when both the measure and its year are present.
                        mMeasure?.year?.let { it1 ->
                            mParent?.openPotzblitz(it1)
                        }
                    }
                }).show(childFragmentManager, "ErrorSubmitPotzblitzDialog")
            }catch(e: Exception){

            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mParent stays null for any other host activity, so every mParent?. call becomes a no-op.
        if (context is MainActivity) mParent = context
    }

    companion object {

        @JvmStatic
        fun newInstance(submission: PotzblitzMeasure) =
            PotzblitzRedeemFragment().apply {
                arguments = Bundle().apply {
                    // The measure travels as a Serializable so that it survives fragment
                    // re-creation.
                    putSerializable(ARG_MEASURE, submission)
                }
            }
    }
}
