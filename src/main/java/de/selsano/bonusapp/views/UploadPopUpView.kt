package de.selsano.bonusapp.views

import android.app.AlertDialog
import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import de.selsano.bonusapp.R
import de.selsano.bonusapp.databinding.ViewBonusUploadPopupBinding

/**
 * This pop-up view is displayed at the upload confirmation.
 * It displays an informational text and asks the user to confirm the sending of the
 * information and its correctness as well as the data protection rules.
 */
class UploadPopUpView(context: Context?, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    /**
     * Inflating with this as root attaches the layout's views to this view, so binding to the
     * returned view binds to this view itself.
     */
    private val binding = ViewBonusUploadPopupBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_bonus_upload_popup, this))

    private var mListener: View.OnClickListener? = null
    private var mConfirmed = false
    private var mDataProtectionChecked = false
    private var mDataProtectionLinkListener: View.OnClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Click handlers are set here, which runs once the view has been inflated from XML; the
        // constructor takes an AttributeSet for that path.
        binding.uploadSendPopUpNext.setOnClickListener { checkData() }
        binding.uploadSendPopUpConfirmRadioButton.setOnClickListener { setConfirmRadioButton() }
        binding.uploadDataProtectionYesRadioButton.setOnClickListener { setDataProtection() }
        // Link clicks are forwarded, and nothing happens until a listener is registered.
        binding.uploadDataProtectionLink.setOnClickListener { mDataProtectionLinkListener?.onClick(it) }
    }

    /**
     * Sets the description before the user has to confirm the upload. Here information
     * what the consequences are and what will be sent.
     */
    fun setDescriptionText(stringId: Int?) {
        // A null id clears any previously set text instead of keeping it.
        if (stringId == null) {
            binding.uploadSendPopUpText.text = ""
        } else {
            binding.uploadSendPopUpText.setText(stringId)
        }
    }

    /**
     * Sets the description before the user has to confirm the upload. Here information
     * what the consequences are and what will be sent.
     */
    fun setDescriptionTextHtml(message: String) {
        // Flag 0 is the legacy mode of Html.fromHtml, which separates block-level elements with
        // blank lines.
        binding.uploadSendPopUpText.text = Html.fromHtml(message, 0)
    }

    /**
     * Sets the description for the confirmation that the user has to confirm.
     */
    fun setConfirmationTextId(stringId: Int?) {
        if (stringId == null) {
            binding.uploadSendPopUpConfirmText.text = ""
        } else {
            binding.uploadSendPopUpConfirmText.setText(stringId)
        }
    }

    /**
     * Sets the description for the confirmation that the user has to confirm.
     */
    fun setConfirmationText(message: String?) {
        if (message == null) {
            binding.uploadSendPopUpConfirmText.text = ""
        } else {
            binding.uploadSendPopUpConfirmText.text = message
        }
    }

    private fun setConfirmRadioButton() {
        // Each click flips the flag, and the icon always mirrors the new value.
        mConfirmed = !mConfirmed
        if (mConfirmed) {
            binding.uploadSendPopUpConfirmRadioIcon.setImageResource(R.drawable.radio_checked)
        } else {
            binding.uploadSendPopUpConfirmRadioIcon.setImageResource(R.drawable.radio_unchecked)
        }
    }

    private fun setDataProtection() {
        mDataProtectionChecked = !mDataProtectionChecked
        if (mDataProtectionChecked) {
            binding.uploadDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_checked)
        } else {
            binding.uploadDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_unchecked)
        }
    }

    /**
     * Confirmation is checked before data protection, so the user sees at most one dialog per
     * click. The send listener runs only when both flags are set.
     */
    private fun checkData() {
        if (!mConfirmed) {
            // Info an user, dass er den Mechanismus bestätigen muss
            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.dialog_upload_not_confirmed)
                    .setNegativeButton(R.string.close, null)
            builder.create().show()
        } else if (!mDataProtectionChecked) {
            // Info an user, dass er der Datenschutzbestimmung zustimmen muss
            val builder = AlertDialog.Builder(context)
            builder.setMessage(R.string.dialog_check_data_protection)
                    .setNegativeButton(R.string.close, null)
            builder.create().show()
        } else {
            // This view is passed to the listener as the clicked view.
            mListener?.onClick(this)
        }
    }

    /**
     * Resets the view. Both radio buttons are unchecked.
     */
    fun reset() {
        // Both flags are set to true so that the toggles below flip them to false and switch both
        // icons to unchecked.
        mConfirmed = true
        mDataProtectionChecked = true
        setConfirmRadioButton()
        setDataProtection()
    }

    /**
     * Registers a listener for the link to the data protection rules.
     */
    fun setOnDataProtectionLinkClickedListener(listener: OnClickListener) {
        mDataProtectionLinkListener = listener
    }

    /**
     * Registers a listener which is called if a click on the send button is performed.
     * This view will be given as a parameter to OnClickListener when called.
     */
    fun setOnSendClickedListener(listener: OnClickListener) {
        mListener = listener
    }
}
