/*
 * Holds a user's identity and login data and converts it to and from org.json objects.
 * toJSONObject writes all four fields under snake_case keys, which are also the Jackson property
 * names. parse reads camelCase keys and never sets password. Only email has the same key in both
 * formats, so parsing the output of toJSONObject recovers email alone.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable
import org.json.JSONObject

class OAuthUser : Serializable {
    @JsonProperty(PROPERTY_DATE_OF_BIRTH)
    var dateOfBirth: String? = null

    @JsonProperty(PROPERTY_EMAIL)
    var email: String? = null

    @JsonProperty(PROPERTY_INSURANCE_NUMBER)
    var insuranceNumber: String? = null

    @JsonProperty(PROPERTY_PASSWORD)
    var password: String? = null

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()

        // With org.json, put with a null value removes the key, so null fields are left out of the
        // result instead of being written as JSON null.
        jsonObject.put(PROPERTY_INSURANCE_NUMBER, this.insuranceNumber)
        jsonObject.put(PROPERTY_DATE_OF_BIRTH, this.dateOfBirth)
        jsonObject.put(PROPERTY_EMAIL, this.email)
        jsonObject.put(PROPERTY_PASSWORD, this.password)

        return jsonObject
    }

    companion object {
        const val PROPERTY_DATE_OF_BIRTH = "date_of_birth"
        const val PROPERTY_EMAIL = "email"
        const val PROPERTY_INSURANCE_NUMBER = "insurance_number"
        const val PROPERTY_PASSWORD = "password"

        // Fields missing from the data are left null
        fun parse(data: JSONObject): OAuthUser {
            val user = OAuthUser()

            try {
                // Each field is read in its own try block, so one missing key does not stop the
                // later fields from being read.
                user.dateOfBirth = data.getString("dateOfBirth")
            } catch (e: Exception) {
            }

            try {
                user.email = data.getString("email")
            } catch (e: Exception) {
            }

            try {
                user.insuranceNumber = data.getString("insuranceNumber")
            } catch (e: Exception) {
            }

            return user
        }
    }
}
