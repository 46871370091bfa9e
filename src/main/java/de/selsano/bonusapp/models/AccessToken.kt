/*
 * Holds an access token along with its refresh token, lifetime, type and expiry date. Jackson maps
 * the properties through the shared key constants, and toJSONObject writes the same keys by hand
 * with the same date pattern.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Model that represents an access token.
 */
class AccessToken : Serializable {

    @JsonProperty(PROPERTY_ACCESS_TOKEN)
    var accessToken: String? = null

    @JsonProperty(PROPERTY_REFRESH_TOKEN)
    var refreshToken: String? = null

    @JsonProperty(PROPERTY_EXPIRES)
    var expiresIn: Number? = null

    @JsonProperty(PROPERTY_TOKEN_TYPE)
    var tokenType: String? = null

    /**
     * Jackson reads and writes the expiry as text in this pattern. Z is a signed four-digit zone
     * offset such as +0100.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    @JsonProperty(PROPERTY_EXPIRE_DATE)
    var expireDate: Date? = null

    /**
     * Returns the [JSONObject] represenation of this [AccessToken].
     *
     * @return the [JSONObject] represenation of this [AccessToken]
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val result = JSONObject()
        // org.json drops a key whose value is null, so unset fields do not appear in the result.
        result.put(PROPERTY_ACCESS_TOKEN, accessToken)
        result.put(PROPERTY_REFRESH_TOKEN, refreshToken)
        result.put(PROPERTY_EXPIRES, expiresIn)
        result.put(PROPERTY_TOKEN_TYPE, tokenType)
        // A new formatter is made on each call, and its offset comes from the default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
        expireDate?.let { result.put(PROPERTY_EXPIRE_DATE, format.format(it)) }
        return result
    }

    companion object {
        const val PROPERTY_ACCESS_TOKEN = "access_token"
        const val PROPERTY_REFRESH_TOKEN = "refresh_token"
        const val PROPERTY_EXPIRES = "expires_in"
        const val PROPERTY_TOKEN_TYPE = "token_type"
        const val PROPERTY_EXPIRE_DATE = "expire_date"
    }
}
