/*
 * Lists the two categories a Measure can be filed under through Measure.category.
 */
package de.selsano.bonusapp.models

enum class MeasureCategory {
    PrecautionaryMeasures,
    PreventionHealthMeasuresAndSport
}
