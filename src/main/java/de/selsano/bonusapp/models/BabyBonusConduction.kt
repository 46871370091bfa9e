/*
 * Bundles a measure or sub-measure with its conducted record, whether conduction is possible and
 * its current state; every field starts as null.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class BabyBonusConduction : Serializable {
    var measure: BabyBonusMeasure? = null
    var subMeasure: BabyBonusSubMeasure? = null
    var conductedMeasure: BabyBonusConductedMeasure? = null
    var conductionPossible: Boolean? = null
    var conductionState: BabyBonusConductionState? = null
}
