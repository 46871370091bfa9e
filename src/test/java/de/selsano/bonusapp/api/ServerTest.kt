/*
 * Runs the app's API clients directly against the server the tests use, which is reset before each
 * test. Three things are checked. A login stores an access token that the postbox request then
 * uses. A wrong password reaches the failure callback and stores no token. Submitting the same
 * Potzblitz measure a second time is refused.
 */
package de.selsano.bonusapp.api

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import de.selsano.bonusapp.TestApp
import de.selsano.bonusapp.TestApp.call
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.PostboxEntity
import de.selsano.bonusapp.models.PotzblitzMeasure
import de.selsano.bonusapp.models.Session
import de.selsano.bonusapp.security.AuthController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

/** The app's own API clients against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServerTest {
    @After
    fun settle() = TestApp.settle()

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun resetServer() = TestApp.resetServer()

    /**
     * The Answer is returned unchecked, so each test decides what outcome it expects.
     */
    private fun logIn(password: String) = call<Boolean> {
        OAuthAPIClient(context).oAuth(OAuthUser().apply { email = "anna@example.org"; this.password = password }, it)
    }

    @Test
    fun loginKeepsATokenThatOpensThePostbox() {
        assertEquals(true, logIn("Bonus#2024a").result)
        assertNotNull(AuthController.getAccessToken(context)?.accessToken)

        // Uses the access token stored by the login just above.
        val postbox = call<ArrayList<PostboxEntity>> { APIClient.getInstance().loadPostbox(context, it) }
        assertNull(postbox.cause)
        assertNotNull(postbox.result)
    }

    @Test
    fun aWrongPasswordFailsThroughTheFailurePath() {
        val answer = logIn("Bonus#2024b")

        assertNotNull(answer.cause)
        assertFalse(AuthController.hasAccessToken(context))
    }

    @Test
    fun aSecondPotzblitzSubmissionGetsTheAppsAlreadySubmittedText() {
        logIn("Bonus#2024a")
        val measure = PotzblitzMeasure().apply {
            insuranceNumber = "F567890123"
            dateOfBirth = "09.09.1962"
            year = Calendar.getInstance().get(Calendar.YEAR)
            payoutType = "BonusPoints"
            clientSecret = "secret-1"
        }
        // Each run asks for a new session and uploads a new 20×20 white page, so between the two
        // submissions only the measure's own data repeats.
        val submit = {
            measure.sessionId = call<Session> { APIClient.getInstance().startSession(context, "secret-1", it) }.result!!.sessionId
            val page = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            val upload = call<Page> { APIClient.getInstance().uploadDocument(context, measure.sessionId!!, page, "PotzblitzBooklet", it) }
            measure.uploadIds = arrayOf(upload.result!!.uploadId!!)
            call<Boolean> { APIClient.getInstance().submitPotzblitzMeasure(context, measure, it) }
        }

        // The first submission must succeed; otherwise the refusal that follows would prove
        // nothing.
        assertEquals(true, submit().result)
        val second = submit()
        // The refusal arrives through failed, as error code 599 with the server's German text as
        // the cause's message.
        assertEquals(599, second.errorCode)
        assertEquals("Dieses Bonusheft wurde bereits eingereicht.", second.cause?.message)
    }
}
