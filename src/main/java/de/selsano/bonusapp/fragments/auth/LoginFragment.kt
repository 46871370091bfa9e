/*
 * Runs the login screen: it collects an email and password, requires a data-protection toggle, can
 * store the credentials, and then starts an OAuth call with itself as the callback. Each result is
 * routed through the hosting AuthActivity. On success the member's age is checked, and the
 * fragment then either finishes auth (when a PIN exists) or opens PIN setup. On failure a dialog
 * offers registration or FAQ. The two toggle flags are plain fields flipped by icon clicks and
 * read only by checkLogin.
 */
package de.selsano.bonusapp.fragments.auth

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.R
import de.selsano.bonusapp.activities.AuthActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.databinding.FragmentLoginBinding
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.dialogs.LoginFailedDialog
import de.selsano.bonusapp.fragments.DataProtectionFragment
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController
import de.selsano.bonusapp.services.MemberService

/**
 * Implements APICallback<Boolean> so OAuthAPIClient can report the outcome back to success or
 * failed.
 */
class LoginFragment : Fragment(), APICallback<Boolean> {

    private lateinit var binding: FragmentLoginBinding

    /**
     * Assigned only in onAttach when the host is an AuthActivity; while null, every mParent?.
     * navigation call does nothing.
     */
    private var mParent: AuthActivity? = null

    /**
     * Both toggles start false on each new instance and are never written to savedInstanceState.
     */
    private var mDataProtectionChecked = false
    private var mSaveLoginDataChecked = false

    companion object {
        fun newInstance() = LoginFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_login, container, false)
        // Binds to the already inflated root so onViewCreated can reach views through the binding.
        binding = FragmentLoginBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are wired here because binding is assigned only in onCreateView.
        binding.loginButton.setOnClickListener { checkLogin() }
        binding.loginForgetPasswordButton.setOnClickListener { forgetPassword() }
        binding.loginCancelButton.setOnClickListener { mParent?.onBackPressed() }

        binding.loginDataProtectionYesRadioIcon.setOnClickListener { setDataProtection() }
        binding.loginSaveCredentialsYesRadioIcon.setOnClickListener { setSaveloginData() }
        binding.loginDataProtectionLink.setOnClickListener { openDataProtectionDialog() }

    }
    /**
     * Each click flips the flag and swaps the icon, so the image mirrors the flag; two clicks
     * return it to unchecked.
     */
    private fun setDataProtection(){
        mDataProtectionChecked = !mDataProtectionChecked
        if(mDataProtectionChecked){
            binding.loginDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_checked)
        }else{
            binding.loginDataProtectionYesRadioIcon.setImageResource(R.drawable.radio_unchecked)
        }
    }
    /**
     * Shown through childFragmentManager, so it belongs to this fragment rather than to the
     * activity.
     */
    private fun openDataProtectionDialog(){
            val dpf = DataProtectionFragment()
            dpf.show(childFragmentManager, "dataProtectionDialog")
    }

    private fun setSaveloginData(){
        mSaveLoginDataChecked = !mSaveLoginDataChecked
        if(mSaveLoginDataChecked){
            binding.loginSaveCredentialsYesRadioIcon.setImageResource(R.drawable.radio_checked)
        }else{
            binding.loginSaveCredentialsYesRadioIcon.setImageResource(R.drawable.radio_unchecked)
        }
    }

    private fun forgetPassword() {
        mParent?.openForgetPasswordFragment()
    }

    /**
     * Checks run in order: email, then password, then data protection. The first failure marks the
     * field or shows a dialog and returns, so one click shows at most one dialog. Fields that pass
     * get their normal background back.
     */
    private fun checkLogin() {
        val email = binding.loginEmail.text.toString()
        // Only an empty field is rejected; text made of spaces passes because isEmpty is used, not
        // isBlank.
        if(email.isEmpty()){
            binding.loginEmail.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }else{
            binding.loginEmail.setBackgroundResource(R.drawable.bg_edit_text)
        }
        if(binding.loginPassword.text.toString().isEmpty()){
            binding.loginPassword.setBackgroundResource(R.drawable.bg_edit_text_error)
            showFieldsRequiredDialog()
            return
        }else{
            binding.loginPassword.setBackgroundResource(R.drawable.bg_edit_text)
        }
        // Login is blocked until the data-protection toggle is on; the dialog's button callback is
        // empty.
        if(!mDataProtectionChecked){
            //Benötigt
            InfoDialog.newInstance(
                getString(R.string.dialog_check_data_protection),
                getString(R.string.ok),
                object : InfoDialog.OnNextButtonClicked {
                    override fun onNextClicked() {

                    }
                })
                .show(mParent!!.supportFragmentManager, "CheckDataProtectionDialog")
            return
        }
        // The password is read from the field again rather than kept from the check above.
        val user = OAuthUser()
        user.email = email
        user.password = binding.loginPassword.text.toString()
        // The progress indicator is hidden again at the start of both success and failed.
        binding.loginAuthProgress.visibility = View.VISIBLE
        // Credentials are saved before the OAuth call, so they are stored even if that call then
        // fails.
        if(mSaveLoginDataChecked){
            AuthController.saveUserData(requireContext(), user)
        }


        OAuthAPIClient(requireContext()).oAuth(
            user,
            this)
    }

    private fun showFieldsRequiredDialog() {
        InfoDialog.newInstance(
            requireContext().getString(R.string.dialog_fields_required_message),
            requireContext().getString(R.string.ok),
            object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {

                }
            }
        ).show(childFragmentManager, "FieldsRequiredDialog")
    }

    /**
     * The Boolean result is ignored; any call to success goes on to the age check.
     */
    override fun success(result: Boolean?) {
        binding.loginAuthProgress.visibility = View.GONE
        // This callback can run after the fragment has detached, which is why context is checked
        // before requireContext.
        MemberService.checkMemberAge(requireContext()) {
            if (!it) {
                if (context != null) showAgeTooYoungDialog()
            } else {
                if(context != null){
                    // With a stored PIN, auth finishes at once. Otherwise, or when context is
                    // null, openPINFragment runs.
                    if (AuthController.hasPIN(requireContext())) {
                        mParent?.finishAuth(true)
                        return@checkMemberAge
                    }
                }
                mParent?.openPINFragment()
            }
        }
    }

    private fun showAgeTooYoungDialog(){
        InfoDialog.newInstance(
            getString(R.string.dialog_member_age_not_valid_message),
            getString(R.string.ok),
            object : InfoDialog.OnNextButtonClicked {
                override fun onNextClicked() {
                    // The user is logged off only when the too-young dialog's button is pressed.
                    AuthController.logOff(requireContext())
                }
            }).show(childFragmentManager, "DialogMemberTooYoung")
    }

    override fun failed(
        cause: Throwable?,
        errorCode: Int?,
        errorCodeStr: String?,
        vararg refIds: String) {
        // Any exception thrown while building or showing the dialog is caught and printed. This
        // includes requireNotNull throwing when mParent is null.
        binding.loginAuthProgress.visibility = View.GONE
        try {
            // LoginFailedDialog reports 1 for registration and 2 for FAQ
            val d = LoginFailedDialog.newInstance { dia, which ->
                when (which) {
                    // Any other value of which falls through the when and does nothing.
                    1 -> {
                        openRegistration()
                    }
                    2 -> {
                        openFAQ()
                    }
                }
            }
            d.show(requireNotNull(mParent).supportFragmentManager, "SubmitInvoiceAuthFailedDialog")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openRegistration() {
        mParent?.openRegistration()
    }

    private fun openFAQ() {
        mParent?.finishForFAQ()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host leaves mParent null.
        if(context is AuthActivity){
            mParent = context
        }
    }
}
