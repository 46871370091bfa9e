/*
 * Holds the data for submitting conducted baby-bonus measures for payout, with bank details and a
 * payout type, plus snake_case key constants for these properties.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class BabyBonusMeasureSubmission : Serializable{

    /**
     * Both sets of conducted-measure ids are kept as single strings rather than lists.
     */
    var conductedMeasureIds: String? = null
    var conductedMeasureUUIds: String? = null
    var iban: String? = null
    var bic: String? = null
    var bonusId: Int? = null
    var payoutType: String? = null

    companion object {
        const val PROPERTY_BONUS_ID = "bonus_id"
        const val PROPERTY_CONDUCTED_MEASURE_IDS = "conducted_measure_ids"
        const val PROPERTY_CONDUCTED_MEASURE_UUIDS = "conducted_measure_uuids"
        const val PROPERTY_IBAN = "iban"
        const val PROPERTY_BIC = "bic"
        const val PROPERTY_PAYOUT_TYPE = "payout_type"
        /**
         * Only the key is defined here; the class has no matching field.
         */
        const val PROPERTY_ACCEPTED_TERMS_AND_CONDITIONS = "accepted_terms_and_conditions"

        const val TYPE_POINTS = "BonusPoints"
        const val TYPE_CASH = "Cash"

    }
}
