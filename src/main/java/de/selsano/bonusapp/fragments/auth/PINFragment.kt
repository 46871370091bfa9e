/*
 * Collects four single-character inputs, checks them, joins them into one string and hands it to
 * AuthController for storage, then reports the outcome to the hosting AuthActivity. Focus chaining
 * is set up in onViewCreated and the host link comes from onAttach; with any other host the
 * finishAuth calls are skipped, though accept still saves the PIN.
 */
package de.selsano.bonusapp.fragments.auth

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.AuthActivity
import de.selsano.bonusapp.databinding.FragmentPinBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.security.AuthController
import de.selsano.bonusapp.utils.KeyboardUtils

/**
 * Sets the four-digit PIN after a login without a stored PIN. Accept saves it and ends auth as
 * granted; cancel ends auth as cancelled and stores nothing. The fields work like those of
 * PINDialog: each moves focus to the next once it holds one digit.
 */
class PINFragment : Fragment() {

    private lateinit var binding: FragmentPinBinding

    private var mParent: AuthActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_pin, container, false)
        binding = FragmentPinBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Chains one to two, two to three, three to four; the fourth field has no successor, so
        // focus stays there after its digit.
        moveFocusWhenFilled(binding.pinValueOne, binding.pinValueTwo)
        moveFocusWhenFilled(binding.pinValueTwo, binding.pinValueThree)
        moveFocusWhenFilled(binding.pinValueThree, binding.pinValueFour)

        binding.pinAcceptButton.setOnClickListener { savePIN() }
        binding.pinCancelButton.setOnClickListener {
            KeyboardUtils.hideKeyboard(context, view)
            mParent?.finishAuth(false)
        }

        binding.pinValueOne.requestFocus()
    }

    private fun moveFocusWhenFilled(input: EditText, next: EditText) {
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Only an exact length of one moves on, so deleting back to empty keeps focus in
                // place; focus never moves backwards.
                if (s.length == 1) next.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Every field must hold one digit. Empty fields are marked and nothing is saved; otherwise the
     * PIN is stored (which also marks the session as authorized) and auth ends as granted.
     */
    private fun savePIN() {
        val inputs = listOf(binding.pinValueOne, binding.pinValueTwo, binding.pinValueThree, binding.pinValueFour)

        var complete = true
        for (input in inputs) {
            val value = input.text.toString()
            // length == 1 rules out both empty and multi-character input; isDigit also accepts
            // non-ASCII digit characters, which pass into the PIN unchanged.
            if (value.length == 1 && value[0].isDigit()) {
                // Valid fields get their normal background back, clearing an error mark left by an
                // earlier attempt.
                input.setBackgroundResource(R.drawable.bg_edit_text)
            } else {
                input.setBackgroundResource(R.drawable.bg_edit_text_error)
                complete = false
            }
        }
        // All four fields are marked before returning, so the user sees every bad field at once,
        // not just the first.
        if (!complete) {
            InfoDialog.newInstance(
                getString(R.string.dialog_fields_required_message),
                getString(R.string.ok),
                object : InfoDialog.OnNextButtonClicked {
                    // Nothing to do on the button; the user corrects the marked fields and taps
                    // accept again.
                    override fun onNextClicked() {}
                })
                .show(childFragmentManager, "FieldsRequiredDialog")
            return
        }

        // Example: fields 1, 2, 3, 4 join with no separator into "1234".
        val pin = inputs.joinToString("") { it.text.toString() }

        // Progress is shown and both buttons disabled before saving, so a second tap cannot start
        // another save or a cancel.
        binding.registrationAuthProgress.visibility = View.VISIBLE
        binding.pinAcceptButton.isEnabled = false
        binding.pinCancelButton.isEnabled = false

        AuthController.savePIN(requireContext(), pin)

        KeyboardUtils.hideKeyboard(context, view)
        mParent?.finishAuth(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AuthActivity)
            mParent = context
    }
}
