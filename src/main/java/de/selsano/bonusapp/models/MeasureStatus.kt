/*
 * Lists the lifecycle states of a Measure; a newly made Measure starts as OPEN.
 */
package de.selsano.bonusapp.models

enum class MeasureStatus {
    OPEN,
    MULTIPLE,
    CONDUCTED,
    CONDUCTED_AND_SUBMITTABLE,
    SUBMITTED
}
