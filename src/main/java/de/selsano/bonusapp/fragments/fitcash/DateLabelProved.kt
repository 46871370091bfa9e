/*
 * Measure number for which the conduct-date screen shows the "proved" wording.
 */
package de.selsano.bonusapp.fragments.fitcash

enum class DateLabelProved(val id: Int) {
    SPORT(10)
}
