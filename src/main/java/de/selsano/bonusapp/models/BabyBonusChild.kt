/*
 * Holds a child within a baby bonus, with its own measures, conducted measures and conducted
 * sub-measures. Each list starts empty.
 */
package de.selsano.bonusapp.models

import java.io.Serializable
import java.util.ArrayList

class BabyBonusChild : Serializable {

    var id: Int? = null
    var bonusId: Int? = null
    var insuranceNumber: String? = null
    var name: String? = null
    /**
     * The birth date is kept as a raw string and is not parsed here.
     */
    var dateOfBirth: String? = null
    var measures: ArrayList<BabyBonusMeasure> = ArrayList()
    var conductedMeasures: ArrayList<BabyBonusConductedMeasure> = ArrayList()
    var conductedSubMeasures: ArrayList<BabyBonusConductedSubMeasure> = ArrayList()
}
