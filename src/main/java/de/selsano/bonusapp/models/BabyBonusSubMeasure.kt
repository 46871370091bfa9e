/*
 * A sub-measure of a baby-bonus measure, with a year and a status that starts as OPEN.
 */
package de.selsano.bonusapp.models

class BabyBonusSubMeasure : BaseBonusMeasure() {
    var measureId: Int? = null
    var status: MeasureStatus = MeasureStatus.OPEN
    var year: Int? = null
}
