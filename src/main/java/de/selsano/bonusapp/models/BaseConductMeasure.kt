/*
 * Base for conduct requests, holding date, client secret, session, care provider and upload ids,
 * with snake_case keys for those properties.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

open class BaseConductMeasure : Serializable {
    var dateConducted:  String? = null
    var clientSecret: String? = null
    var sessionId: String? = null
    var careProviderId: String? = null
    var uploadIds: Array<String> = arrayOf()

    /**
     * Kotlin arrays cannot grow, so plus builds a new array one longer and the field is
     * reassigned; two ids become three, and duplicates are kept.
     */
    fun addPageId(id: String) {
        this.uploadIds = uploadIds.plus(id)
    }

    companion object {
        const val PROPERTY_DATE_CONDUCTED = "date_conducted"
        const val PROPERTY_CLIENT_SECRET = "client_secret"
        const val PROPERTY_SESSION_ID = "session_id"
        const val PROPERTY_CARE_PROVIDER = "care_provider_id"
        const val PROPERTY_UPLOAD_IDS = "upload_ids"
        /**
         * The key exists though this class has no matching field.
         */
        const val PROPERTY_CONFIRMED_MEASURE_CONDUCTED_PERSONALLY = "confirmed_that_measure_was_conducted_personally"
    }
}
