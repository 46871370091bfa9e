/*
 * Gathers the data for a Potzblitz submission: session credentials, payout type, year, the booklet
 * owner's insurance number and birth date, and the ids of uploaded pages. Companion constants hold
 * the property names and the payout and attachment type strings.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class PotzblitzMeasure : Serializable {
    var clientSecret: String? = null
    var payoutType: String? = null
    var sessionId: String? = null
    var year: Int? = null
    var insuranceNumber: String? = null
    var dateOfBirth: String? = null
    var uploadIds =  emptyArray<String>()
    /**
     * Arrays cannot grow, so plus builds a new array one element longer with id at the end and
     * replaces uploadIds. For example, ["a"] becomes ["a", "b"]. Call order sets the id order, and
     * duplicates are kept.
     */
    fun addPageId(id:String){
        uploadIds=uploadIds.plus(id)

    }

    companion object {
        const val PROPERTY_ACCEPTED_TERMS_AND_CONDITIONS = "accepted_terms_and_conditions"
        const val PROPERTY_CLIENT_SECRET = "client_secret"
        const val PROPERTY_PAYOUT_TYPE = "payout_type"
        const val PROPERTY_SESSION_ID = "session_id"
        const val PROPERTY_YEAR = "year"
        const val PROPERTY_INSURANCE_NUMBER_OF_BOOKLET_OWNER = "insurance_number_of_booklet_owner"
        const val PROPERTY_DATE_OF_BIRTH_OF_BOOKLET_OWNER = "date_of_birth_of_booklet_owner"
        const val TYPE_PAYMENT_CASH = "Cash"
        const val TYPE_PAYMENT_POINTS = "BonusPoints"
        const val TYPE_POTZBLITZ_ATTACHMENT = "PotzblitzAttachment"
        const val TYPE_POTZBLITZ_BOOKLET = "PotzblitzBooklet"
    }
}
