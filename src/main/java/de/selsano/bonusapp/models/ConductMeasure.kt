/*
 * Collects the data for reporting a conducted measure, including location, description, care
 * provider, uploads and a personal-conduction confirmation, with snake_case keys for each
 * property.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class ConductMeasure : Serializable {
    var measureId:  String? = null
    var dateConducted:  String? = null
    var location: String? = null
    var description: String? = null
    var uploadIds: Array<String> = arrayOf()
    var clientSecret: String? = null
    var sessionId: String? = null
    var careProviderId: String? = null
    /**
     * Defaults to false, so an untouched request reports false rather than null.
     */
    var confirmedThatMeasureWasConductedPersonally: Boolean? = false

    /**
     * Appends by copying: plus returns a new array, so [a] plus b gives [a, b], which replaces the
     * old field; repeated ids are kept.
     */
    fun addPageId(id: String) {
        this.uploadIds = uploadIds.plus(id)
    }

    companion object {
        const val PROPERTY_MEASURE_ID = "measure_id"
        const val PROPERTY_DATE_CONDUCTED = "date_conducted"
        const val PROPERTY_LOCATION = "location"
        const val PROPERTY_DESCRIPTION = "description"
        const val PROPERTY_CLIENT_SECRET = "client_secret"
        const val PROPERTY_SESSION_ID = "session_id"
        const val PROPERTY_CARE_PROVIDER = "care_provider_id"
        const val PROPERTY_UPLOAD_IDS = "upload_ids"
        const val PROPERTY_CONFIRMED_MEASURE_CONDUCTED_PERSONALLY = "confirmed_that_measure_was_conducted_personally"

        const val TYPE_MEASURE_DOCUMENT = "FitcashMeasureDocument"
        const val TYPE_SIGNATURE = "Signature"
    }
}
