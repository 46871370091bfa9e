/*
 * A position as an optional latitude and longitude, both null until set.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class Geo : Serializable {
    var latitude: Double? = null
    var longitude: Double? = null
}
