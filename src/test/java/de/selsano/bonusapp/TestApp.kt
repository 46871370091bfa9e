package de.selsano.bonusapp

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.activities.MainActivity
import de.selsano.bonusapp.activities.SplashscreenActivity
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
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
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    /** Clears the server's state and reloads its data (the server runs outside Robolectric's class loader). */
    fun resetServer() = (System.getProperties()["stubserver.reset"] as Runnable).run()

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
