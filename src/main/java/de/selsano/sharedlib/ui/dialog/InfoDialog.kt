/*
 * Shows a dialog with an optional title, a message and one button, configured through the
 * newInstance overloads. Those overloads write title, message, button text and listener into
 * companion fields instead of fragment arguments, and onCreateDialog reads them back. The values
 * are therefore shared by every InfoDialog, and the last newInstance call decides what any dialog
 * built afterwards shows. Clicking the button clears the stored button text, calls the listener if
 * set, then dismisses.
 */
package de.selsano.sharedlib.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import de.selsano.sharedlib.R

class InfoDialog : DialogFragment() {
    interface OnNextButtonClicked {
        fun onNextClicked()
    }

    companion object {
        private var mListener: OnNextButtonClicked? = null;
        private var mMessage: String = ""
        private var mTitle: String = ""
        private var mButton: String = ""

        fun newInstance(message: String, button : String): InfoDialog {
            // An empty title makes onCreateDialog hide the title view.
            mTitle = ""
            mMessage = message
            // Clears any listener left from an earlier call so it cannot fire for this dialog.
            mListener = null
            mButton = button
            return InfoDialog()
        }

        fun newInstance(title: String, message: String, button: String): InfoDialog {
            mTitle = title
            mMessage = message
            mListener = null
            mButton = button
            return InfoDialog()
        }

        /**
         * Does not touch mButton, so the button shows whatever text is stored from before, or the
         * layout's default when that is empty.
         */
        fun newInstance(message: String, listener: OnNextButtonClicked): InfoDialog {
            mTitle = ""
            mMessage = message
            mListener = listener
            return InfoDialog()
        }
        fun newInstance(message: String, button : String, listener: OnNextButtonClicked): InfoDialog {
            mTitle = ""
            mMessage = message
            mButton = button
            mListener = listener
            return InfoDialog()
        }

        fun newInstance(title: String, message: String, button: String, listener: OnNextButtonClicked): InfoDialog {
            mTitle = title
            mMessage = message
            mButton = button
            mListener = listener
            return InfoDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated without a parent because AlertDialog.Builder.setView places the view.
        val view = View.inflate(context, R.layout.dialog_info, null)
        if (view != null) {
            val okButton = view.findViewById<Button>(R.id.infoDialogNextButton)
            // Empty text keeps the label defined in the layout.
            if(mButton.isNotEmpty()) {
                okButton.text = mButton
            }
            okButton.setOnClickListener{
                // Clearing the text lets a later dialog made without button text fall back to the
                // layout label.
                mButton = ""
                // The listener runs before dismiss; with no listener the click only closes the
                // dialog.
                mListener?.onNextClicked()
                dismiss()
            }
            val titleTextView = view.findViewById<TextView>(R.id.infoDialogTitle)
            if(mTitle.isNotEmpty()) {
                titleTextView.text = mTitle
                titleTextView.visibility = View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so a missing title takes no space above the message.
                titleTextView.visibility = View.GONE
            }
            val textTextView = view.findViewById<TextView>(R.id.infoDialogText)
            textTextView.text = mMessage
        }

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(view)
        val dialog = builder.create()
        // Outside touches no longer close it, but a back press can still cancel it, and that path
        // skips the listener.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }
}
