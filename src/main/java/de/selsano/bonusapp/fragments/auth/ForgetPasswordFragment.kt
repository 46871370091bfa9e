/*
 * A password-reset screen that collects an account number, email, date of birth, a new password
 * typed twice and a data-protection toggle. Submitting checks each input in turn and stops at the
 * first failure, marking that field with an error background and showing a dialog. If every check
 * passes, the date is rewritten as year-month-day and the data is sent through
 * OAuthAPIClient.forgetPassword with this fragment as the callback, so the outcome arrives in
 * success or failed. The host AuthActivity, captured in onAttach, handles cancel, the return to
 * login and the dialogs shown on its fragment manager.
 */
package de.selsano.bonusapp.fragments.auth

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.AuthActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.Configuration
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.databinding.FragmentForgetPasswordBinding
import de.selsano.bonusapp.dialogs.AuthFailedDialog
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.utils.PasswordUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class ForgetPasswordFragment : Fragment(), DatePickerDialog.OnDateSetListener, APICallback<Boolean> {

    private lateinit var binding: FragmentForgetPasswordBinding

    private lateinit var viewModel: RegistrationViewModel
    /**
     * Flipped by each tap on the yes icon and starting false, so the user must tap once before
     * submission is allowed.
     */
    private var mDataProtectionChecked = false


    /**
     * Set only when the attached context is an AuthActivity. The ?. calls skip their work while it
     * is null, and the !! uses assume it has been set.
     */
    private var mParent: AuthActivity? = null

    companion object {
        /**
         * Takes no arguments, so the fragment carries no argument bundle.
         */
        fun newInstance(): ForgetPasswordFragment {
            return ForgetPasswordFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_forget_password, container, false)
        binding = FragmentForgetPasswordBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.forgetPasswordTakePasswordButton.setOnClickListener {
            checkForgetPassword()
        }

        binding.forgetPasswordCancelButton.setOnClickListener {
            mParent?.finishAuth(false)
        }

        // Opening on focus gain as well as on click covers both the tap that first focuses the
        // field and later taps while it already has focus.
        binding.forgetPasswordDateOfBirth.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                showDatePickerDialog()
            }
        }
        binding.forgetPasswordDateOfBirth.setOnClickListener {
            showDatePickerDialog()
        }

        binding.forgetPasswordDataProtectionYesRadioIcon.setOnClickListener {
            setDataProtection()
        }

    }

    private fun setDataProtection() {
        // Each tap inverts the flag, then the icon is redrawn to match the new value.
        mDataProtectionChecked = !mDataProtectionChecked
        if (mDataProtectionChecked) {
            binding.forgetPasswordDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_checked)
        } else {
            binding.forgetPasswordDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_unchecked)
        }
    }

    private fun showDatePickerDialog() {
        val dateOfBirthText = binding.forgetPasswordDateOfBirth.text
        val dateOfBirth = dateOfBirthText.toString()
        // The calendar starts at the current moment and keeps that value when the field is empty,
        // so the picker then opens on today.
        val c = Calendar.getInstance()
        try {
            if (dateOfBirth.isNotEmpty()) {
                // For example, "05.03.1990" sets the calendar to 5 March 1990, which
                // Calendar.MONTH reports as 2 because it is zero-based. A parse exception is
                // swallowed, and a null result falls back to now.
                val format = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
                c.time = format.parse(dateOfBirth) ?: Date()
            }
        } catch (e: Exception) {
        }

        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)

        // Arguments go in day, month, year order with the zero-based month, and this fragment is
        // passed as the OnDateSetListener.
        val datePickerDialog = DatePickerFragment(day, month, year, this)
        datePickerDialog.show(childFragmentManager, "datePicker")
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // Day and month are zero-padded, and the month gets +1 because the picker's month is
        // zero-based. Year 1990, month 2, day 5 becomes "05.03.1990".
        val d = day.toString().let { if (day < 10) "0$it" else it }
        val m = (month + 1).toString().let { if (month + 1 < 10) "0$it" else it }
        val date = "$d.$m.$year"
        binding.forgetPasswordDateOfBirth.setText(date)
    }


    private fun checkForgetPassword() {

        // Fields are checked top to bottom, and only the first failing field is marked before
        // returning.
        val accountNumber = binding.forgetPasswordAccountNumber.text.toString()
        val accountNumberTrim = accountNumber.trim()
        if (accountNumberTrim.isEmpty()) {
            binding.forgetPasswordAccountNumber.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        } else {
            // Matches exactly ten characters: one letter or digit followed by nine digits.
            // "A123456789" passes, while "A12345678" and "A1234567890" fail.
            val pattern = Pattern.compile("[a-zA-Z0-9][0-9]{9}")
            val matcher = pattern.matcher(accountNumberTrim)
            if (!matcher.matches()) {
                binding.forgetPasswordAccountNumber.setBackgroundResource(R.drawable.bg_edit_text_error)
                showFieldsRequiredDialog()
                return
            }
            binding.forgetPasswordAccountNumber.setBackgroundResource(R.drawable.bg_edit_text)
        }

        val email = binding.forgetPasswordEmail.text.toString()
        val emailTrim = email.trim()
        if (emailTrim.isEmpty()) {
            binding.forgetPasswordEmail.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        } else {
            binding.forgetPasswordEmail.setBackgroundResource(R.drawable.bg_edit_text)
            // Uses Android's built-in email pattern, applied to the trimmed text.
            if (!Patterns.EMAIL_ADDRESS.matcher(emailTrim).matches()) {
                binding.forgetPasswordEmail.setBackgroundResource(R.drawable.bg_edit_text_error)
                showFieldsRequiredDialog()
                return
            }
            binding.forgetPasswordEmail.setBackgroundResource(R.drawable.bg_edit_text)
        }


        val dateOfBirthText = binding.forgetPasswordDateOfBirth.text.toString()

        // The dots are unescaped, so any character is accepted as a separator. "05/03/1990" passes
        // this regex, but the split below then gives one part and the size check rejects it.
        var pattern = Pattern.compile("([0-9]{2}).([0-9]{2}).([0-9]{4})")
        var matcher = pattern.matcher(dateOfBirthText)
        if (!matcher.matches()) {
            binding.forgetPasswordDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        } else {
            binding.forgetPasswordDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text)
        }
        val dateParts = dateOfBirthText.split(".")
        if (dateParts.size != 3) {
            binding.forgetPasswordDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        } else {
            binding.forgetPasswordDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text)
        }


        val password = binding.forgetPasswordPassword.text.toString()
        // An empty string means the password is accepted. Otherwise the returned text is shown as
        // the dialog message.
        val passwordErrorMessage = PasswordUtils.isGoodPassword(requireContext(), password)
        if (passwordErrorMessage.isNotEmpty()) {
            binding.forgetPasswordPassword.setBackgroundResource(R.drawable.bg_edit_text_error)
            val dialog = InfoDialog.newInstance(passwordErrorMessage, requireContext().getString(R.string.ok)) { }
            dialog.show(childFragmentManager, "PasswordErrorDialog")
            return
        }

        val passwordRepeat = binding.forgetPasswordPasswordConfirm.text.toString()
        // The two password entries are compared exactly, without trimming.
        if (password != passwordRepeat) {
            binding.forgetPasswordPasswordConfirm.setBackgroundResource(R.drawable.bg_edit_text_error)
            val dialog = InfoDialog.newInstance(requireContext().getString(R.string.dialog_fields_passwords_not_equal), requireContext().getString(R.string.ok)) { }
            dialog.show(childFragmentManager, "PasswordNotEqualDialog")
            return
        } else {
            binding.forgetPasswordPassword.setBackgroundResource(R.drawable.bg_edit_text)
            binding.forgetPasswordPasswordConfirm.setBackgroundResource(R.drawable.bg_edit_text)
        }

        // This dialog goes on the activity's fragment manager, unlike the field dialogs, which use
        // childFragmentManager.
        if (!mDataProtectionChecked) {
            val infoDialog = InfoDialog.newInstance(getString(R.string.dialog_check_data_protection), getString(R.string.ok)) { }
            infoDialog.show(mParent!!.supportFragmentManager, "CheckDataProtectionDialog")
            return
        }

        // Reorders dd.MM.yyyy into yyyy-MM-dd, so "05.03.1990" becomes "1990-03-05".
        val y = dateParts[2]
        val m = dateParts[1]
        val d = dateParts[0]
        val date = "$y-$m-$d"

        // The view model is assigned in onActivityCreated, which runs before the user can press
        // submit.
        viewModel.insuranceNumber = accountNumberTrim
        viewModel.dateOfBirth = date
        viewModel.email = emailTrim
        viewModel.password = password

        // call api
        val user = OAuthUser()
        user.insuranceNumber = accountNumberTrim
        user.dateOfBirth = date
        user.email = emailTrim
        user.password = password

        // The client reports back through success or failed on this fragment.
        val client = OAuthAPIClient(requireContext())
        client.forgetPassword(user, this)
    }

    /**
     * The Boolean result is not inspected, so any success shows the dialog. Confirming it asks the
     * host to open login with false.
     */
    override fun success(result: Boolean?) {
        val dialog = InfoDialog.newInstance(requireContext().getString(R.string.dialog_forget_password_successful), requireContext().getString(R.string.ok)) {
            mParent?.openLogin(false)
        }
        dialog.show(childFragmentManager, "ForgetPasswordSuccessfulDialog")
    }

    /**
     * 409 shows the already-registered message and 599 the email-in-use message. Any other code,
     * including null, shows AuthFailedDialog, whose action dials the support number. Exceptions
     * such as requireContext failing after detach are swallowed.
     */
    override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
        try {
            if (errorCode != null && errorCode == 409) {
                val dialog = InfoDialog.newInstance(requireContext().getString(R.string.error_registration_already_registered), requireContext().getString(R.string.ok)) { }
                dialog.show(mParent!!.supportFragmentManager, "RegistrationFailedDialog")
            } else if (errorCode != null && errorCode == 599) {
                val dialog = InfoDialog.newInstance(requireContext().getString(R.string.error_registration_email_already_in_use), requireContext().getString(R.string.ok)) { }
                dialog.show(mParent!!.supportFragmentManager, "RegistrationFailedDialog")
            } else {
                val dialog = AuthFailedDialog.newInstance { _, _ -> callPhoneNumber() }
                dialog.show(mParent!!.supportFragmentManager, "SubmitInvoiceAuthFailedDialog")
            }
        } catch (ex: Exception) {
            // ignore
        }
    }

    private fun callPhoneNumber() {
        mParent?.apply {
            // The number is read from Configuration under "phone". ACTION_DIAL only opens the
            // dialer with the number filled in and does not place the call.
            val phone = Configuration(this).get("phone")
            val intent = Intent()
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:$phone")
            // If no app can handle the dial intent, a toast is shown instead of starting it.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(mParent, R.string.no_app_for_intent, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showFieldsRequiredDialog() {
        // All format failures share this one generic message, and the field's red background shows
        // which input failed.
        val dialog = InfoDialog.newInstance(requireContext().getString(R.string.dialog_fields_required_message), requireContext().getString(R.string.ok)) { }
        dialog.show(childFragmentManager, "FieldsRequiredDialog")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the model to this fragment rather than to the activity.
        viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mParent null.
        if (context is AuthActivity) {
            mParent = context
        }
    }
}
