/*
 * Nested detail of a PostboxEntity: a description and a year, both nullable.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class PostboxEntityDataEntity : Serializable {
    var description: String? = null
    var year: Int? = null
}
