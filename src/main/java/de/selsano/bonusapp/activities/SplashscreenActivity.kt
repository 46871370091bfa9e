/*
 * Splash screen that, before opening the main activity, checks whether the store the app was
 * installed from offers a newer version. onResume starts the check, guarded by mCheckPending; a
 * needed update shows a non-cancelable dialog, while no update, an unknown installer or any
 * failure continues to the info service. The info service's status decides whether the main
 * activity opens at once or after a one-second delay, and the dialog's buttons either open the
 * store listing or continue the same way.
 */
package de.selsano.bonusapp.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory

import de.selsano.bonusapp.R
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.dialogs.ChooseDialog
import de.selsano.bonusapp.services.SelsaNoInfoService
import de.selsano.sharedlib.update_check.Store

class SplashscreenActivity : AppCompatActivity(), ChooseDialog.OnButtonClicked {
    private var mHandler: Handler? = null
    /**
     * Posted with a delay by getInfo when the info service reports failure, so the main activity
     * still opens.
     */
    private var mRunnable = Runnable { startMainActivity() }
    /**
     * Set when a check starts and cleared only when the update dialog is shown.
     */
    private var mCheckPending = false
    lateinit var appUpdateManager: AppUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splashscreen)
        // Masks out the screen-size bits: large and extra-large screens may rotate freely, smaller
        // ones are locked to portrait.
        requestedOrientation = if (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        appUpdateManager = AppUpdateManagerFactory.create(this)
    }

    override fun onResume() {
        super.onResume()
        // Created here rather than in onCreate; getInfo's callback dereferences it with !! and
        // relies on it being set.
        if (mHandler == null)
            mHandler = Handler(mainLooper)
        // Runs on every resume unless a check is still pending, so coming back from the store page
        // checks for updates again.
        if (!mCheckPending) {
            mCheckPending = true
            checkUpdate()
        }
    }


    /**
     * if the app was installed from a known store, check if there is a newer version there
     * if a newer version exists show a dialog
     * otherwise continue
     */
    private fun checkUpdate() {
        val playStore = Store("android", "com.android.vending", "de.selsano.bonusapp")
        val huaweiStore = Store("harmonyOS", "com.huawei.appmarket", "102477929")
        try {
            // Android R (API 30) replaced getInstallerPackageName with getInstallSourceInfo; both
            // give the installer's package name, and a null result matches neither store.
            val installer: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            else
                packageManager.getInstallerPackageName(packageName)
            val store: Store?
            if (installer == playStore.url)
                store = playStore
            else if (installer == huaweiStore.url)
                store = huaweiStore
            else {
                getInfo()
                return
            }
            // The installed versionName is sent to the API, which answers whether the matched
            // store has a newer one.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // check if a newer version is available in the corresponding store
            APIClient.getInstance().getIsUpdateNeeded(this, store, pInfo.versionName, object : APICallback<Boolean> {
                override fun success(result: Boolean?) {
                    if (result == true) {
                        mCheckPending = false
                        showUpdateDialog()
                    } else
                        getInfo()
                }

                override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
                    getInfo()
                }
            })
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
            getInfo()
        }
    }

    /**
     * shows the dialog which tell the user to update to a newer version
     */
    private fun showUpdateDialog() {
        val dialog = ChooseDialog.newInstance(getString(R.string.update_dialog_title), getString(R.string.update_dialog_message), getString(R.string.update), getString(R.string.later), this)
        // Not cancelable, so the user has to press one of the two buttons.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "DialogUpdateAvailable")
    }

    private fun getInfo() {
        SelsaNoInfoService.getInfo(this, "selsano_bonus.json") { status ->
            if (status)
                startMainActivity()
            else
                mHandler!!.postDelayed(mRunnable, 1000)
        }
    }

    private fun startMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onPositiveClicked() {
        try {
            // Tries the store app through the market scheme first and falls back to the web
            // listing when no activity handles it; the splash stays open, and onResume checks
            // again on return because mCheckPending was cleared.
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=de.selsano.bonusapp")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=de.selsano.bonusapp")))
        }
    }

    override fun onNegativeClicked() {
        // Ignores the status and opens the main activity as soon as the callback runs.
        SelsaNoInfoService.getInfo(this, "selsano_bonus.json") { startMainActivity() }
    }
}
