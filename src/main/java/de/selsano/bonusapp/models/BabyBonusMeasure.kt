/*
 * Extends the base measure with a validity range, proof options, its sub-measures and conducted
 * sub-measures, and the party that may conduct it.
 */
package de.selsano.bonusapp.models

import java.util.ArrayList

class BabyBonusMeasure : BaseBonusMeasure() {
    var validFrom: Int? = null
    var validTo: Int? = null
    var measureNumber: Int? = null
    var proofDescription: String? = null
    var proofTypeImageAction: String? = null
    var allowProofTypeImage: Boolean? = null
    var allowProofTypeCareProvider: Boolean? = null
    var subMeasures: ArrayList<BabyBonusSubMeasure>? = null
    /**
     * Starts as an empty, non-null list, unlike subMeasures, which stays null until it is set.
     */
    var conductedSubMeasures: ArrayList<BabyBonusConductedSubMeasure> = ArrayList()
    var canBeConductedBy : BabyBonusMeasureConductedBy? = null
}
