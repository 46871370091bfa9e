/*
 * Serializable record of a conducted measure with string ids, its submission id, insurance number,
 * care provider and date; the confirmation flag defaults to false.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class ConductedMeasure : Serializable {
    var id: String? = null
    var measureId: String? = null
    var description: String? = null
    var confirmedThatMeasureWasConductedPersonally: Boolean? = false
    var conductedMeasureSubmissionId: String? = null
    var insuranceNumber: String? = null
    var careProviderId: String? = null
    var dateConducted: String? = null
}
