/*
 * Builds an upload confirmation dialog with a send button, a confirmation toggle, a data
 * protection toggle and a data protection link, and forwards each click to one OnNextButtonClicked
 * listener. newInstance stores the listener and optional description in companion fields, and
 * onCreateDialog reads them when it inflates the layout. Each toggle flips its flag, swaps its
 * radio icon through the stored dialog, and then reports the new state. The send button is not
 * gated by either flag, so the listener must track the reported states itself.
 */
package de.selsano.sharedlib.document.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.selsano.sharedlib.R

class UploadConfirmationDialog: DialogFragment() {
    /**
     * Starts true because onCreateDialog toggles it once, which leaves it false on creation.
     */
    private var mConfirmed = true
    /**
     * Starts false and is not toggled at creation, so the data protection choice begins unchecked.
     */
    private var mDataProtectionChecked = false

    companion object {

        /**
         * These fields are shared by every instance. The most recent newInstance call decides the
         * listener and description for any dialog built afterwards.
         */
        private var mListener: OnNextButtonClicked? = null
        private var mDialog: AlertDialog? = null
        private var mDescription = ""

        /**
         * Leaves mDescription as set by any earlier call.
         */
        fun newInstance(listener: OnNextButtonClicked): UploadConfirmationDialog {
            mListener = listener
            return UploadConfirmationDialog()
        }

        fun newInstance(description: String, listener: OnNextButtonClicked): UploadConfirmationDialog {
            mListener = listener
            mDescription = description
            return UploadConfirmationDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val v = View.inflate(context, R.layout.dialog_upload_confirmation, null)

        if (v != null) {
            // An empty description keeps the text already in the layout.
            if(mDescription.isNotEmpty()) {
                val description: TextView = v.findViewById(R.id.uploadConfirmationDialogDescription)
                description.text = mDescription
            }

            val nextButton: Button = v.findViewById(R.id.uploadConfirmationDialogSendButton)
            nextButton.setOnClickListener {
                mListener?.onNextClicked()
                dismiss()
            }

            val confirmRadioButton: RelativeLayout = v.findViewById(R.id.uploadConfirmationDialogConfirmRadioButton)
            confirmRadioButton.setOnClickListener {
                setConfirmRadioButton()
                mListener?.onConfirmationClicked(mConfirmed)
            }

            val dataProtectionRadioButton: RelativeLayout = v.findViewById(R.id.uploadConfirmationDialogDataProtectionYesRadioButton)
            dataProtectionRadioButton.setOnClickListener {
                setDataProtection()
                mListener?.onDataProtectionClicked(mDataProtectionChecked)
            }

            val dataProtectionLink: TextView = v.findViewById(R.id.uploadConfirmationDialogDataProtectionLink)
            dataProtectionLink.setOnClickListener {
                mListener?.onDataProtectionLinkClicked()
            }

            // mDialog is assigned only further down. This icon lookup therefore uses the dialog
            // from an earlier creation, or none the first time, and only the flag is sure to
            // change.
            setConfirmRadioButton()
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(v)

        val dialog = builder.create()
        // Touching outside does not dismiss the dialog. Only the send button dismisses it
        // explicitly.
        dialog.setCanceledOnTouchOutside(false)
        mDialog = dialog
        return dialog
    }

    /**
     * Interface to pass clicks in this dialog fragment to the caller.
     */
    interface OnNextButtonClicked {
        fun onNextClicked()

        fun onConfirmationClicked(checked: Boolean)

        fun onDataProtectionClicked(checked: Boolean)

        fun onDataProtectionLinkClicked()
    }

    private fun setConfirmRadioButton() {
        mConfirmed = !mConfirmed

        // The lookup goes through mDialog and the null-safe calls. If the dialog or the icon is
        // missing, only the image update is skipped, and the flag still flips.
        val view: ImageView? = mDialog?.findViewById(R.id.uploadConfirmationDialogConfirmRadioIcon)

        if (mConfirmed) {
            view?.setImageResource(R.drawable.radio_checked)
        } else {
            view?.setImageResource(R.drawable.radio_unchecked)
        }
    }

    private fun setDataProtection() {
        mDataProtectionChecked = !mDataProtectionChecked

        val view: ImageView? = mDialog?.findViewById(R.id.uploadConfirmationDialogDataProtectionYesRadioIcon)

        if (mDataProtectionChecked) {
            view?.setImageResource(R.drawable.radio_checked)
        } else {
            view?.setImageResource(R.drawable.radio_unchecked)
        }
    }

}
