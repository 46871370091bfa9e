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

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Non-null only when the fragment was built through newInstance; a direct constructor call
        // throws here.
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
         * Shared by every instance in the companion, so the most recent newInstance call decides
         * which listener the OK button uses.
         */
        private var mListener: DialogInterface.OnClickListener? = null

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
            // Kept outside the arguments bundle, so it is not restored when the system recreates
            // the fragment and may then be null.
            mListener = listener
            return fragment
        }
    }
}
