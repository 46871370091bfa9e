/*
 * Lets the user choose how a baby bonus is paid out, then submits all of the bonus's measures that
 * have not been submitted yet. The activity-scoped view model delivers the current bonus, and
 * checkPayoutType asks the service whether a payout type is already fixed. If it is, the choice
 * buttons are hidden and the upload pop-up opens at once. If not, the cash or points button sets
 * the type and opens the pop-up. Pressing send hides the pop-up and posts the shared
 * measureSubmission. Success hands it to the parent activity, and failure shows a dialog whose
 * button reopens the pop-up.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.api.BabyBonusService
import de.selsano.bonusapp.databinding.FragmentBabyBonusRedeemBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusConductedMeasure
import de.selsano.bonusapp.models.BabyBonusMeasureSubmission
import de.selsano.bonusapp.models.PayoutType
import de.selsano.sharedlib.utils.PiwikUtils

class BabyBonusRedeemFragment : Fragment() {

    /**
     * Set only when the host is a MainActivity; otherwise it stays null and redeemFinished does
     * nothing.
     */
    private var mParent: MainActivity? = null
    private var babyBonusBonus: BabyBonusBonus? = null

    private val babyBonusViewModel: BabyBonusViewModel by activityViewModels()

    private var _binding: FragmentBabyBonusRedeemBinding? = null
    /**
     * Reading this before onCreateView has assigned _binding throws, because the backing field is
     * still null.
     */
    private val binding get() = _binding!!

    /**
     * One instance is filled in stages: payoutType by a button or by checkPayoutType, then the
     * measure ids and bonusId in finishSubmission just before sending.
     */
    private val measureSubmission = BabyBonusMeasureSubmission()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity) {
            this.mParent = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_baby_bonus_redeem, container, false)
        _binding = FragmentBabyBonusRedeemBinding.bind(view)

        // Runs on every emission while the view is alive, so each new bonus triggers a fresh
        // payout-type lookup.
        babyBonusViewModel.currentBabyBonus.observe(
            viewLifecycleOwner
        ) { babyBonus ->
            babyBonusBonus = babyBonus
            checkPayoutType()
        }

        binding.babyBonusRedeemButtonPoints.setOnClickListener {
            redeemBonusPoints()
        }
        binding.babyBonusRedeemButtonCash.setOnClickListener {
            redeemBonusCash()
        }
        binding.babyBonusUploadPopUp.setOnSendClickedListener {
            checkUploadDocument()
        }
        binding.babyBonusUploadPopUp.setOnDataProtectionLinkClickedListener {
            mParent!!.openDataProtection()
        }
        binding.babyBonusUploadPopUp.setDescriptionText(R.string.bonus_upload_send_pop_up_redeem_text)
        binding.babyBonusUploadPopUp.setConfirmationTextId(R.string.bonus_upload_send_pop_up_redeem_confirm_text)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.track(requireContext(), "einlösen")
    }

    /**
     * Does nothing when there is no bonus yet or the bonus has no id.
     */
    private fun checkPayoutType() {
        babyBonusBonus?.let {
            // The callback first returns if the fragment is no longer added, because getString and
            // binding need an attached fragment with a view.
            it.id?.let { it1 ->
                BabyBonusService.getPayoutTypes(requireContext(), it1,
                    { payoutType, _ ->
                        if (!isAdded) return@getPayoutTypes
                        if (payoutType == null) {
                            binding.babyBonusRedeemDescription.setText(getString(R.string.baby_bonus_redeem_description))
                        } else {
                            // Payout type is already fixed, so the user cannot choose it anymore
                            binding.babyBonusRedeemButtonCash.visibility = View.GONE
                            binding.babyBonusRedeemButtonPoints.visibility = View.GONE
                            // If the returned type is neither BONUS_POINTS nor CASH, the
                            // description stays empty and measureSubmission.payoutType keeps
                            // whatever it held before.
                            var description = ""
                            if (payoutType == PayoutType.BONUS_POINTS) {
                                measureSubmission.payoutType = "BonusPoints"
                                description = getString(R.string.baby_bonus_redeem_description_already_set, "Bonuspunkte für den Prämienshop")
                            } else if (payoutType == PayoutType.CASH) {
                                measureSubmission.payoutType = "Cash"
                                description = getString(R.string.baby_bonus_redeem_description_already_set, "Barauszahlung")
                            }
                            binding.babyBonusRedeemDescription.setText(description)

                            // Replaces the plain description set in onCreateView with the
                            // fixed-type sentence, two HTML line breaks and the generic redeem
                            // text.
                            val descriptionNew = description + "<br><br>" + getString(R.string.bonus_upload_send_pop_up_redeem_text)
                            binding.babyBonusUploadPopUp.setDescriptionTextHtml(descriptionNew)
                            showUploadPopUp()
                        }
                    }
                )
            }
        }
    }

    /**
     * The string "Cash" set here is what the submission sends; the pop-up only collects the send
     * confirmation.
     */
    private fun redeemBonusCash() {
        measureSubmission.payoutType = "Cash"
        PiwikUtils.event(
            requireContext(),
            "einlösen",
            "barauszahlung"
        )
        showUploadPopUp()
    }

    /**
     * Same as redeemBonusCash, but with "BonusPoints" and a different tracking label.
     */
    private fun redeemBonusPoints() {
        measureSubmission.payoutType = "BonusPoints"
        PiwikUtils.event(
            requireContext(),
            "einlösen",
            "shop"
        )
        showUploadPopUp()
    }

    fun redeemFinished() {
        mParent?.openBabyBonusRedeemed(measureSubmission)
    }

    fun checkUploadDocument() {
        // Hidden before the request starts; it reappears only through the error dialog's button or
        // a new payout choice.
        binding.babyBonusUploadPopUp.visibility = View.GONE
        finishSubmission()
    }

    private fun finishSubmission() {
        // With no bonus, nothing is sent and no message appears, yet the pop-up stays hidden.
        babyBonusBonus?.let { bonus ->
            // Only measures that have not been submitted yet
            val ownMeasurements = bonus.conductedMeasures.filter { it.submissionUuid == null }
            val childrenMeasurements =
                bonus.children.map { it.conductedMeasures }.flatten().filter { it.submissionUuid == null }
            // The parent's measures come first, then each child's in order. For example, own ids 3
            // and 5 plus a child's 7 give conductedMeasureIds "3,5,7". With no pending measures,
            // both id strings are empty.
            val allMeasurements = ArrayList<BabyBonusConductedMeasure>()
            allMeasurements.addAll(ownMeasurements)
            allMeasurements.addAll(childrenMeasurements)

            measureSubmission.conductedMeasureIds = allMeasurements.map { it.id }.joinToString(",")
            measureSubmission.conductedMeasureUUIds = allMeasurements.map { it.uuid }.joinToString(",")
            measureSubmission.bonusId = bonus.id

            val babyBonusAPIClient = BabyBonusAPIClient(requireContext())
            babyBonusAPIClient.submitBabyBonusConductedMeasure(measureSubmission,
                object : APICallback<Boolean> {
                    override fun success(result: Boolean?) {
                        // If the fragment is detached when success arrives, the context check
                        // returns before tracking and before redeemFinished.
                        PiwikUtils.event(
                            context ?: return,
                            "einlösen",
                            "fertig"
                        )
                        redeemFinished()
                    }

                    override fun failed(
                        throwable: Throwable?,
                        httpCode: Int?,
                        errorCode: String?,
                        vararg refIdList: String,
                    ) {
                        var message = getString(R.string.error_submit_conducted_Measure)
                        if (httpCode != null) {
                            // Only a 599 code with a throwable message replaces the generic text;
                            // a 500, for example, keeps the default error string.
                            if ((httpCode == 599) && (throwable != null) && (throwable.message != null)) {
                                message = throwable.message!!
                            }
                        }
                        showMessage(message)
                    }
                })
        }
    }

    private fun showMessage(message: String) {
        // The dialog is posted to the UI thread whatever thread calls this; when the fragment has
        // no activity, nothing is shown.
        activity?.runOnUiThread {
            // Showing the dialog can throw when the fragment state no longer allows it. The
            // failure is only logged, so the user sees no message and the upload pop-up does not
            // open again from here.
            try {
                val dialog =
                    InfoDialog.newInstance(message, getString(R.string.ok), object : InfoDialog.OnNextButtonClicked {
                        override fun onNextClicked() {
                            // Reopens the pop-up so the user can send again with the same
                            // measureSubmission.
                            showUploadPopUp()
                        }
                    })
                dialog.show(childFragmentManager, "InfoDialog")
            } catch (e: java.lang.Exception) {
                Log.e(
                    "selsano-BonusApp",
                    "Could not show Dialog, because of main thread exception"
                )
            }
        }
    }

    private fun showUploadPopUp() {
        // Every path that opens the pop-up goes through here, so reset is called on each opening.
        binding.babyBonusUploadPopUp.reset()
        binding.babyBonusUploadPopUp.visibility = View.VISIBLE
    }
}
