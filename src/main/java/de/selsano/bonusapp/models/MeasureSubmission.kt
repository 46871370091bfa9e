/*
 * Carries a payout request for one year: payout type, conducted measure ids held in a single
 * string, and bank details. Companion constants give the property names and the two payout type
 * strings.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class MeasureSubmission : Serializable {
    var payoutType: String? = null
    var year: Int? = null
    var conductedMeasureIds: String? = null
    var bic: String? = null
    var iban: String? = null

    /**
     * TYPE_CASH and TYPE_POINTS hold the same strings as PayoutType.CASH and
     * PayoutType.BONUS_POINTS.
     */
    companion object {
        const val PROPERTY_ACCEPTED_TERMS_AND_CONDITIONS = "accepted_terms_and_conditions"
        const val PROPERTY_PAYOUT_TYPE = "payout_type"
        const val PROPERTY_YEAR = "year"
        const val PROPERTY_CONDUCTED_MEASURE_IDS = "conducted_measure_ids"
        const val TYPE_CASH = "Cash"
        const val TYPE_POINTS = "BonusPoints"
    }
}
