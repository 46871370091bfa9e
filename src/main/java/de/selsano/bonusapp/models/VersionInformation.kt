/*
 * Describes a version notice read by Jackson, with start and end dates parsed by
 * MultiDateDeserializer.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import de.selsano.bonusapp.utils.MultiDateDeserializer
import java.util.Date

class VersionInformation {

    @JsonProperty
    var version: String? = null

    @JsonProperty
    var type: VersionType? = null

    @JsonProperty
    var platform: VersionPlatform? = null

    @JsonProperty
    var message: String? = null

    @JsonProperty
    var showAlways: Boolean? = null

    @JsonProperty
    var recommendUpdate: Boolean? = null

    @JsonProperty
    @JsonDeserialize(using = MultiDateDeserializer::class)
    var start: Date? = null

    @JsonProperty
    @JsonDeserialize(using = MultiDateDeserializer::class)
    var end: Date? = null

    fun saveString(): String {
        // Joins the fields with semicolons in a fixed order. A missing version, type, message or
        // platform prints as null. recommendUpdate prints false unless it is exactly true, and a
        // missing start or end becomes a dash.
        return "${version};${type};${message};${platform};${if(recommendUpdate == true) "true" else "false"};${ start ?: "-"};${ end ?: "-"}"
    }
}
