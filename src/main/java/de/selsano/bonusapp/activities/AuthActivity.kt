/*
 * Hosts the sign-in flow: one container view swaps between fragments for choosing a method,
 * registering, logging in, entering a PIN and resetting a password. The activity ends by returning
 * RESULT_OK or RESULT_CANCELED to its caller. onCreate picks the first screen from the intent's
 * request code, then either shows an info dialog or checks connectivity directly; the dialog's
 * button runs the same check. onBackPressed pops stacked fragments and cancels the whole flow once
 * none are left.
 */
package de.selsano.bonusapp.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.provider.Settings

import androidx.appcompat.app.AppCompatActivity

import de.selsano.bonusapp.R
import de.selsano.bonusapp.dialogs.ChooseDialog
import de.selsano.bonusapp.dialogs.InfoDialog
import de.selsano.bonusapp.fragments.auth.ChooseAuthFragment
import de.selsano.bonusapp.fragments.auth.ForgetPasswordFragment
import de.selsano.bonusapp.fragments.auth.LoginFragment
import de.selsano.bonusapp.fragments.auth.PINFragment
import de.selsano.bonusapp.fragments.auth.RegistrationFragment
import de.selsano.bonusapp.utils.NetworkUtils

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.github.inflationx.viewpump.ViewPumpContextWrapper

class AuthActivity : AppCompatActivity() {

    /**
     * Request codes and intent-extra keys shared with callers; only REQUEST_CODE_PIN is compared
     * in this class, and EXTRA_SHOW_FAQ is put on the result by finishForFAQ.
     */
    companion object {
        var REQUEST_CODE_REGISTER = 20
        var REQUEST_CODE_ACCESS = 21
        var REQUEST_CODE_PIN = 22
        var EXTRA_REQUEST_CODE = "requestCode"
        var EXTRA_SHOW_INFO_DIALOG = "shwoInfoDialog"
        var EXTRA_SHOW_FAQ = "showFAQ"
    }

    /**
     * Wraps inflation so text views get the bundled default font unless they set the fontPath
     * attribute; attachBaseContext installs it.
     */
    private val viewPump: ViewPump = ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                            .setDefaultFontPath("fonts/LT_50086.ttf")
                            .setFontAttrId(R.attr.fontPath)
                            .build()
            ))
            .build()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // On recreation the fragment manager restores the previous fragments, so adding the first
        // screen again would stack a duplicate.
        if (savedInstanceState != null) return

        // A request code other than REQUEST_CODE_PIN, including the -1 default, falls back to the
        // choose screen.
        if (intent != null && intent.hasExtra(EXTRA_REQUEST_CODE)) {
            if (intent.getIntExtra(EXTRA_REQUEST_CODE, -1) == REQUEST_CODE_PIN)
                openPINFragment()
            else
                openChooseAuth()
        } else {
            openChooseAuth()
        }

        // Only the presence of the extra matters, not its value; the connectivity check then waits
        // until the dialog's button is pressed.
        if (intent != null && intent.hasExtra(EXTRA_SHOW_INFO_DIALOG))
            showChangeUserDialog()
        else
            checkInternetConnection()
    }

    private fun showChangeUserDialog() {
        val dialog = InfoDialog.newInstance(getString(R.string.dialog_info_change_user), getString(R.string.close), InfoDialog.OnNextButtonClicked { checkInternetConnection() })
        dialog.show(supportFragmentManager, "DialogInfo")
    }

    private fun openChooseAuth() {
        val chooseAuthFragment = ChooseAuthFragment()
        val supportFragmentManager = supportFragmentManager

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.content_auth, chooseAuthFragment)
        fragmentTransaction.commit()
    }

    /**
     * Unwinds as many back-stack entries as were counted beforehand, then cancels the flow.
     */
    fun closeChooseAuth() {
        val backStackSize = supportFragmentManager.backStackEntryCount
        if (backStackSize > 0)
            (0 until backStackSize).forEach { _ -> onBackPressed() }
        finishAuth(false)
    }

    /**
     * If building or committing the transaction throws, the flow is cancelled instead of leaving
     * the user on the current screen.
     */
    fun openRegistration() {
        try {
            val registrationFragment = RegistrationFragment()
            val supportFragmentManager = supportFragmentManager

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.content_auth, registrationFragment)
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.commit()
        } catch (exception: Exception) {
            finishAuth(false)
        }
    }

    /**
     * With replace true, the back stack is unwound first and login replaces the container contents
     * without a back-stack entry, so back from login ends the flow; otherwise login is stacked and
     * back returns to the previous screen.
     */
    fun openLogin(replace: Boolean = false) {
        val loginFragment = LoginFragment()
        val supportFragmentManager = supportFragmentManager

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (replace) {
            val backStackSize = supportFragmentManager.backStackEntryCount
            if (backStackSize > 0)
                (0 until backStackSize).forEach { _ -> onBackPressed() }

            fragmentTransaction.replace(R.id.content_auth, loginFragment)
        } else {
            fragmentTransaction.add(R.id.content_auth, loginFragment)
            fragmentTransaction.addToBackStack(null)
        }

        // Exceptions from commit are swallowed, leaving the current screen in place.
        try {
            fragmentTransaction.commit()
        } catch (ignored: Exception) {
        }
    }

    fun openPINFragment() {
        val pinFragment = PINFragment()
        val supportFragmentManager = supportFragmentManager

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.content_auth, pinFragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    fun openForgetPasswordFragment() {
        val forgetPasswordFragment = ForgetPasswordFragment()
        val supportFragmentManager = supportFragmentManager

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.content_auth, forgetPasswordFragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * The returned intent carries no extras; callers tell outcomes apart only by the result code.
     */
    fun finishAuth(accessGranted: Boolean) {
        val intent = Intent()
        if (accessGranted)
            setResult(RESULT_OK, intent)
        else
            setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Uses the same result code as a cancelled login, so callers must check EXTRA_SHOW_FAQ to tell
     * the two apart.
     */
    fun finishForFAQ() {
        val intent = Intent()
        intent.putExtra(EXTRA_SHOW_FAQ, true)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Remembers whether the previous check showed the offline dialog. While offline, calls
     * alternate: the first shows the dialog and sets this flag, the next only clears it, the third
     * shows it again; any online check clears it.
     */
    private var lastTimeOffline = false
    private fun checkInternetConnection() {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!NetworkUtils.isConnected(manager) && !lastTimeOffline) {
            lastTimeOffline = true
            val chooseDialog = ChooseDialog.newInstance(
                    getString(R.string.dialog_no_internet_connection_title),
                    getString(R.string.dialog_no_internet_connection_message),
                    getString(R.string.settings),
                    getString(R.string.no_thanks),
                    object : ChooseDialog.OnButtonClicked {
                        override fun onPositiveClicked() {
                            val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                            startActivity(intent)
                        }

                        override fun onNegativeClicked() {}
                    }
            )
            chooseDialog.show(supportFragmentManager, "dialogNoInternetConnection")
        } else
            lastTimeOffline = false
    }

    /**
     * Pops one fragment while the back stack has entries; with none left, back cancels the whole
     * flow rather than only closing the activity.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0)
            super.onBackPressed()
        else
            finishAuth(false)
    }

    /**
     * ViewPump is initialized before wrapping the base context, so layout inflation in onCreate
     * already goes through the font interceptor.
     */
    override fun attachBaseContext(newBase: Context) {
        ViewPump.init(viewPump)
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }
}
