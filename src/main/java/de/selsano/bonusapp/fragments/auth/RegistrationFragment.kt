/*
 * Collects registration data (insurance number, email, date of birth, password and its repeat, and
 * data-protection consent), checks it field by field, and sends it to
 * OAuthAPIClient.registerMember with this fragment as the callback. checkRegistration stops at the
 * first failing check, marks that field with an error background and shows a dialog. success
 * stores the member's auth data and leads to the login screen. failed picks a message from the
 * error code. The fields shared across these steps are binding, mParent (set in onAttach),
 * mDataProtectionChecked (toggled by the consent icon) and authUser (filled just before the
 * request and read again in success).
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
import de.selsano.bonusapp.databinding.FragmentRegistrationBinding
import de.selsano.bonusapp.dialogs.AuthFailedDialog
import de.selsano.bonusapp.dialogs.DatePickerFragment
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.fragments.DataProtectionFragment
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController
import de.selsano.bonusapp.utils.PasswordUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import org.joda.time.LocalDate

/**
 * Implementing OnDateSetListener lets DatePickerFragment report the chosen date back to onDateSet,
 * and APICallback<Boolean> receives the outcome of registerMember.
 */
class RegistrationFragment : Fragment(), DatePickerDialog.OnDateSetListener, APICallback<Boolean> {

    /**
     * Assigned only in onAttach when the host is an AuthActivity, otherwise it stays null and the
     * cancel button and dial action do nothing.
     */
    private var mParent: AuthActivity? = null
    /**
     * Flipped on every tap of the consent icon and checked last in checkRegistration, so it must
     * be true when registration is submitted.
     */
    private var mDataProtectionChecked: Boolean = false

    private lateinit var binding: FragmentRegistrationBinding
    private lateinit var viewModel: RegistrationViewModel

    /**
     * Assigned only after every check passes, just before the request, because success needs the
     * same user data to save it.
     */
    private lateinit var authUser: OAuthUser

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_registration, container, false)
        // Binding to the already inflated view makes the views available in onViewCreated and in
        // every later callback.
        binding = FragmentRegistrationBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.registrationRegisterButton.setOnClickListener {
            checkRegistration()
        }

        binding.registrationCancelButton.setOnClickListener {
            mParent?.onBackPressed()
        }

        // The focus listener covers the first tap, which focuses the field; once it already has
        // focus, later taps only fire the click listener below, so both are needed to reopen the
        // picker.
        binding.registrationDateOfBirth.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showDatePickerDialog()
        }

        binding.registrationDateOfBirth.setOnClickListener {
            showDatePickerDialog()
        }

        binding.registrationDataProtectionYesRadioIcon.setOnClickListener {
            setDataProtection()
        }

        binding.registrationDataProtectionLink.setOnClickListener {
            openDataProtectionDialog()
        }
    }

    /**
     * Each call inverts the flag and swaps the icon to match, so tapping twice withdraws consent
     * again.
     */
    private fun setDataProtection() {
        mDataProtectionChecked = !mDataProtectionChecked
        if (mDataProtectionChecked) {
            binding.registrationDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_checked)
        } else {
            binding.registrationDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_unchecked)
        }
    }

    private fun openDataProtectionDialog() {
        val dataProtectionFragment = DataProtectionFragment()
        dataProtectionFragment.show(childFragmentManager, "dataProtectionDialog")
    }

    /**
     * Seeds the picker with the date already in the field so reopening it shows the earlier
     * choice; an empty field or unparsable text leaves the calendar at today. The default lenient
     * parsing rolls an impossible date such as 31.02.2000 forward into March instead of failing.
     */
    private fun showDatePickerDialog() {
        val dateString = binding.registrationDateOfBirth.text.toString()
        val cal = Calendar.getInstance()
        try {
            if (dateString.isNotEmpty()) {
                val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY)
                val date = sdf.parse(dateString)
                cal.time = date ?: Date()
            }
        } catch (ignore: Exception) {
        }

        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // Arguments go in day, month, year order, with month zero-based as Calendar returns it.
        val datePickerFragment = DatePickerFragment(day, month, year, this)
        datePickerFragment.show(childFragmentManager, "datePicker")
    }

    /**
     * DatePicker months are zero-based, hence the +1; for example year 1990, month 0, day 5
     * becomes "05.01.1990", the same dd.MM.yyyy shape that showDatePickerDialog parses and
     * checkRegistration validates.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        val strDay = day.toString().let { if (day < 10) "0$it" else it }
        val m = month + 1
        val strMonth = m.toString().let { if (m < 10) "0$it" else it }
        val strDate = "$strDay.$strMonth.$year"
        binding.registrationDateOfBirth.setText(strDate)
    }

    /**
     * Checks run in order: insurance number, email, date of birth, age, password strength,
     * password repeat, consent. The button is disabled on entry and every early return re-enables
     * it, either directly or through the dialog helpers.
     */
    private fun checkRegistration() {
        binding.registrationRegisterButton.isEnabled = false
        val insuranceNumber = binding.registrationAccountNumber.text.toString().trim()

        if (insuranceNumber.isEmpty()) {
            binding.registrationAccountNumber.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        // Exactly one letter or digit followed by nine digits, and matches() requires the whole
        // string; "A123456789" passes, "A12345678" fails.
        val acc = "[a-zA-Z0-9][0-9]{9}"
        val pattern = Pattern.compile(acc)
        val matcher = pattern.matcher(insuranceNumber)
        val accOk = matcher.matches()
        if (!accOk) {
            binding.registrationAccountNumber.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        // Restoring the normal background clears an error mark left by an earlier attempt.
        binding.registrationAccountNumber.setBackgroundResource(R.drawable.bg_edit_text)

        val email = binding.registrationEmail.text.toString().trim()
        if (email.isEmpty()) {
            binding.registrationEmail.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        binding.registrationEmail.setBackgroundResource(R.drawable.bg_edit_text)
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            binding.registrationEmail.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        binding.registrationEmail.setBackgroundResource(R.drawable.bg_edit_text)

        val dateOfBirth = binding.registrationDateOfBirth.text.toString()
        // The dots are unescaped and match any character, so "01-02-2000" passes here but splits
        // into one part and is caught by the size check below.
        val dob = "([0-9]{2}).([0-9]{2}).([0-9]{4})"
        val patternDob = Pattern.compile(dob)
        val matcherDob = patternDob.matcher(dateOfBirth).matches()
        if (!matcherDob) {
            binding.registrationDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        binding.registrationDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text)
        val parts = dateOfBirth.split(".")
        if (parts.size != 3) {
            binding.registrationDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        binding.registrationDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text)
        // Reorders to ISO form, e.g. "05.01.1990" becomes "1990-01-05", which LocalDate.parse
        // accepts and which is the value stored in the view model and OAuthUser.
        val birthDate = "${parts[2]}-${parts[1]}-${parts[0]}"

        // Joda LocalDate.parse throws on an impossible date such as 31.02.2000, which passes both
        // checks above; it is caught here and reported like any other invalid date.
        val date: LocalDate = try {
            LocalDate.parse(birthDate)
        } catch (e: IllegalArgumentException) {
            binding.registrationDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }
        // Users must be at least fifteen; isAfter is strict, so someone turning fifteen today
        // passes.
        val tooYoung = LocalDate.now().minusYears(15)
        if (date.isAfter(tooYoung)) {
            binding.registrationDateOfBirth.setBackgroundResource(R.drawable.bg_edit_text_error)
            showAgeTooYoungDialog()
            return
        }

        val password = binding.registrationPassword.text.toString()
        // An empty result means the password is acceptable; otherwise the returned text is the
        // message shown to the user.
        val passwordError = PasswordUtils.isGoodPassword(requireContext(), password)
        if (passwordError.isNotEmpty()) {
            // The password checks use their own dialogs instead of showFieldsRequiredDialog, so
            // they re-enable the button themselves.
            binding.registrationRegisterButton.isEnabled = true
            binding.registrationPassword.setBackgroundResource(R.drawable.bg_edit_text_error)
            InfoDialog.newInstance(
                    passwordError,
                    requireContext().getString(R.string.ok),
                    object : InfoDialog.OnNextButtonClicked {
                        override fun onNextClicked() {
                        }
                    })
                    .show(mParent!!.supportFragmentManager, "PasswordErrorDialog")
            return
        }
        val passwordRepeat = binding.registrationPasswordConfirm.text.toString()
        // Compared exactly without trimming, unlike the insurance number and email.
        if (password != passwordRepeat) {
            binding.registrationRegisterButton.isEnabled = true
            binding.registrationPasswordConfirm.setBackgroundResource(R.drawable.bg_edit_text_error)
            InfoDialog.newInstance(
                    requireContext().getString(R.string.dialog_fields_passwords_not_equal),
                    requireContext().getString(R.string.ok),
                    object : InfoDialog.OnNextButtonClicked {
                        override fun onNextClicked() {
                        }
                    })
                    .show(mParent!!.supportFragmentManager, "PasswordNotEqualDialog")
            return
        }
        // Both password fields lose their error mark only once strength and repeat checks have
        // passed.
        binding.registrationPassword.setBackgroundResource(R.drawable.bg_edit_text)
        binding.registrationPasswordConfirm.setBackgroundResource(R.drawable.bg_edit_text)

        // Consent is checked after all field checks, so field errors are reported first.
        if (!mDataProtectionChecked) {
            binding.registrationRegisterButton.isEnabled = true
            InfoDialog.newInstance(
                    getString(R.string.dialog_check_data_protection),
                    getString(R.string.ok),
                    object : InfoDialog.OnNextButtonClicked {
                        override fun onNextClicked() {}
                    })
                    .show(mParent!!.supportFragmentManager, "CheckDataProtectionDialog")
            return
        }

        // The view model is created in onActivityCreated and receives the same validated values as
        // the request.
        viewModel.apply {
            this.insuranceNumber = insuranceNumber
            this.dateOfBirth = birthDate
            this.email = email
            this.password = password
        }

        authUser = OAuthUser().apply {
            this.insuranceNumber = insuranceNumber
            this.dateOfBirth = birthDate
            this.email = email
            this.password = password
        }

        binding.registrationRegisterButton.isEnabled = true
        val apiClient = OAuthAPIClient(requireContext())
        apiClient.registerMember(authUser, this)
    }

    /**
     * The Boolean result is not inspected; any call to success is treated as a completed
     * registration. Saving and showing the dialog sit in separate try blocks so a failure in
     * saving still shows the dialog, and exceptions such as requireContext on a detached fragment
     * are swallowed.
     */
    override fun success(result: Boolean?) {
        try {
            binding.registrationRegisterButton.isEnabled = true
            AuthController.saveMemberAuthData(requireContext(), authUser)
        } catch (ignored: Exception) {
        }
        try {
            InfoDialog.newInstance(
                    requireContext().getString(R.string.dialog_registration_successful),
                    requireContext().getString(R.string.ok),
                    object : InfoDialog.OnNextButtonClicked {
                        override fun onNextClicked() {
                            // Confirming the dialog switches the host to the login screen.
                            mParent?.openLogin(true)
                        }
                    })
                    .show(mParent!!.supportFragmentManager, "ForgetPasswordSuccessfulDialog")
        } catch (ignore: Exception) {
        }
    }

    /**
     * Code 409 means the member is already registered and 599 that the email is in use; any other
     * code, including null, shows AuthFailedDialog whose action dials support. The button is
     * re-enabled after any branch.
     */
    override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
        if (errorCode == 409) {
            try {
                InfoDialog.newInstance(
                        requireContext().getString(R.string.error_registration_already_registered),
                        requireContext().getString(R.string.ok),
                        object : InfoDialog.OnNextButtonClicked {
                            override fun onNextClicked() {
                            }
                        })
                        .show(mParent!!.supportFragmentManager, "RegistrationFailedDialog")
            } catch (ignore: Exception) {
            }
        } else if (errorCode == 599) {
            try {
                InfoDialog.newInstance(
                        requireContext().getString(R.string.error_registration_email_already_in_use),
                        requireContext().getString(R.string.ok),
                        object : InfoDialog.OnNextButtonClicked {
                            override fun onNextClicked() {
                            }
                        })
                        .show(mParent!!.supportFragmentManager, "RegistrationFailedDialog")
            } catch (ignore: Exception) {
            }
        } else {
            try {
                val dialog = AuthFailedDialog.newInstance { _, _ -> callPhoneNumber() }
                dialog.show(mParent!!.supportFragmentManager, "SubmitInvoiceAuthFailedDialog")
            } catch (ignore: Exception) {
            }
        }
        binding.registrationRegisterButton.isEnabled = true
    }

    /**
     * The number comes from the "phone" configuration entry. ACTION_DIAL only opens the dialer
     * with the number filled in, and resolveActivity checks that some app can handle it before
     * starting, otherwise a toast is shown.
     */
    private fun callPhoneNumber() {
        mParent?.let { activity ->
            val config = Configuration(activity)
            val callIntent = Intent()
            callIntent.action = Intent.ACTION_DIAL
            callIntent.data = Uri.parse("tel:" + config.get("phone"))
            if (callIntent.resolveActivity(activity.packageManager) != null) {
                mParent?.startActivity(callIntent)
            } else {
                Toast.makeText(activity, R.string.no_app_for_intent, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shared by every format failure in checkRegistration, so it also re-enables the register
     * button.
     */
    private fun showFieldsRequiredDialog() {
        binding.registrationRegisterButton.isEnabled = true
        InfoDialog.newInstance(
                requireContext().getString(R.string.dialog_fields_required_message),
                requireContext().getString(R.string.ok),
                object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {
                    }
                })
                .show(mParent!!.supportFragmentManager, "FieldsRequiredDialog")
    }

    /**
     * Used only by the minimum-age check and, like showFieldsRequiredDialog, re-enables the
     * button.
     */
    private fun showAgeTooYoungDialog() {
        binding.registrationRegisterButton.isEnabled = true
        InfoDialog.newInstance(
                requireContext().getString(R.string.dialog_registration_failed_too_young),
                requireContext().getString(R.string.ok),
                object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {
                    }
                })
                .show(mParent!!.supportFragmentManager, "TooYoungToRegisterDialog")
    }

    /**
     * The view model is scoped to this fragment and created here, before the user can tap
     * register, since checkRegistration writes to it.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RegistrationViewModel::class.java)
    }

    /**
     * The host is kept only when it is an AuthActivity, which provides openLogin and the fragment
     * manager used for the dialogs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthActivity) {
            mParent = context
        }
    }

    companion object {
        /**
         * Takes no arguments, so every instance starts with empty fields and consent unchecked.
         */
        fun newInstance() = RegistrationFragment()
    }
}
