/*
 * Holds a baby bonus with its measures, conducted measures and children. Each list starts empty,
 * never null.
 */
package de.selsano.bonusapp.models

import java.io.Serializable
import java.util.ArrayList

class BabyBonusBonus : Serializable {

    var id: Int? = null
    var insuranceNumber: String? = null
    var measures: ArrayList<BabyBonusMeasure> = ArrayList()
    var conductedMeasures: ArrayList<BabyBonusConductedMeasure> = ArrayList()
    var children: ArrayList<BabyBonusChild> = ArrayList()
}
