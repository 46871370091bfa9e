/*
 * The two parties a baby-bonus measure may be conducted by.
 */
package de.selsano.bonusapp.models

enum class BabyBonusMeasureConductedBy {
    Parturient,
    Child
}
