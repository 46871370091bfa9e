/*
 * Pairs a description with a place id. toString shows the description, or an empty string when it
 * is null.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class Place(description: String?, place_id: String?) : Serializable {

    var description: String? = description
    var placeId: String? = place_id

    override fun toString(): String {
        return description ?: ""
    }
}
