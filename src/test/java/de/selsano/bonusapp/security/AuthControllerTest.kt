/*
 * Checks AuthController's storage against the real shared preferences of a Robolectric
 * application. A saved access token comes back and is not stored as plain text. A token past its
 * lifetime still exists but gives no access. A saved PIN is checked and then removed by log-off,
 * together with the token.
 */
package de.selsano.bonusapp.security

import org.robolectric.RuntimeEnvironment
import android.content.Context
import de.selsano.bonusapp.models.AccessToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthControllerTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * A negative expiresIn gives a token already past its lifetime when saved.
     */
    private fun token(expiresIn: Int) = AccessToken().apply {
        accessToken = "token-1"
        tokenType = "Bearer"
        this.expiresIn = expiresIn
    }

    @Test
    fun keepsTheAccessTokenEncryptedAndGivesItBack() {
        AuthController.saveAccessToken(context, token(3600))

        assertEquals("token-1", AuthController.getAccessToken(context)?.accessToken)
        assertTrue(AuthController.hasAccess(context))
        val stored = context.getSharedPreferences("de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)
            .getString("access_token", null)!!
        // The stored string must not hold the token text.
        assertFalse(stored.contains("token-1"))
    }

    @Test
    fun anExpiredTokenGivesNoAccess() {
        AuthController.saveAccessToken(context, token(-60))

        assertTrue(AuthController.hasAccessToken(context))
        assertFalse(AuthController.hasAccess(context))
    }

    @Test
    fun checksTheSavedPinAndForgetsItOnLogOff() {
        // Without a saved PIN, every check fails.
        assertFalse(AuthController.checkPIN(context, "1234"))
        AuthController.savePIN(context, "1234")

        assertTrue(AuthController.checkPIN(context, "1234"))
        assertFalse(AuthController.checkPIN(context, "4321"))
        AuthController.logOff(context)
        assertFalse(AuthController.hasPIN(context))
        assertNull(AuthController.getAccessToken(context))
    }
}
