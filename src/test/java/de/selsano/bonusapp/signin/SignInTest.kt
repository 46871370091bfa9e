/*
 * Drives sign-in from MainActivity through AuthActivity and back under Robolectric. It covers
 * which auth screen a secure menu item asks for, login with PIN setup, the login-failed dialog,
 * and the registration and forgotten-password forms with their field checks. It also covers the
 * PIN dialog and its three tries, log-off, the offline dialog and renewal of an expired token.
 * Robolectric does not launch the AuthActivity that MainActivity starts for a result, so openAuth
 * builds it from the recorded intent and handBack delivers its result; a test leaving AuthActivity
 * calls them in that order.
 */
package de.selsano.bonusapp.signin

import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import de.selsano.bonusapp.R
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.activities.AuthActivity
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.dialogs.PINDialog
import de.selsano.bonusapp.fragments.faq.FAQFragment
import de.selsano.bonusapp.fragments.auth.ChooseAuthFragment
import de.selsano.bonusapp.fragments.auth.LoginFragment
import de.selsano.bonusapp.fragments.auth.PINFragment
import de.selsano.bonusapp.fragments.auth.RegistrationFragment
import de.selsano.bonusapp.fragments.postbox.PostboxListFragment
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The sign-in jobs, driven from the app's start through AuthActivity and back. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @After
    fun settle() = TestApp.settle()

    /**
     * Set by start; request and auth are set only by openAuth, and handBack relies on both.
     */
    private lateinit var main: MainActivity
    private lateinit var request: IntentForResult
    private lateinit var auth: AuthActivity

    @Before
    fun start() {
        TestApp.resetServer()
        main = TestApp.start()
    }

    /** Builds the AuthActivity the caller started for a result, as Android would. */
    private fun openAuth(): AuthActivity {
        // Takes the next intent MainActivity started for a result; the recorded entry is consumed,
        // so each openAuth needs a new start.
        request = shadowOf(main).nextStartedActivityForResult
        // setup runs the lifecycle up to a visible, resumed activity, so the first auth screen is
        // in place.
        auth = Robolectric.buildActivity(AuthActivity::class.java, request.intent).setup().get()
        return auth
    }

    /** Hands AuthActivity's result back to MainActivity. */
    private fun handBack() {
        // A result is delivered only once AuthActivity has finished itself.
        assertTrue(auth.isFinishing)
        // Passes the result code and intent AuthActivity set to MainActivity, as the answer to the
        // original request.
        shadowOf(main).receiveResult(request.intent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        TestApp.waitFor("the result") { true }
    }

    /**
     * The fragment currently in AuthActivity's content container.
     */
    private fun authScreen() = auth.supportFragmentManager.findFragmentById(R.id.content_auth)
    private fun type(root: View, id: Int, text: String) = root.findViewById<EditText>(id).setText(text)
    private fun tap(root: View, id: Int) = root.findViewById<View>(id).performClick().also { TestApp.waitFor("the tap") { true } }
    /**
     * Views of the most recent dialog, for its buttons and PIN fields.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
    private fun authView() = auth.window.decorView

    private fun login(email: String, password: String, save: Boolean = false) {
        type(authView(), R.id.loginEmail, email)
        type(authView(), R.id.loginPassword, password)
        tap(authView(), R.id.loginDataProtectionYesRadioIcon)
        if (save) tap(authView(), R.id.loginSaveCredentialsYesRadioIcon)
        tap(authView(), R.id.loginButton)
    }

    /**
     * One digit per field: the i-th character of pin goes into the i-th id.
     */
    private fun enterPin(root: View, pin: String, vararg ids: Int) = ids.forEachIndexed { i, id -> type(root, id, pin[i].toString()) }
    private fun enterDialogPin(pin: String) = enterPin(dialog(), pin, R.id.pinDialogValueOne, R.id.pinDialogValueTwo, R.id.pinDialogValueThree, R.id.pinDialogValueFour)

    private fun openPostboxAgain() {
        // Clearing both flags makes the next secure screen ask again. Impressum is opened first so
        // that Postfach is opened anew.
        AuthController.authorized = false // as after the app's next start
        main.MPINEntered = false
        TestApp.tapMenu(main, "Impressum")
        TestApp.tapMenu(main, "Postfach")
    }

    private fun postboxShown() =
        (TestApp.screen(main) as? PostboxListFragment)?.view?.findViewById<View>(R.id.postboxNoEntriesView)?.visibility == View.VISIBLE

    private fun register(number: String, birth: String, email: String, password: String, repeat: String = password) {
        type(authView(), R.id.registrationAccountNumber, number)
        type(authView(), R.id.registrationDateOfBirth, birth)
        type(authView(), R.id.registrationEmail, email)
        type(authView(), R.id.registrationPassword, password)
        type(authView(), R.id.registrationPasswordConfirm, repeat)
        tap(authView(), R.id.registrationRegisterButton)
    }

    private fun forgetPassword(number: String, birth: String, email: String, password: String, repeat: String = password) {
        type(authView(), R.id.forgetPasswordAccountNumber, number)
        type(authView(), R.id.forgetPasswordDateOfBirth, birth)
        type(authView(), R.id.forgetPasswordEmail, email)
        type(authView(), R.id.forgetPasswordPassword, password)
        type(authView(), R.id.forgetPasswordPasswordConfirm, repeat)
        tap(authView(), R.id.forgetPasswordTakePasswordButton)
    }

    /**
     * Logs in straight through the OAuth client, without any screen; the first test relies on this
     * leaving a token behind.
     */
    private fun canLogIn(email: String, password: String) = TestApp.call<Boolean> {
        OAuthAPIClient(main).oAuth(OAuthUser().apply { this.email = email; this.password = password }, it)
    }.result == true

    private fun openAuthFromHeader() {
        // The profile header starts AuthActivity for a result.
        main.findViewById<View>(R.id.headerProfileStatusContainer).performClick()
        openAuth()
    }

    @Test
    fun aSecureScreenAsksForLoginWithoutATokenAndForANewPinWithoutAPin() {
        TestApp.tapMenu(main, "Postfach")
        openAuth()
        // Without a token, the request is the register one, and the first screen offers login or
        // registration.
        assertEquals(AuthActivity.REQUEST_CODE_REGISTER, request.intent.getIntExtra("requestCode", 0))
        assertTrue(authScreen() is ChooseAuthFragment)

        assertTrue(canLogIn("anna@example.org", "Bonus#2024a")) // a token, but no PIN yet
        openPostboxAgain()
        openAuth()
        // With a token but no PIN, AuthActivity starts on the screen for a new PIN.
        assertTrue(authScreen() is PINFragment)
    }

    @Test
    fun loginFromASecureScreenSetsAPinAndReturnsToIt() {
        TestApp.tapMenu(main, "Postfach")
        openAuth()
        tap(authView(), R.id.chooseAuthLoginButton)
        // save also keeps the credentials, which getUserData returns afterwards.
        login("anna@example.org", "Bonus#2024a", save = true)
        TestApp.waitFor("the PIN screen") { authScreen() is PINFragment }
        // The token is in place before the PIN is set.
        assertTrue(AuthController.hasAccess(main))

        // The accept button saves the typed PIN and finishes AuthActivity.
        enterPin(authView(), "1234", R.id.pinValueOne, R.id.pinValueTwo, R.id.pinValueThree, R.id.pinValueFour)
        tap(authView(), R.id.pinAcceptButton)
        handBack()

        TestApp.waitFor("the postbox") { postboxShown() }
        assertTrue(AuthController.checkPIN(main, "1234"))
        assertEquals("anna@example.org", AuthController.getUserData(main)?.email)
    }

    @Test
    fun theLoginFailedDialogLeadsToRegistrationFaqOrAnotherTry() {
        TestApp.tapMenu(main, "Postfach")
        openAuth()
        tap(authView(), R.id.chooseAuthLoginButton)
        // A wrong password opens the login-failed dialog, whose three buttons are tried in turn.
        login("anna@example.org", "wrong")
        TestApp.waitFor("the failed dialog") { main.getString(R.string.error_login_user) in TestApp.dialogTexts() }
        // Next closes the dialog and stays on the login form, with the fields still filled.
        tap(dialog(), R.id.loginFailedDialogNextButton)
        assertTrue(authScreen() is LoginFragment)

        // The same wrong credentials go out again, since the fields keep them.
        tap(authView(), R.id.loginButton)
        TestApp.waitFor("the failed dialog") { main.getString(R.string.error_login_user) in TestApp.dialogTexts() }
        tap(dialog(), R.id.loginFailedDialogRegisterButton)
        assertTrue(authScreen() is RegistrationFragment)

        // Back from registration returns to the login form.
        auth.onBackPressed()
        TestApp.waitFor("the login") { authScreen() is LoginFragment }
        tap(authView(), R.id.loginButton)
        TestApp.waitFor("the failed dialog") { main.getString(R.string.error_login_user) in TestApp.dialogTexts() }
        // FAQ finishes AuthActivity; after its result is handed back, MainActivity shows the FAQ.
        tap(dialog(), R.id.loginFailedDialogFAQButton)
        handBack()
        TestApp.waitFor("the FAQ") { TestApp.screen(main) is FAQFragment }
    }

    @Test
    fun registrationConfirmsAndLeadsToLogin() {
        openAuthFromHeader()
        tap(authView(), R.id.chooseAuthRegisterButton)
        // Data protection is ticked once, and the form keeps the tick for later submissions.
        tap(authView(), R.id.registrationDataProtectionYesRadioIcon)
        register("D345678901", "20.01.1995", "dora@example.org", "Neu#1995dora")
        // After the success dialog, the login form follows, and the new account can log in at
        // once.
        TestApp.waitFor("the answer") { main.getString(R.string.dialog_registration_successful) in TestApp.dialogTexts() }
        tap(dialog(), R.id.infoDialogNextButton)

        assertTrue(authScreen() is LoginFragment)
        assertTrue(canLogIn("dora@example.org", "Neu#1995dora"))
    }

    @Test
    fun registrationShowsTheTextsFor409And599() {
        openAuthFromHeader()
        tap(authView(), R.id.chooseAuthRegisterButton)
        tap(authView(), R.id.registrationDataProtectionYesRadioIcon)
        // An account number already registered gets the 409 text. An unused number with an email
        // already in use gets the 599 text.
        register("A123456789", "14.05.1990", "anna2@example.org", "Bonus#2024a")
        TestApp.waitFor("409") { main.getString(R.string.error_registration_already_registered) in TestApp.dialogTexts() }
        tap(dialog(), R.id.infoDialogNextButton)

        register("D345678901", "20.01.1995", "anna@example.org", "Neu#1995dora")
        TestApp.waitFor("599") { main.getString(R.string.error_registration_email_already_in_use) in TestApp.dialogTexts() }
    }

    @Test
    fun registrationChecksEachField() {
        openAuthFromHeader()
        tap(authView(), R.id.chooseAuthRegisterButton)
        val required = main.getString(R.string.dialog_fields_required_message)
        // Each case changes one field of the good set: a letter in the account number, an email
        // without a domain dot, a day the month lacks, and a birth date exactly 14 years back. The
        // last case is a password without an upper-case letter or special character, whose message
        // is the lead text followed by each missing rule.
        val good = arrayOf("D345678901", "20.01.1995", "dora@example.org", "Neu#1995dora")
        val cases = listOf(
            arrayOf("D34567890X", good[1], good[2], good[3]) to required,
            arrayOf(good[0], good[1], "dora@example", good[3]) to required,
            arrayOf(good[0], "31.02.1995", good[2], good[3]) to required,
            arrayOf(good[0], LocalDate.now().minusYears(14).format(DateTimeFormatter.ofPattern("dd.MM.yyyy")), good[2], good[3]) to main.getString(R.string.dialog_registration_failed_too_young),
            arrayOf(good[0], good[1], good[2], "neu1995dora") to main.getString(R.string.error_password_needs) +
                main.getString(R.string.error_password_has_no_uppercase_letter) + main.getString(R.string.error_password_has_no_special_char),
        )
        // The list of fields is the assertion's message, naming the case that fails.
        for ((fields, message) in cases) {
            register(fields[0], fields[1], fields[2], fields[3])
            assertEquals(fields.toList().toString(), message, TestApp.dialogTexts()[0])
            tap(dialog(), R.id.infoDialogNextButton)
        }
        // Consent was never ticked in this test, yet a differing repeat is reported first.
        register(good[0], good[1], good[2], good[3], repeat = "Neu#1995dorb")
        assertEquals(main.getString(R.string.dialog_fields_passwords_not_equal), TestApp.dialogTexts()[0])
        tap(dialog(), R.id.infoDialogNextButton)
        // With all fields right, only the missing consent remains, so every field check runs
        // before the consent check.
        register(good[0], good[1], good[2], good[3])
        assertEquals(main.getString(R.string.dialog_check_data_protection), TestApp.dialogTexts()[0])
    }

    @Test
    fun aForgottenPasswordIsReplacedAndLeadsBackToLogin() {
        openAuthFromHeader()
        tap(authView(), R.id.chooseAuthLoginButton)
        tap(authView(), R.id.loginForgetPasswordButton)
        tap(authView(), R.id.forgetPasswordDataProtectionYesRadioIcon)
        // The new password replaces the old one, so the account logs in with it afterwards.
        forgetPassword("A123456789", "14.05.1990", "anna@example.org", "Neu#2025anna")
        TestApp.waitFor("the answer") { main.getString(R.string.dialog_forget_password_successful) in TestApp.dialogTexts() }
        tap(dialog(), R.id.infoDialogNextButton)

        assertTrue(authScreen() is LoginFragment)
        assertTrue(canLogIn("anna@example.org", "Neu#2025anna"))
    }

    @Test
    fun forgetPasswordChecksEachField() {
        openAuthFromHeader()
        tap(authView(), R.id.chooseAuthLoginButton)
        tap(authView(), R.id.loginForgetPasswordButton)
        val required = main.getString(R.string.dialog_fields_required_message)
        val good = arrayOf("A123456789", "14.05.1990", "anna@example.org", "Neu#2025anna")
        // Cases: a nine-character account number, an email without @, a date with dashes, and a
        // password without a number, whose message is the lead text plus that one rule.
        val cases = listOf(
            arrayOf("A12345678", good[1], good[2], good[3]) to required,
            arrayOf(good[0], good[1], "anna.example.org", good[3]) to required,
            arrayOf(good[0], "14-05-1990", good[2], good[3]) to required,
            arrayOf(good[0], good[1], good[2], "Neu#anna") to main.getString(R.string.error_password_needs) +
                main.getString(R.string.error_password_has_no_number),
        )
        for ((fields, message) in cases) {
            forgetPassword(fields[0], fields[1], fields[2], fields[3])
            assertEquals(fields.toList().toString(), message, TestApp.dialogTexts()[0])
            tap(dialog(), R.id.infoDialogNextButton)
        }
        // Consent was not ticked here either; the mismatch is reported before it.
        forgetPassword(good[0], good[1], good[2], good[3], repeat = "Neu#2025annb")
        assertEquals(main.getString(R.string.dialog_fields_passwords_not_equal), TestApp.dialogTexts()[0])
    }

    @Test
    fun theSavedPinIsAskedOnTheNextSecureScreen() {
        // The sign-in helper leaves a saved PIN, and this test expects it to be 1234.
        TestApp.signIn(main)
        openPostboxAgain()
        // The PIN is asked for in a dialog on the main screen, found by its fragment tag, not in
        // AuthActivity.
        assertTrue(main.supportFragmentManager.findFragmentByTag("PinDialog") is PINDialog)

        // Filling the fourth digit is enough; the check runs without a button.
        enterDialogPin("1234")
        TestApp.waitFor("the postbox") { postboxShown() }
        assertTrue(main.MPINEntered)
    }

    @Test
    fun threeWrongPinsLogTheUserOff() {
        TestApp.signIn(main)
        openPostboxAgain()
        // One wrong PIN, then the right one, and the entry succeeds.
        enterDialogPin("1111")
        enterDialogPin("1234")
        assertTrue(main.MPINEntered)
        openPostboxAgain()
        // The right entry resets the count: the first wrong PIN leaves 2 tries, the next leaves 1,
        // and the third logs off.
        enterDialogPin("1111")
        assertEquals(main.getString(R.string.pin_dialog_error_message, 2), dialog().findViewById<android.widget.TextView>(R.id.pinDialogError).text.toString())
        enterDialogPin("2222")
        assertEquals(main.getString(R.string.pin_dialog_error_message, 1), dialog().findViewById<android.widget.TextView>(R.id.pinDialogError).text.toString())
        enterDialogPin("3333")
        TestApp.waitFor("the log-off") { true }

        // The log-off notice is shown, the token is gone and the postbox is not opened.
        assertEquals(main.getString(R.string.pin_entered_wrong_logout_message), TestApp.dialogTexts()[0])
        assertFalse(AuthController.hasAccessToken(main))
        assertFalse(TestApp.screen(main) is PostboxListFragment)
    }

    @Test
    fun logoutFromTheProfileHeaderClearsEverythingAndOffersAnotherLogin() {
        TestApp.signIn(main)
        // Saved credentials are added, so the log-off can be seen removing them.
        AuthController.saveUserData(main, OAuthUser().apply { email = "anna@example.org"; password = "Bonus#2024a" })
        // The header opens the profile, whose button asks to log off; the positive button
        // confirms.
        tap(main.window.decorView, R.id.headerProfileStatusContainer)
        tap(main.window.decorView, R.id.headerProfileButton)
        assertEquals(main.getString(R.string.dialog_log_off_description), TestApp.dialogTexts()[0])
        tap(dialog(), R.id.chooseDialogPositiveButton)

        assertFalse(AuthController.hasAccessToken(main))
        assertFalse(AuthController.hasPIN(main))
        assertNull(AuthController.getUserData(main))
        // The log-off leads on to AuthActivity, which opens with the change-user notice over the
        // choice screen.
        openAuth()
        assertEquals(main.getString(R.string.dialog_info_change_user), TestApp.dialogTexts()[0])
        assertTrue(authScreen() is ChooseAuthFragment)
    }

    @Test
    fun aMemberUnder15IsLoggedOffAfterLogin() {
        openAuthFromHeader()
        tap(authView(), R.id.chooseAuthLoginButton)
        // This member is under 15. The token is stored during login and still exists while the age
        // dialog is shown.
        login("emil@example.org", "Jung!2014e")
        TestApp.waitFor("the age dialog") { main.getString(R.string.dialog_member_age_not_valid_message) in TestApp.dialogTexts() }
        assertTrue(AuthController.hasAccessToken(main))

        // Dismissing the dialog removes the token, and no PIN screen follows.
        tap(dialog(), R.id.infoDialogNextButton)
        assertFalse(AuthController.hasAccessToken(main))
        assertFalse(authScreen() is PINFragment)
    }

    @Test
    fun offlineTheMainAndAuthScreensOfferTheSettings() {
        // The network is switched off before a new MainActivity starts, so its start-up check sees
        // no connection; the activity made in start stays behind.
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setDefaultNetworkActive(false)
        main = TestApp.start()
        assertEquals(main.getString(R.string.dialog_no_internet_connection_title), TestApp.dialogTexts()[0])
        // The positive button opens the data roaming settings.
        tap(dialog(), R.id.chooseDialogPositiveButton)
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(main).nextStartedActivity.action)

        openAuthFromHeader()
        // Opening sign-in from the header shows the same dialog while offline.
        assertEquals(main.getString(R.string.dialog_no_internet_connection_title), TestApp.dialogTexts()[0])
    }

    @Test
    fun checkAccessGoesOnWithAValidTokenAndRenewsAnExpiredOneFromSavedCredentialsOrByLogin() {
        TestApp.signIn(main)
        TestApp.tapMenu(main, "Postfach")
        TestApp.waitFor("the postbox with a valid token") { postboxShown() }

        // The stored token is loaded, given a negative lifetime and saved again, so the next
        // secure screen finds it expired.
        val expired = AuthController.getAccessToken(main)!!.apply { expiresIn = -60 }
        AuthController.saveAccessToken(main, expired)
        TestApp.tapMenu(main, "Impressum")
        TestApp.tapMenu(main, "Postfach")
        openAuth()
        // Without saved credentials, the expired token leads to AuthActivity with the access
        // request. After login with save, a PIN already exists, so AuthActivity finishes without a
        // PIN screen.
        assertEquals(AuthActivity.REQUEST_CODE_ACCESS, request.intent.getIntExtra("requestCode", 0))
        tap(authView(), R.id.chooseAuthLoginButton)
        login("anna@example.org", "Bonus#2024a", save = true)
        TestApp.waitFor("the login with a PIN") { auth.isFinishing }
        handBack()
        TestApp.waitFor("the postbox after login") { postboxShown() }

        // Credentials are saved now, so the same expired token is renewed without AuthActivity.
        // Clearing the recorded starts lets the final null check see only starts from this step.
        AuthController.saveAccessToken(main, expired)
        shadowOf(main).clearNextStartedActivities()
        TestApp.tapMenu(main, "Impressum")
        TestApp.tapMenu(main, "Postfach")
        TestApp.waitFor("the postbox with a renewed token") { postboxShown() }
        assertTrue(AuthController.hasAccess(main))
        assertNull(shadowOf(main).nextStartedActivityForResult)
    }
}
