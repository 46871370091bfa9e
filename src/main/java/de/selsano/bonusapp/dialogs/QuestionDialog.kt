/*
 * Shows a yes/no question dialog whose buttons forward the answer to a listener and then dismiss
 * it. newInstance stores the message in the companion, where every instance shares it, and stores
 * the listener on the new instance. onCreateDialog reads both when the dialog is built.
 */
package de.selsano.bonusapp.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R

class QuestionDialog : DialogFragment() {

    interface OnAnswerButtonClicked {
        fun onYesClicked()
        fun onNoClicked()
    }

    /**
     * Held per instance, so each dialog answers only the listener it was created with.
     */
    private var mListener: OnAnswerButtonClicked? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val inflater: LayoutInflater? = this.activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_question, null)

        if (dialogView != null) {
            dialogView.findViewById<Button>(R.id.questionDialogPositiveButton).setOnClickListener(View.OnClickListener {
                mListener?.onYesClicked()
                this.dismiss()
            })

            dialogView.findViewById<Button>(R.id.questionDialogNegativeButton).setOnClickListener(View.OnClickListener {
                mListener?.onNoClicked()
                this.dismiss()
            })

            // The message comes from the companion, so it is whatever the latest newInstance call
            // stored at the time the dialog is created.
            dialogView.findViewById<TextView>(R.id.questionDialogText).text = mMessage
        }

        val builder = AlertDialog.Builder(this.requireActivity())
        builder.setView(dialogView)
        val alertDialog = builder.create()
        // Only outside touches are ignored; the back key can still close the dialog without
        // calling either listener method.
        alertDialog.setCanceledOnTouchOutside(false)

        return alertDialog
    }

    companion object {

        private var mMessage: String = ""

        fun newInstance(message: String, listener: OnAnswerButtonClicked) : QuestionDialog {
            mMessage = message

            val dialog = QuestionDialog()
            dialog.mListener = listener
            return dialog
        }
    }
}
