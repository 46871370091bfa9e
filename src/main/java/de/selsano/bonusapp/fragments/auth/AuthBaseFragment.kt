/*
 * Base class for screens that need a PIN-unlocked user or API access. Subclasses call checkAuth or
 * checkAccess and override the four empty hooks to react. checkAuth goes from the access token to
 * the in-memory authorized flag, then to a PIN dialog or AuthActivity, while checkAccess tries
 * stored access, then an OAuth login with saved user data, then AuthActivity. AuthActivity results
 * come back through onActivityResult, which calls the hooks and sets two flags that make the next
 * checkAuth skip its checks once.
 */
package de.selsano.bonusapp.fragments.auth

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import de.selsano.bonusapp.activities.AuthActivity
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.dialogs.PINDialog
import de.selsano.bonusapp.security.AuthController
import de.selsano.sharedlib.utils.PiwikUtils

open class AuthBaseFragment : Fragment() {

    /**
     * Set by any canceled AuthActivity result and cleared by the next checkAuth, which then
     * returns at once. This keeps that call from restarting the flow the user just left.
     */
    private var canceled = false
    /**
     * Set after a successful registration. The next checkAuth clears it and does nothing else.
     */
    private var inRegistration = false

    private var mParent: MainActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity)
            mParent = context
    }

    open fun authSuccessful() {}

    open fun authFailed() {}

    open fun accessSuccessful() {}

    open fun accessFailed() {}

    /**
     * Without an access token it opens registration. With a token and the authorized flag set, it
     * succeeds at once. With a token but no authorization, it shows the PIN dialog if a PIN
     * exists, otherwise it opens AuthActivity with the PIN request code.
     */
    fun checkAuth() {
        // Tracked on every call while attached, including calls that return early.
        context?.let { PiwikUtils.track(it, "anmeldung") }
        if (canceled) {
            canceled = false
            return
        }

        // The context check guards the requireContext calls below. When detached, this branch is
        // skipped and only the registration flag is cleared.
        if (!inRegistration && context != null) {
            if (AuthController.hasAccessToken(requireContext())) {
                if (AuthController.authorized) {
                    authSuccessful()
                } else {
                    if (AuthController.hasPIN(requireContext())) {
                        val pinDialog = PINDialog.newInstance(object : PINDialog.OnPINEnteredListener {
                            override fun onPINEntered() {
                                AuthController.authorized = true
                                authSuccessful()
                            }

                            override fun onPINCanceled() {
                                authFailed()
                            }

                            // Three wrong PINs log the user off, let MainActivity react, and then
                            // report failure to the subclass.
                            override fun onPINEnteredWrongThreeTimes() {
                                AuthController.logOff(mParent!!)
                                if (activity is MainActivity) {
                                    (activity as MainActivity).checkoutAfterPinEnteredWrong()
                                }
                                authFailed()
                            }
                        })
                        // The dialog is hosted by the activity's fragment manager, not this
                        // fragment's child manager.
                        pinDialog.show(requireActivity().supportFragmentManager, "PinDialog")
                    } else {
                        val intent = Intent(context, AuthActivity::class.java)
                        intent.putExtra("requestCode", AuthActivity.REQUEST_CODE_PIN)
                        startActivityForResult(intent, AuthActivity.REQUEST_CODE_PIN)
                    }
                }
            } else {
                val intent = Intent(context, AuthActivity::class.java)
                intent.putExtra("requestCode", AuthActivity.REQUEST_CODE_REGISTER)
                startActivityForResult(intent, AuthActivity.REQUEST_CODE_REGISTER)
            }
        } else {
            inRegistration = false
        }
    }

    /**
     * A detached fragment fails immediately. Otherwise the user is asked to log in only when there
     * is no stored access and no silent OAuth login succeeds.
     */
    fun checkAccess() {
        if (context == null) {
            accessFailed()
            return
        }

        if (AuthController.hasAccess(requireContext())) {
            accessSuccessful()
        } else {
            if (AuthController.hasSavedUserData(requireContext())) {
                val client = OAuthAPIClient(requireContext())
                // The login runs asynchronously. Any success callback counts as access, whatever
                // Boolean it carries, and a failure falls back to the AuthActivity login.
                client.oAuth(AuthController.getUserData(requireContext())!!, object : APICallback<Boolean> {
                    override fun success(result: Boolean?) {
                        accessSuccessful()
                    }

                    override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                        try {
                            val intent = Intent(context, AuthActivity::class.java)
                            intent.putExtra("requestCode", AuthActivity.REQUEST_CODE_ACCESS)
                            startActivityForResult(intent, AuthActivity.REQUEST_CODE_ACCESS)
                        } catch (e: Exception) {
                        }
                    }
                })
            } else {
                try {
                    val intent = Intent(context, AuthActivity::class.java)
                    intent.putExtra("requestCode", AuthActivity.REQUEST_CODE_ACCESS)
                    startActivityForResult(intent, AuthActivity.REQUEST_CODE_ACCESS)
                } catch (e: Exception) {
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancellation is checked before the request code, so a canceled result of any request
        // calls authFailed. It also opens the FAQ when AuthActivity put the FAQ extra into the
        // result.
        if (resultCode == Activity.RESULT_CANCELED) {
            canceled = true
            authFailed()
            data?.let {
                if (data.hasExtra(AuthActivity.EXTRA_SHOW_FAQ)) {
                    mParent?.openFAQFromOutside()
                }
            }
            return
        }

        // A registration RESULT_OK sets inRegistration, so the checkAuth that follows does not
        // reopen registration. Any other result code calls authFailed.
        if (requestCode == AuthActivity.REQUEST_CODE_REGISTER) {
            if (resultCode == Activity.RESULT_OK) {
                inRegistration = true
                authSuccessful()
            } else {
                inRegistration = false
                authFailed()
            }
        } else if (requestCode == AuthActivity.REQUEST_CODE_ACCESS) {
            inRegistration = false
            if (resultCode == Activity.RESULT_OK) {
                accessSuccessful()
            } else {
                accessFailed()
            }
        } else if (requestCode == AuthActivity.REQUEST_CODE_PIN) {
            if (resultCode == Activity.RESULT_OK) {
                accessSuccessful()
            } else {
                accessFailed()
            }
        }
    }
}
