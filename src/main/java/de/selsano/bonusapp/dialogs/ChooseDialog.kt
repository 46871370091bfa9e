/*
 * A two-button confirm dialog whose title, message, button labels and listener are kept in
 * companion state. The newInstance overloads set that state and onCreateDialog reads it. Either
 * button, or cancelling the dialog, clears the labels and calls the listener, with a cancel
 * reported as a negative answer. Because the state is static, a dialog shows whatever the most
 * recent calls left behind.
 */
package de.selsano.bonusapp.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R

class ChooseDialog: DialogFragment() {
    companion object {
        /**
         * All companion fields are shared by every instance. Each overload overwrites only some of
         * them, so the rest keep values from earlier calls.
         */
        private var mListener: ChooseDialog.OnButtonClicked? = null
        private var mTitle: String = "";
        private var mMessage: String = "";
        private var mOkLabel: String = "";
        private var mCancelLabel: String = "";

        /**
         * Labels left by an earlier call that was never closed by a click or cancel are still
         * shown.
         */
        fun newInstance(message: String, listener: ChooseDialog.OnButtonClicked): ChooseDialog {
            mMessage = message
            mListener = listener;
            return ChooseDialog()
        }

        /**
         * Title is set by the overloads that take one, cleared by the one with labels only; the
         * message-only overload keeps whatever title an earlier call left.
         */
        fun newInstance(title: String, message: String, listener: ChooseDialog.OnButtonClicked): ChooseDialog {
            mTitle = title;
            mMessage = message
            mListener = listener;
            return ChooseDialog()
        }
        /**
         * For example, ("T", "M", "Yes", "No", l) shows title T, message M, and buttons labelled
         * Yes and No.
         */
        fun newInstance(title: String, message: String, okLabel: String, cancelLabel: String, listener: ChooseDialog.OnButtonClicked): ChooseDialog {
            mTitle = title;
            mMessage = message
            mOkLabel = okLabel;
            mCancelLabel = cancelLabel;
            mListener = listener;
            return ChooseDialog()
        }

        /**
         * Shows no title. Labels reset after a click, but the message persists until the next
         * newInstance overwrites it.
         */
        fun newInstance(message: String, okLabel: String, cancelLabel: String, listener: ChooseDialog.OnButtonClicked): ChooseDialog {
            mTitle = "";
            mMessage = message;
            mOkLabel = okLabel;
            mCancelLabel = cancelLabel;
            mListener = listener;
            return ChooseDialog()
        }
    }

    interface OnButtonClicked {
        fun onPositiveClicked();
        fun onNegativeClicked();
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_choose, null)

        dialogView?.let {
            val okButton: Button = it.findViewById(R.id.chooseDialogPositiveButton)
            // An empty label keeps the button text defined in the layout.
            if (mOkLabel.isNotEmpty()) {
                okButton.text = mOkLabel
            }
            okButton.setOnClickListener {
                // The labels are cleared before the callback runs, so a dialog opened from inside
                // the callback gets default labels unless its own newInstance sets them.
                mOkLabel = ""
                mCancelLabel = ""
                mListener?.onPositiveClicked();
                dismiss()
            };

            val cancelButton: Button = it.findViewById(R.id.chooseDialogNegativeButton)
            if (mCancelLabel.isNotEmpty()) {
                cancelButton.text = mCancelLabel
            }
            cancelButton.setOnClickListener {
                mOkLabel = ""
                mCancelLabel = ""
                mListener?.onNegativeClicked();
                dismiss()
            };

            val dialogTitle: TextView = it.findViewById(R.id.chooseDialogTitle)
            // GONE, rather than just clearing the text, removes the empty title's space from the
            // layout.
            if (mTitle.isNotEmpty()) {
                dialogTitle.text = mTitle;
                dialogTitle.visibility = View.VISIBLE;
            } else {
                dialogTitle.visibility = View.GONE;
            }

            val dialogText: TextView = it.findViewById(R.id.chooseDialogText)
            dialogText.text = mMessage;
        }

        // Throws if there is no attached activity.
        val builder = AlertDialog.Builder(activity!!)
        builder.setView(dialogView)
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    /**
     * Back-button cancellation counts as a negative answer. The buttons use dismiss(), which does
     * not trigger onCancel, so a button click never reports twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        mOkLabel = ""
        mCancelLabel = ""
        mListener?.onNegativeClicked()
    }
}
