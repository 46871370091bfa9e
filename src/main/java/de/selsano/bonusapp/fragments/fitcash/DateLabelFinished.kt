/*
 * Measure numbers for which the conduct-date screen shows the "finished" wording.
 */
package de.selsano.bonusapp.fragments.fitcash

enum class DateLabelFinished(val id: Int) {
    ONLINE_COACH(15),
    PREVENTION(14)
}
