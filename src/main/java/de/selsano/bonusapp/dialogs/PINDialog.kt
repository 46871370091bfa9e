/*
 * Shows a full-screen PIN entry dialog. The user can leave it only through its cancel button or
 * through the result of the PIN check. Each of the four single-character fields moves focus to the
 * next once it holds one character, and filling the fourth runs checkPin, which asks
 * AuthController whether the joined PIN is correct. A correct PIN, or the last allowed wrong one,
 * reports to the listener and dismisses; any other wrong PIN shows the remaining attempts and
 * clears the fields. The listener, attempt counter and show/hide flag live in the companion, so
 * every instance shares them, and newInstance resets only the listener and the counter.
 */
package de.selsano.bonusapp.dialogs

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.security.AuthController

class PINDialog : DialogFragment() {

    interface OnPINEnteredListener {
        fun onPINEntered()
        fun onPINEnteredWrongThreeTimes()
        fun onPINCanceled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the PINDialog theme here because setStyle must run before the dialog is built in
        // onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.PINDialog)

        // Blocks dismissal by the back key and by outside touches, so the dialog ends only through
        // cancel or a PIN result.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View? {
        super.onCreateView(inflater, parent, state)

        val inflater = this.requireActivity().layoutInflater
        val dialogView = inflater?.inflate(R.layout.dialog_pin, parent, false)

        if (dialogView != null) {
            dialogView.findViewById<RelativeLayout>(R.id.pinDialogToggleButton).setOnClickListener {
                this.togglePIN()
            }

            dialogView.findViewById<Button>(R.id.pinDialogCancelButton).setOnClickListener {
                PINDialog.mListener?.onPINCanceled()
                this.dismiss()
            }

            val inputOne = dialogView.findViewById<EditText>(R.id.pinDialogValueOne)
            val inputTwo = dialogView.findViewById<EditText>(R.id.pinDialogValueTwo)
            val inputThree = dialogView.findViewById<EditText>(R.id.pinDialogValueThree)
            val inputFour = dialogView.findViewById<EditText>(R.id.pinDialogValueFour)

            inputOne.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Checking for exactly one character means that clearing a field (length 0)
                    // does not move focus.
                    if (inputOne.text.toString().length == 1) inputTwo.requestFocus()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            inputTwo.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (inputTwo.text.toString().length == 1) inputThree.requestFocus()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            inputThree.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    if (inputThree.text.toString().length == 1) inputFour.requestFocus()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })

            inputFour.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // Filling the fourth field triggers the check. When checkPin clears the fields
                    // after a wrong PIN, this watcher sees length 0 and does not check again.
                    if (inputFour.text.toString().length == 1) checkPin()
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            })
        }

        return dialogView
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            val width = ViewGroup.LayoutParams.MATCH_PARENT
            val height = ViewGroup.LayoutParams.MATCH_PARENT

            // MATCH_PARENT for both sides stretches the dialog window over the whole screen
            // instead of the default wrapped size.
            dialog.window!!.setLayout(width, height)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // Keeps the soft keyboard open while the dialog is shown, so digits can be typed right
            // away.
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        }
    }

    private fun togglePIN() {
        // The flag lives in the companion and newInstance does not reset it, so its value carries
        // over from one dialog instance to the next.
        showPIN = !showPIN
        val dialog = requireDialog()

        val toggleIcon = dialog.findViewById<ImageView>(R.id.pinDialogToggleIcon)
        val toggleLabel = dialog.findViewById<TextView>(R.id.pinDialogToggleLabel)
        val inputOne = dialog.findViewById<EditText>(R.id.pinDialogValueOne)
        val inputTwo = dialog.findViewById<EditText>(R.id.pinDialogValueTwo)
        val inputThree = dialog.findViewById<EditText>(R.id.pinDialogValueThree)
        val inputFour = dialog.findViewById<EditText>(R.id.pinDialogValueFour)

        if (showPIN) {
            toggleLabel.text = getString(R.string.pin_toggle_hide)
            toggleIcon.setImageResource(R.drawable.ic_eye_black_48dp)
            // A null transformation shows the digits as typed; PasswordTransformationMethod in the
            // else branch masks them.
            inputOne.transformationMethod = null
            inputTwo.transformationMethod = null
            inputThree.transformationMethod = null
            inputFour.transformationMethod = null
        } else {
            toggleIcon.setImageResource(R.drawable.ic_eye_off_black_48dp)
            toggleLabel.text = getString(R.string.pin_toggle_show)
            inputOne.transformationMethod = PasswordTransformationMethod()
            inputTwo.transformationMethod = PasswordTransformationMethod()
            inputThree.transformationMethod = PasswordTransformationMethod()
            inputFour.transformationMethod = PasswordTransformationMethod()
        }
    }

    fun checkPin() {
        val dialog = requireDialog()

        val inputOne = dialog.findViewById<EditText>(R.id.pinDialogValueOne)
        val inputTwo = dialog.findViewById<EditText>(R.id.pinDialogValueTwo)
        val inputThree = dialog.findViewById<EditText>(R.id.pinDialogValueThree)
        val inputFour = dialog.findViewById<EditText>(R.id.pinDialogValueFour)

        // Starting from a String makes + join the text of the four Editables; for example, fields
        // 1, 2, 3 and 4 give 1234.
        val enteredPIN = "" +
                inputOne.text + inputTwo.text + inputThree.text + inputFour.text

        // With maxRepeats 2 and the counter starting at 0, three wrong PINs are allowed. The first
        // gives 2 here and shows 2, the second gives 1, and the third gives 0 and ends the dialog.
        val availableRepeats: Int = maxRepeats - inputCounter

        // The PIN is compared before the attempt count, so a correct PIN is accepted even on the
        // last attempt.
        if (AuthController.checkPIN(this.requireContext(), enteredPIN)) {
            mListener?.onPINEntered()
            this.dismiss()
        } else if (availableRepeats == 0) {
            mListener?.onPINEnteredWrongThreeTimes()
            this.dismiss()
        } else {
            // The remaining count fills the format argument of the error string.
            var message: String = this.getString(R.string.pin_dialog_error_message, availableRepeats)

            val errorTextView = dialog.findViewById<TextView>(R.id.pinDialogError)

            errorTextView.text = message
            errorTextView.visibility = View.VISIBLE

            // Clearing all four fields lets the user type the whole PIN again from the first
            // field.
            inputOne.setText(null)
            inputTwo.setText(null)
            inputThree.setText(null)
            inputFour.setText(null)

            // Reapplies the keyboard mode only when focus actually moved back to the first field.
            if (inputOne.requestFocus()) {
                dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }

            // Incremented only after a wrong PIN that still leaves attempts; newInstance resets it.
            inputCounter++
        }
    }

    companion object {

        private var mListener: OnPINEnteredListener? = null

        private var maxRepeats = 2
        private var inputCounter = 0

        var showPIN: Boolean = false

        /**
         * Resets the attempt counter so each new dialog gets three tries again, but leaves showPIN
         * as it was.
         */
        fun newInstance(listener: OnPINEnteredListener): PINDialog {
            mListener = listener
            inputCounter = 0

            return PINDialog()
        }
    }
}
