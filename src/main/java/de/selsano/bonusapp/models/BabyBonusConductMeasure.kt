/*
 * Adds baby bonus ids to BaseConductMeasure and names the proof types and request keys that go
 * with it.
 */
package de.selsano.bonusapp.models

class BabyBonusConductMeasure : BaseConductMeasure() {

    var bonusId: Int? = null
    var bonusChildId: Int? = null
    var measureId: Int? = null
    var subMeasureId: Int? = null

    companion object {

        /**
         * These are the type names for the three kinds of proof: image, attachment and signature.
         */
        const val TYPE_PROOF_IMAGE = "BabyBonusProofImage"
        const val TYPE_PROOF_ATTACHMENT = "BabyBonusAttachment"
        const val TYPE_PROOF_SIGNATURE = "BabyBonusProofSignature"

        /**
         * These keys pair with bonusId, bonusChildId, measureId and subMeasureId.
         */
        const val PROPERTY_BONUS_ID = "bonus_id"
        const val PROPERTY_BONUS_CHILD_ID = "bonus_child_id"
        const val PROPERTY_MEASURE_ID = "measure_id"
        const val PROPERTY_BONUS_SUB_MEASURE_ID = "sub_measure_id"
    }
}
