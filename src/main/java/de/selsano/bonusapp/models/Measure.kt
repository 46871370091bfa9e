/*
 * Describes one measure as a mutable, serializable bean whose status starts at OPEN and whose
 * flags default to false. clone makes an independent copy through the shared MainApplication
 * mapper.
 */
package de.selsano.bonusapp.models

import de.selsano.bonusapp.applications.MainApplication
import java.io.Serializable

class Measure : Serializable {
    var canBeConducted: Boolean = false
    var category: MeasureCategory? = null
    var description: String? = null
    var id: String? = null
    var name: String? = null
    var requiresCareProvider: Boolean = false
    var requiresDescription: Boolean = false
    var status: MeasureStatus = MeasureStatus.OPEN
    var year: Int? = null
    var allowMultipleConductionsPerYear: Boolean = false
    var requiresCareProviderOrLocation: Boolean = false
    var measureNumber : Int? = null
    var sortNumber : Int? = null
    var conductionDescription: String? = null

    // Deep copy via a JSON round trip
    fun clone(): Measure {
        // objectMapper is forced non-null, so calling clone before MainApplication sets it throws
        // NullPointerException. Only properties that Jackson serializes carry over to the copy.
        val json = MainApplication.objectMapper!!.writeValueAsString(this)
        return MainApplication.objectMapper!!.readValue(json, Measure::class.java)
    }
}
