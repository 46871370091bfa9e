package de.selsano.bonusapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.activities.SplashscreenActivity
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.fragments.import_.BonusDocumentImportImageUploadFragment
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController
import de.selsano.bonusapp.utils.FileUtil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the app's main looper while the stand-in server answers on OkHttp's threads, and reads what
 * a screen shows.
 */
object TestApp {
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** Starts the app as its launcher does: the splash screen, then the main screen it opens. */
    fun start(): MainActivity {
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor("the splash screen to open the main screen") {
            next = shadowOf(splash).nextStartedActivity
            next != null
        }
        mainController = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        return mainController.get()
    }

    /** The main screen's controller from the last start(), to recreate it as a rotation does. */
    lateinit var mainController: ActivityController<MainActivity>

    /** Opens the drawer and taps its entry that shows text, as a user does; the drawer is then closed. */
    fun tapMenu(main: MainActivity, text: String) {
        main.findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START, false)
        waitFor("the drawer") { true }
        val menu = main.findViewById<ViewGroup>(R.id.menuListView)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { text in texts(it) }.performClick()
        // Robolectric draws no frames, so the drawer's closing slide is finished at once.
        main.findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
        waitFor("the screen to open") { true }
    }

    /** The screen shown in the main container. */
    fun screen(activity: FragmentActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.content_main)

    /** The texts of the dialog on top, a DialogFragment's or an AlertDialog's; empty when none shows. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    /**
     * Signs a seeded member in through the app's own client, with a PIN set and entered, as after a
     * first login; the sign-in jobs themselves are tested through their screens.
     */
    fun signIn(main: MainActivity, email: String = "anna@example.org", password: String = "Bonus#2024a") {
        val user = OAuthUser().apply { this.email = email; this.password = password }
        check(call<Boolean> { OAuthAPIClient(main).oAuth(user, it) }.result == true) { "login of $email failed" }
        AuthController.savePIN(main, "1234")
        main.MPINEntered = true
    }

    /**
     * Ends a test's app: waits until its calls to the server have ended, so that none runs on into
     * the next test, whose fresh app has no token for them, and forgets FileProvider's roots, which
     * it keeps statically while each test's app has folders of its own.
     */
    fun settle() {
        val api = APIClient.getInstance()
        waitFor("the app's calls to end") {
            listOf(api.client, api.retryClient, api.tokenClient, api.baseClient).all { it.dispatcher().runningCallsCount() == 0 }
        }
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Clears the server's state and reloads its data (the server runs outside Robolectric's class loader). */
    fun resetServer() = (System.getProperties()["stubserver.reset"] as Runnable).run()

    /** A photographed page (white, A4 at 150 dpi) where the app expects its camera's or picker's image. */
    fun writePage(main: MainActivity) = FileUtil.getUploadFile(main).outputStream().use {
        Bitmap.createBitmap(1240, 1748, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }

    /** Answers the document picker that an import opened with a page, until the check-images screen counts it. */
    fun answerPickerWithAPage(main: MainActivity) {
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        writePage(main)
        main.activityResultRegistry.dispatchResult(picker.requestCode, Activity.RESULT_OK, Intent().setData(FileUtil.getUploadImageFileUri(main)))
        waitFor("the page") { texts(screen(main)!!.requireView()).any { it.startsWith("1 Seiten") } }
    }

    /** On an import's upload screen, once its upload session stands: next, both consents of the dialog, send. */
    fun sendWithConsent(main: MainActivity) {
        waitFor("the upload session") {
            (screen(main) as? BonusDocumentImportImageUploadFragment)?.let {
                BonusDocumentImportImageUploadFragment::class.java.getDeclaredField("sessionID").apply { isAccessible = true }.get(it)
            } != null
        }
        screen(main)!!.requireView().findViewById<View>(R.id.documentImportImageUploadNextButton).performClick()
        waitFor("the consent dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.uploadConfirmationDialogSendButton) != null }
        val consent = ShadowDialog.getLatestDialog()
        for (id in listOf(R.id.uploadConfirmationDialogConfirmRadioButton, R.id.uploadConfirmationDialogDataProtectionYesRadioButton,
                R.id.uploadConfirmationDialogSendButton)) consent.findViewById<View>(id).performClick()
    }

    /** The texts of the shown views below root, in screen order. */
    fun texts(root: View): List<String> {
        if (!root.isShown) return emptyList()
        if (root is TextView) return listOf(root.text.toString()).filter { it.isNotBlank() }
        if (root !is ViewGroup) return emptyList()
        return (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
    }

    /** An APICallback that keeps what it got. */
    class Answer<T> : APICallback<T> {
        var done = false
        var result: T? = null
        var cause: Throwable? = null
        var errorCode: Int? = null

        override fun success(result: T?) {
            this.result = result
            done = true
        }

        override fun failed(cause: Throwable?, errorCode: Int?, errorCodeStr: String?, vararg refIds: String) {
            this.cause = cause
            this.errorCode = errorCode
            done = true
        }
    }

    fun <T> call(block: (APICallback<T>) -> Unit): Answer<T> {
        val answer = Answer<T>()
        block(answer)
        waitFor("the server's answer") { answer.done }
        return answer
    }
}
