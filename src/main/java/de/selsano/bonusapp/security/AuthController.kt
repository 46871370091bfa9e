/*
 * Keeps the login session on the device: access token, user profile, member auth record, PIN and
 * employee flag. Save methods turn a model into JSON, pass it through AESUtils.encrypt and write
 * it with apply(). Getters reverse that path and turn any decrypt or parse exception into null, so
 * every has... check is just a null test on its getter. Expiry is checked only in hasAccess,
 * against the date saveAccessToken computed. logOff clears all five keys, while the in-memory
 * authorized flag is changed only by savePIN.
 */
package de.selsano.bonusapp.security

import android.content.Context

import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.models.AccessToken
import de.selsano.bonusapp.models.OAuthUser

import java.util.Calendar
import java.util.Date

/**
 * Every entry lives in one private preferences file, and all values except the employee flag are
 * stored encrypted.
 */
object AuthController {
    /**
     * Every key except KEY_IS_EMPLOYEE holds a string; that one holds a plain boolean.
     */
    private const val KEY_ACCESS_TOKEN = "access_token"
    private const val KEY_USER = "auth_user"
    private const val KEY_MEMBER_AUTH = "member_auth"
    private const val KEY_IS_EMPLOYEE = "is_member"
    private const val KEY_PIN = "auth_pin"

    /**
     * Lives only in memory, so it is false again after a process restart; savePIN sets it, and it
     * is never written to preferences.
     */
    var authorized: Boolean = false

    fun logOff(context: Context) {
        // Passing null to putString removes that key, so afterwards the getters return null and
        // the employee flag reads false; apply() changes the in-memory values at once and writes
        // to disk in the background.
        val sharedPref =context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(KEY_ACCESS_TOKEN, null)
        editor.putString(KEY_USER, null)
        editor.putString(KEY_MEMBER_AUTH, null)
        editor.putBoolean(KEY_IS_EMPLOYEE, false)
        editor.putString(KEY_PIN, null)
        editor.apply()
    }

    fun hasAccessToken(context: Context): Boolean {
        // True whenever a stored token decrypts and parses, even if it has already expired; use
        // hasAccess to take expiry into account.
        return getAccessToken(context) != null
    }

    fun saveAccessToken(context: Context, accessToken: AccessToken) {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // expiresIn!! throws if the token carries no lifetime; for example, expiresIn 3600 gives
        // an expireDate one hour after this call.
        calendar.add(Calendar.SECOND, accessToken.expiresIn!!.toInt())
        accessToken.expireDate = calendar.time
        // If encrypt throws, json stays empty and that empty string is what gets stored.
        var json = ""
        try {
            json = AESUtils.encrypt(accessToken.toJSONObject().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(KEY_ACCESS_TOKEN, json)
        editor.apply()
    }

    fun getAccessToken(context: Context): AccessToken? {
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )

        var accessToken: AccessToken? = null
        sharedPref.getString(KEY_ACCESS_TOKEN, null)?.let {
            try {
                val json = AESUtils.decrypt(it)
                // An empty decrypt result leaves the token null, and a null objectMapper throws
                // inside the try, so the catch also yields null.
                if (json.isNotEmpty()) {
                    accessToken = MainApplication.objectMapper!!.readValue(json, AccessToken::class.java)
                }
            } catch (e: Exception) {}
        }

        return accessToken
    }

    fun hasAccess(context: Context): Boolean {
        val accessToken = getAccessToken(context)
        return checkAccessToken(accessToken)
    }

    private fun checkAccessToken(accessToken: AccessToken?): Boolean {
        val now = Date()
        // Date.before is strict, so at the exact expiry moment access is already denied.
        return accessToken != null && now.before(accessToken.expireDate)
    }

    fun hasPIN(context: Context): Boolean {
        return getPIN(context) != null
    }

    fun checkPIN(context: Context, pin: String): Boolean {
        val currentPin = getPIN(context)
        // False when no PIN is stored or it could not be decrypted; otherwise this is plain string
        // equality with the input.
        return currentPin != null && currentPin == pin
    }

    private fun getPIN(context: Context): String? {
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )

        var pin: String? = null
        sharedPref.getString(KEY_PIN, null)?.let {
            try {
                // A decrypt exception leaves pin null, which makes hasPIN report that no PIN
                // exists.
                pin = AESUtils.decrypt(it)
            } catch (e: Exception) {}
        }

        return pin
    }

    fun savePIN(context: Context, pin: String) {
        var encryptedPin = ""
        try {
            encryptedPin = AESUtils.encrypt(pin)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(KEY_PIN, encryptedPin)
        editor.apply()

        // Marks the in-memory session as authorized as soon as the PIN has been written.
        authorized = true
    }

    fun hasSavedUserData(context: Context): Boolean {
        return getUserData(context) != null
    }

    fun getUserData(context: Context): OAuthUser? {
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )

        var user: OAuthUser? = null
        sharedPref.getString(KEY_USER, null)?.let {
            try {
                val json = AESUtils.decrypt(it)
                if (json.isNotEmpty()) {
                    // Here a null objectMapper gives null through the safe call rather than
                    // through the catch.
                    user = MainApplication.objectMapper?.readValue(json, OAuthUser::class.java)
                }
            } catch (e: Exception) {
            }
        }

        return user
    }

    fun saveUserData(context: Context, user: OAuthUser) {
        var json = ""
        try {
            json = AESUtils.encrypt(user.toJSONObject().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(KEY_USER, json)
        editor.apply()
    }

    /**
     * Uses the same encrypt-and-store path as saveUserData under a separate key, so the two
     * records never overwrite each other; logOff clears both.
     */
    fun saveMemberAuthData(context: Context, user: OAuthUser) {
        var json = ""
        try {
            json = AESUtils.encrypt(user.toJSONObject().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putString(KEY_MEMBER_AUTH, json)
        editor.apply()
    }

    fun saveMemberInfo(context: Context, isEmployee: Boolean) {
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        val editor = sharedPref.edit()
        editor.putBoolean(KEY_IS_EMPLOYEE, isEmployee)
        editor.apply()
    }

    fun isEmployee(context: Context): Boolean {
        val sharedPref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )
        // Reads false when the flag was never saved or after logOff.
        return sharedPref.getBoolean(KEY_IS_EMPLOYEE, false)
    }
}
