/*
 * Runs the redeem step for one measure submission. The user picks a payout (cash or bonus points)
 * or enters a domestic or foreign IBAN, then confirms an upload pop-up that sends the submission
 * to the server. On success the submission is handed to MainActivity.openFitcashRedeemed. Every
 * choice is written into the single mMeasureSubmission, which arrives through the arguments built
 * by newInstance. While the view is created, the fragment looks up any payout type already stored
 * for the submission's year; if one exists, it hides the choice buttons and opens the pop-up at
 * once. A failed submission shows a dialog whose confirmation reopens the pop-up for another try.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.api.FitcashAPIClient
import de.selsano.bonusapp.api.FitcashService
import de.selsano.bonusapp.databinding.FragmentFitcashRedeemBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.MeasureSubmission
import de.selsano.bonusapp.models.PayoutType
import de.selsano.bonusapp.models.TimestampAuthorityStatus
import de.selsano.sharedlib.utils.PiwikUtils

import java.util.Locale
import java.util.regex.Pattern

class FitcashRedeemFragment : Fragment() {

    /**
     * Backing field for the view binding, set in onCreateView; binding throws a
     * NullPointerException if it is read before that.
     */
    private var _binding: FragmentFitcashRedeemBinding? = null
    private val binding get() = _binding!!

    /**
     * Flipped by each click on the foreign-IBAN radio button; it selects which fields checkIBAN
     * validates and whether a BIC is required.
     */
    private var mForeignIBANChecked: Boolean = false
    /**
     * Set in onAttach only when the host is MainActivity; the data-protection link, the IBAN error
     * dialogs and redeemFinished all go through it, and the !! uses throw if it is still null.
     */
    private var mParent: MainActivity? = null
    /**
     * Working copy that collects payoutType, iban and bic before submission; onCreate replaces it
     * with the argument copy when arguments exist.
     */
    private var mMeasureSubmission: MeasureSubmission = MeasureSubmission()

    /**
     * Format check only: two letters, two digits, four groups of four digits and 0 to 2 trailing
     * digits, with one optional space before each group. Because matches() needs a full match,
     * accepted inputs are 20 to 22 characters once spaces are removed, with letters only in the
     * first two places.
     */
    private val IBAN_VALIDATION_PATTERN = "[A-Za-z]{2}\\d{2} ?\\d{4} ?\\d{4} ?\\d{4} ?\\d{4} ?[\\d]{0,2}?"
    /**
     * Eight or eleven characters: four letters, two letters, then a location pair whose first
     * character is not 0 or 1 and whose second is not o/O. An optional branch part follows, either
     * XXX or three characters not starting with x/X. Lowercase letters also pass.
     */
    private val BIC_VALIDATION_PATTERN = "^([a-zA-Z]{4})([a-zA-Z]{2})(([2-9a-zA-Z]{1})([0-9a-np-zA-NP-Z]{1}))((([0-9a-wy-zA-WY-Z]{1})([0-9a-zA-Z]{2}))|([xX]{3})|)$"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match newInstance; arguments without it make the cast of null throw.
            mMeasureSubmission = it.getSerializable("measureSubmission") as MeasureSubmission
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fitcash_redeem, container, false)
        _binding = FragmentFitcashRedeemBinding.bind(view)
        // Closes any soft keyboard left open by the previous screen; failures are only printed, so
        // view creation continues.
        try {
            val view1 = requireActivity().currentFocus
            if (view1 != null) {
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view1.windowToken, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        binding.bonusRedeemButtonPoints.setOnClickListener { redeemBonusPoints() }
        binding.bonusRedeemButtonCash.setOnClickListener { redeemBonusCash() }
        binding.bonusIBANNextButton.setOnClickListener { checkIBAN() }
        binding.bonusForeignIBANYesRadioButton.setOnClickListener { setIBANCheckbox() }
        // Sending from the pop-up is the only path to submitConductedMeasure.
        binding.bonusUploadPopUp.setOnSendClickedListener { checkUploadDocument() }
        binding.bonusUploadPopUp.setOnDataProtectionLinkClickedListener { mParent!!.openDataProtection() }
        binding.bonusUploadPopUp.setDescriptionText(R.string.bonus_upload_send_pop_up_redeem_text)
        binding.bonusUploadPopUp.setConfirmationTextId(R.string.bonus_upload_send_pop_up_redeem_confirm_text)
        // Called after _binding is set, because its callback writes to the binding.
        checkPayoutType()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PiwikUtils.track(requireContext(), "einlösen")
        // A status that blocks timestamping only adds a warning dialog; the redeem controls stay
        // usable.
        checkSystemStatus()
    }

    private fun checkSystemStatus() {
        APIClient.getInstance().getSystemStatus(requireContext(), object : APICallback<TimestampAuthorityStatus> {
            override fun success(result: TimestampAuthorityStatus?) {
                handleSystemStatus(result)
            }

            // A failed status request is ignored, so no warning appears.
            override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {}
        })
    }

    private fun handleSystemStatus(systemStatus: TimestampAuthorityStatus?) {
        // A null status or any other value shows nothing.
        if (systemStatus != null && (systemStatus.timeStampingAuthority == "not_available" || systemStatus.timeStampingAuthority == "no_contingent")) {
            val infoDialog = InfoDialog.newInstance(getString(R.string.error_timestamping_service), getString(R.string.close))
            infoDialog.show(childFragmentManager, "dialog_error_timestamping")
        }
    }

    private fun checkPayoutType() {
        val year = mMeasureSubmission.year
        // Without a year no lookup is made, and the description and buttons keep their layout
        // state.
        if (year != null) {
            val yearInt = year
            FitcashService.getPayoutTypes(requireContext(), yearInt) { types, e ->
                if (!isAdded) return@getPayoutTypes
                // Null means no payout is stored for this year yet, so only the description is
                // filled in with the year and the user chooses with the buttons.
                if (types == null) {
                    binding.bonusRedeemDescription.text = getString(R.string.bonus_redeem_description, yearInt)
                } else {
                    // A stored type fixes the payout, so both choice buttons are removed and
                    // payoutType is set to match before the pop-up opens.
                    binding.bonusRedeemButtonCash.visibility = View.GONE
                    binding.bonusRedeemButtonPoints.visibility = View.GONE

                    var description = ""
                    if (types == PayoutType.BONUS_POINTS) {
                        description = getString(R.string.bonus_redeem_description_already_set, yearInt, "Bonuspunkte für den Prämienshop")
                        mMeasureSubmission.payoutType = "BonusPoints"
                    } else if (types == PayoutType.CASH) {
                        description = getString(R.string.bonus_redeem_description_already_set, yearInt, "Barauszahlung")
                        mMeasureSubmission.payoutType = "Cash"
                    }
                    // Any other PayoutType leaves the description empty and payoutType unchanged.
                    binding.bonusRedeemDescription.text = description
                    // Only the pop-up gets the standard redeem text appended after HTML line
                    // breaks; the plain description view was already set without it.
                    description +=
                        "<br><br>${getString(R.string.bonus_upload_send_pop_up_redeem_text)}"
                    binding.bonusUploadPopUp.setDescriptionTextHtml(description)

                    showUploadPopUp()
                }
            }
        }
    }


    private fun redeemBonusCash() {
        // Both redeem buttons only set payoutType and open the pop-up; nothing is sent until the
        // pop-up's send action.
        mMeasureSubmission.payoutType = "Cash"
        PiwikUtils.event(requireContext(), "einlösen", "barauszahlung")
        showUploadPopUp()
    }


    private fun redeemBonusPoints() {
        mMeasureSubmission.payoutType = "BonusPoints"
        PiwikUtils.event(requireContext(), "einlösen", "shop")
        showUploadPopUp()
    }


    internal fun redeemFinished() {
        // Does nothing when no MainActivity host was attached.
        if (mParent != null) {
            mParent!!.openFitcashRedeemed(mMeasureSubmission)
        }
    }

    fun checkUploadDocument() {
        // The pop-up stays hidden while the request runs; only showMessage reopens it after a
        // failure.
        binding.bonusUploadPopUp.visibility = View.GONE
        submitConductedMeasure()
    }


    private fun submitConductedMeasure() {
        FitcashAPIClient(requireContext()).submitConductedMeasure(
            mMeasureSubmission,
            object : APICallback<Boolean> {
                override fun success(result: Boolean?) {
                    onSubmissionSuccess()
                }

                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    var errorMsg = getString(R.string.error_submit_conducted_Measure)
                    // For code 599 with a cause message, that message replaces the generic text. A
                    // 500, or a 599 without a message, shows error_submit_conducted_Measure.
                    if (errorCode != null && errorCode == 599 && cause != null && cause.message != null) {
                        errorMsg = cause.message!!
                    }
                    showMessage(errorMsg)
                }
            })
    }

    private fun onSubmissionSuccess() {
        // If the fragment is detached, context is null and the method returns before
        // redeemFinished, so no navigation happens.
        PiwikUtils.event(context ?: return, "einlösen", "fertig")
        redeemFinished()
    }

    private fun showMessage(message: String) {
        // Skipped when no activity is attached; runOnUiThread moves dialog creation onto the UI
        // thread whatever thread the failure callback uses.
        activity?.let {
            it.runOnUiThread(java.lang.Runnable {
                try {
                    InfoDialog.newInstance(
                        message,
                        getString(R.string.ok),
                        object : InfoDialog.OnNextButtonClicked {
                            override fun onNextClicked() {
                                // After a failed submission the upload pop-up opens again
                                // once the dialog is confirmed.
                                showUploadPopUp()
                            }
                        }).show(childFragmentManager, "InfoDialog")
                } catch (e: Exception) {
                    // If showing the dialog throws, the error is only logged and the pop-up is not
                    // reopened.
                    Log.e("selsano-BonusApp", "Could not show Dialog, because of main thread exception")
                }
            })
        }
    }

    private fun showUploadPopUp() {
        // Every opening, including the retry after a failed submission, goes through this reset.
        binding.bonusUploadPopUp.reset()
        binding.bonusUploadPopUp.visibility = View.VISIBLE
    }

    private fun setIBANCheckbox() {
        // A second click on the same Yes button turns foreign mode off again. In foreign mode the
        // domestic field is disabled and the foreign IBAN and BIC fields appear.
        mForeignIBANChecked = !mForeignIBANChecked
        if (mForeignIBANChecked) {
            PiwikUtils.event(requireContext(), "einlösen", "barauszahlung", "ausland")
            binding.bonusForeignIBANYesRadioIcon.setImageResource(R.drawable.radio_checked)
            binding.bonusForeignIBANContainer.visibility = View.VISIBLE
            binding.bonusForeignBICContainer.visibility = View.VISIBLE
            binding.bonusIBAN.isEnabled = false
        } else {
            binding.bonusForeignIBANYesRadioIcon.setImageResource(R.drawable.radio_unchecked)
            binding.bonusForeignIBANContainer.visibility = View.GONE
            binding.bonusForeignBICContainer.visibility = View.GONE
            binding.bonusIBAN.isEnabled = true
        }
    }


    /**
     * Checks whichever IBAN input is active. At the first failure it marks the field, shows an
     * error dialog and returns false. On success it stores iban and bic, hides the keyboard and
     * the IBAN section, and opens the upload pop-up.
     */
    fun checkIBAN(): Boolean {
        var iban: String
        var bic: String

        if (!mForeignIBANChecked) {
            // Uppercased because isValidIban accepts only 0-9 and A-Z.
            iban = binding.bonusIBAN.text.toString().trim().uppercase(Locale.getDefault())
            bic = ""
            if (iban.isEmpty()) {
                binding.bonusIBAN.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_insert_iban_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "iban", "wrong")
                return false
            }

            // The format check runs on the text with its spaces; the checksum below runs on the
            // text without them.
            val p = Pattern.compile(IBAN_VALIDATION_PATTERN)
            val m = p.matcher(iban)

            if (!m.matches()) {
                binding.bonusIBAN.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_iban_wrong_format_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "iban", "wrong")
                return false
            }
            binding.bonusIBAN.setBackgroundResource(R.drawable.bg_edit_text)

            // Joins a value typed in space-separated groups into one 20 to 22 character string for
            // the checksum.
            iban = iban.replace(" ", "")


            // A checksum failure gets its own message, separate from the format message above.
            if (!isValidIban(iban)) {
                binding.bonusIBAN.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_iban_invalid_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "iban", "wrong")
                return false
            }
            binding.bonusIBAN.setBackgroundResource(R.drawable.bg_edit_text)

        } else {
            // Foreign input is neither uppercased nor checksum-tested, but it must match the same
            // pattern, so lowercase country letters pass unchanged.
            iban = binding.bonusForeignIBAN.text.toString().trim()
            if (iban.isEmpty()) {
                binding.bonusForeignIBAN.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_insert_iban_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "iban", "wrong")
                return false
            }

            val p = Pattern.compile(IBAN_VALIDATION_PATTERN)
            val m = p.matcher(iban)

            if (!m.matches()) {
                binding.bonusForeignIBAN.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_iban_wrong_format_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "iban", "wrong")
                return false
            }
            binding.bonusForeignIBAN.setBackgroundResource(R.drawable.bg_edit_text)

            // A BIC is required only in foreign mode; domestic mode stores an empty string.
            bic = binding.bonusForeignBIC.text.toString().trim()
            if (bic.isEmpty()) {
                binding.bonusForeignBIC.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_insert_bic_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "bic", "wrong")
                return false
            }

            val p2 = Pattern.compile(BIC_VALIDATION_PATTERN)
            val m2 = p2.matcher(bic)

            if (!m2.matches()) {
                binding.bonusForeignBIC.setBackgroundResource(R.drawable.bg_edit_text_error)
                val d: InfoDialog = InfoDialog.newInstance(getString(R.string.bonus_bic_wrong_format_error_message), getString(R.string.ok), object: InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {}
                })
                d.show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
                PiwikUtils.event(requireContext(), "einlösen", "bic", "wrong")
                return false
            }
            binding.bonusForeignBIC.setBackgroundResource(R.drawable.bg_edit_text)
        }

        // Reached only after every check of the active branch has passed.
        mMeasureSubmission.iban = iban
        mMeasureSubmission.bic = bic

        val view = requireActivity().currentFocus
        if (view != null) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(view.windowToken, 0)
        }

        PiwikUtils.event(requireContext(), "einlösen", "iban_ok")

        // Replaces the IBAN section with the payout buttons and opens the pop-up at the same time.
        hideIBAN()
        showUploadPopUp()
        return true
    }


    /**
     * Applies the mod-97 IBAN check: it moves the first four characters to the end, turns letters
     * into values 10 to 35, and requires the whole number modulo 97 to equal 1.
     */
    private fun isValidIban(iban: String): Boolean {
        val pattern = Regex("^[0-9A-Z]*$")

        // Rejects lowercase letters and spaces, so callers must uppercase the text and remove
        // spaces first.
        if (!iban.matches(pattern)) {
            return false
        }

        // strip leading and trailing control characters and spaces
        var start = 0
        var end = iban.length - 1
        var foundFirstNonSpace = false
        while (start <= end) {
            val c = iban[if (foundFirstNonSpace) end else start]
            val isSpace = c <= ' '
            if (!foundFirstNonSpace) {
                if (!isSpace) {
                    foundFirstNonSpace = true
                } else {
                    start++
                }
            } else {
                if (!isSpace) {
                    break
                }
                end--
            }
        }

        val sanitizedIBAN: String = iban.subSequence(start, end + 1).toString()


        // Allows 15 to 34 characters; input that passed the format pattern is 20 to 22 long.
        if (sanitizedIBAN.length < 15 || sanitizedIBAN.length > 34) {
            return false
        }

        // For example, two letters, two check digits and 18 digits become the 18 digits followed
        // by the letters and check digits.
        val reassembledIBAN = sanitizedIBAN.substring(4) + sanitizedIBAN.substring(0, 4)


        // Builds the remainder step by step, because the full number would overflow Int. Each step
        // multiplies the running remainder by 10 for a digit or 100 for a letter, adds the value
        // and reduces mod 97, so values stay below 9735. Example: D gives 13, a following E gives
        // 13*100+14=1314, and 1314 rem 97 = 53. A following 8 then gives 53*10+8=538, and 538 rem
        // 97 = 53.
        return 1 == reassembledIBAN.toCharArray().map { it.code }.fold(0) { acc, charCode ->
            val char: String = charCode.toChar().toString()

            val calc: Int = char.toInt(36) // Value of the base-36 digit (letters become 10..35)
            val multiply = acc * (if (calc >= 10) 100 else 10)
            val plus = multiply + calc

            plus.rem(97)
        }
    }


    private fun hideIBAN() {
        // Shows the payout buttons container once a valid IBAN is stored.
        binding.bonusIbanContainer.visibility = View.GONE
        binding.bonusButtonsContainer.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mParent null.
        if (context is MainActivity) {
            mParent = context
        }
    }


    companion object {

        @JvmStatic
        fun newInstance(submission: MeasureSubmission): FitcashRedeemFragment {
            val fragment = FitcashRedeemFragment()
            val args = Bundle()
            args.putSerializable("measureSubmission", submission)
            fragment.arguments = args
            return fragment
        }
    }
}
