/*
 * Serializable record tying one conducted sub-measure to its measure, child and bonus ids and to a
 * conducted-measure submission id.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class BabyBonusConductedSubMeasure : Serializable {
    var measureId: Int? = null
    var subMeasureId: Int? = null
    var bonusChildId: Int? = null
    var bonusId: Int? = null
    var conductedMeasureSubmissionId: String? = null
    var uuid: String? = null
}
