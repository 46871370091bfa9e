/*
 * Pairs four measure kinds with the numeric ids held in id.
 */
package de.selsano.bonusapp.fragments.fitcash

enum class MeasuresWithLocation(val id: Int) {
    VACCINATION(9),
    HEALTH_CHECK(1),
    MAMMOGRAPHY(7),
    SKIN_CANCER_SCREENING(5);
}
