/*
 * Shows an OK/Cancel confirmation dialog. Its two message string resources travel in the fragment
 * arguments, while the OK listener lives only in a field. newInstance fills both. onCreate then
 * drops any instance that has no listener, and onCreateDialog reads the arguments to build the
 * AlertDialog.
 */
package de.selsano.bonusapp.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R

class ConfirmationDialogFragment : DialogFragment() {

    /**
     * Kept outside the arguments bundle, so a copy that the system recreates has none.
     */
    private var mListener: DialogInterface.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated copy has lost the listener of the screen that showed it; that screen asks
        // again as it resumes.
        if (mListener == null) {
            dismiss()
        }
    }

    /**
     * The positive button runs the stored listener, and the negative button only shows the
     * not-granted message as a short toast. AlertDialog buttons close the dialog on their own, so
     * neither path dismisses it here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bundle = arguments!!
        return AlertDialog.Builder(requireContext())
            .setMessage(bundle.getInt(ARG_MESSAGE))
            .setPositiveButton(R.string.ok, mListener)
            .setNegativeButton(R.string.cancel) { _, _ ->
                Toast.makeText(context, bundle.getInt(ARG_NOT_GRANTED_MESSAGE), Toast.LENGTH_SHORT).show()
            }
            .create()
    }

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_NOT_GRANTED_MESSAGE = "not_granted_message"

        /**
         * The resource ids go into the arguments bundle, which the system restores on recreation.
         * The listener is only assigned to the field, so this factory is the only way to get a
         * dialog whose OK button does something.
         */
        fun newInstance(
            @StringRes message: Int,
            @StringRes notGrantedMessage: Int,
            listener: DialogInterface.OnClickListener
        ): ConfirmationDialogFragment {
            val fragment = ConfirmationDialogFragment()
            val args = Bundle()
            args.putInt(ARG_MESSAGE, message)
            args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage)
            fragment.arguments = args
            fragment.mListener = listener
            return fragment
        }
    }
}
