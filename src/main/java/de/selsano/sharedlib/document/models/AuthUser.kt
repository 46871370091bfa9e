/*
 * Holds a user's insurance number, email and date of birth plus a terms flag, and builds a
 * JSONObject from them under the companion's keys. Jackson maps the three string fields through
 * the same key constants. The flag carries no such annotation, and toJSONObject writes it as a
 * number rather than a boolean.
 */
package de.selsano.sharedlib.document.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.json.JSONObject
import java.io.Serializable

class AuthUser : Serializable {

    @JsonProperty(PROPERTY_INSURANCE_NUMBER)
    var insuranceNumber: String? = null
    @JsonProperty(PROPERTY_EMAIL)
    var email: String? = null
    @JsonProperty(PROPERTY_DATE_OF_BIRTH)
    var dateOfBirth: String? = null
    var acceptedTermsAndConditions: Boolean = false

    companion object {
        const val PROPERTY_INSURANCE_NUMBER = "insurance_number"
        const val PROPERTY_EMAIL = "email"
        const val PROPERTY_DATE_OF_BIRTH = "date_of_birth"
        const val PROPERTY_ACCEPTED_TERMS_AND_CONDITIONS = "accepted_terms_and_conditions"
    }

    fun toJSONObject() : JSONObject
    {
        val jsonObject = JSONObject()
        // org.json drops a key whose value is null, so any unset string field is missing from the
        // result rather than sent as null.
        jsonObject.put(PROPERTY_INSURANCE_NUMBER, insuranceNumber)
        jsonObject.put(PROPERTY_EMAIL, email)
        jsonObject.put(PROPERTY_DATE_OF_BIRTH, dateOfBirth)
        // The terms flag is sent as 1 / 0 rather than a boolean
        if(acceptedTermsAndConditions)
            jsonObject.put(PROPERTY_ACCEPTED_TERMS_AND_CONDITIONS, 1)
        else
            jsonObject.put(PROPERTY_ACCEPTED_TERMS_AND_CONDITIONS, 0)

        return jsonObject
    }
}
