/*
 * Shows the authentication-failed message and turns a phone number inside it into a clickable
 * span. A tap on that span goes through the companion's onPhoneNumberClick to the listener stored
 * by newInstance. The listener lives in the companion, so one listener is shared by every instance
 * and replaced on each newInstance call. The next button only dismisses the dialog.
 */
package de.selsano.bonusapp.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R

class AuthFailedDialog : DialogFragment() {
    companion object {
        /**
         * Static, so it outlives any single dialog and is overwritten by the next newInstance
         * call.
         */
        private var mListener: DialogInterface.OnClickListener? = null
        private var mDialog: Dialog? = null;
        private const val AUTH_FAILED_CLICK_PHONE = 0

        fun newInstance(listener: DialogInterface.OnClickListener): AuthFailedDialog {
            mListener = listener;
            return AuthFailedDialog()
        }

        fun onPhoneNumberClick() {
            Log.d("Dialog", "clicked");
            // The click is reported with a null DialogInterface and which = 0.
            mListener?.onClick(null, AUTH_FAILED_CLICK_PHONE)
            mDialog?.cancel()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_auth_failed, null)

        dialogView?.let {
            val nextButton: Button = it.findViewById(R.id.authFailedDialogNextButton)
            nextButton.setOnClickListener {
                dismiss()
            };

            val messageTextView: TextView = it.findViewById(R.id.authFailedDialogText)
            // The movement method is set before the text so the TextView keeps the text as a
            // Spannable, which the cast below relies on; it also routes taps to the ClickableSpan.
            messageTextView.movementMethod = LinkMovementMethod.getInstance()
            val dialogText: CharSequence = context?.getString(R.string.error_authenticate_user) ?: ""
            messageTextView.text = dialogText;

            val word = messageTextView.text as Spannable

            // Makes the phone number inside the message clickable
            val clickableSpan = object: ClickableSpan(){
                override fun onClick(widget: View) {
                    AuthFailedDialog.onPhoneNumberClick()
                }
            }
            // The span covers 13 characters from the first occurrence of the prefix. If the prefix
            // is absent, indexOf gives -1, setSpan throws, the catch swallows it, and the text
            // stays plain.
            val phoneStart = dialogText.indexOf("07141")
            try {
                word.setSpan(clickableSpan, phoneStart, phoneStart + 13,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
            }
        }

        // Throws if the fragment is not attached to a context.
        val builder = AlertDialog.Builder(context!!)
        builder.setView(dialogView)

        val dialog = builder.create()
        // A tap outside does not close the dialog; the back button can still cancel it.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }
}
