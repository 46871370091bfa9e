/*
 * Serializable record of one carried-out baby-bonus measure, linking measure, child and bonus ids
 * to its uploads, conduction date, care provider and submission uuid.
 */
package de.selsano.bonusapp.models

import java.io.Serializable
import java.util.ArrayList

class BabyBonusConductedMeasure : Serializable {
    var id: Int? = null
    var measureId: Int? = null
    var bonusChildId: Int? = null
    var bonusId: Int? = null
    var uploadIds: ArrayList<String> = ArrayList()
    var dateConducted: String? = null
    /**
     * Defaults to false rather than null, although the type still allows null.
     */
    var confirmedThatMeasureWasConductedPersonally: Boolean? = false
    var careProviderId: String? = null
    var uuid: String? = null
    var submissionUuid: String? = null
    var insuranceNumber: String? = null
    var cleanupTimestamp: String? = null
}
