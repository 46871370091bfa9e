/*
 * Shows a dialog after a failed login with three buttons. One button only closes the dialog, and
 * the other two report a choice code to a listener and then close it. The listener is stored in
 * the companion by newInstance, so every instance shares it, and it must be set before the dialog
 * is shown.
 */
package de.selsano.bonusapp.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R

class LoginFailedDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = AlertDialog.Builder(this.requireContext())
        val inflater: LayoutInflater? = this.activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_login_failed, null)

        if (dialogView != null) {
            dialogView.findViewById<Button>(R.id.loginFailedDialogNextButton).setOnClickListener(View.OnClickListener {
                this.dismiss()
            })

            // Passes null as the DialogInterface argument, so a listener can rely only on the
            // second argument, here LOGIN_FAILED_CLICK_FAQ (2).
            dialogView.findViewById<Button>(R.id.loginFailedDialogFAQButton).setOnClickListener(View.OnClickListener {
                mListener?.onClick(null, LOGIN_FAILED_CLICK_FAQ)
                this.dismiss()
            })

            dialogView.findViewById<Button>(R.id.loginFailedDialogRegisterButton).setOnClickListener(View.OnClickListener {
                mListener?.onClick(null, LOGIN_FAILED_CLICK_REGISTER)
                this.dismiss()
            })

            val messageView = dialogView.findViewById<TextView>(R.id.loginFailedDialogText)
            // LinkMovementMethod makes links inside the error text react to taps; without it they
            // would render but stay inert.
            messageView.movementMethod = LinkMovementMethod.getInstance()
            // Falls back to an empty text when the fragment has no context.
            messageView.text = this.context?.getString(R.string.error_login_user) ?: ""
        }

        builder.setView(dialogView)
        val alertDialog = builder.create()
        // This blocks only outside touches; the back key can still cancel, because isCancelable
        // keeps its DialogFragment default of true.
        alertDialog.setCanceledOnTouchOutside(false)

        return alertDialog
    }

    companion object {

        const val LOGIN_FAILED_CLICK_REGISTER = 1
        const val LOGIN_FAILED_CLICK_FAQ = 2

        private var mListener: DialogInterface.OnClickListener? = null

        /**
         * Overwrites the shared listener, which also affects any instance already created.
         */
        fun newInstance(listener: DialogInterface.OnClickListener): LoginFailedDialog {
            mListener = listener

            return LoginFailedDialog()
        }
    }
}
