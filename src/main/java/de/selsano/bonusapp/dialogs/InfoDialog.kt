/*
 * A one-button message dialog whose message, button label and listener are kept in companion state
 * set by the newInstance overloads. Tapping the button clears the label, notifies the listener if
 * one is set, and dismisses the dialog. Since the state is static, values a call does not set
 * carry over from earlier calls.
 */
package de.selsano.bonusapp.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R

class InfoDialog: DialogFragment() {
    companion object {
        private var mListener: InfoDialog.OnNextButtonClicked? = null
        private var mMessage: String = "";
        private var mButton: String = "";
        /**
         * Clears the listener so that a listener from an earlier dialog cannot fire for this one.
         */
        fun newInstance(message: String, button: String): InfoDialog {
            mMessage = message
            mListener = null;
            mButton = button;
            return InfoDialog()
        }

        /**
         * Leaves mButton untouched, so a label from an earlier dialog that was closed without a
         * tap still shows.
         */
        fun newInstance(message: String, listener: OnNextButtonClicked): InfoDialog {
            mMessage = message
            mListener = listener;
            return InfoDialog()
        }

        fun newInstance(message: String, button: String, listener: OnNextButtonClicked): InfoDialog {
            mMessage = message
            mButton = button;
            mListener = listener;
            return InfoDialog()
        }
    }

    /**
     * Being a fun interface, it can be given as a lambda.
     */
    fun interface OnNextButtonClicked {
        fun onNextClicked();
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_info, null)

        dialogView?.let {
            val nextButton: Button = it.findViewById(R.id.infoDialogNextButton)
            if (mButton.isNotEmpty()) {
                nextButton.text = mButton
            }
            nextButton.setOnClickListener {
                // The label is cleared before the callback, so a dialog opened from inside the
                // callback starts with the layout's default text.
                mButton = "";
                mListener?.onNextClicked();
                dismiss()
            };

            val dialogText: TextView = it.findViewById(R.id.infoDialogText)
            dialogText.text = mMessage;
        }
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }
}
