/*
 * Holds a postal address as bound by Jackson, with an optional Geo position.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class Address : Serializable {

    @JsonProperty
    var formatted: String? = null

    @JsonProperty
    var number: String? = null

    @JsonProperty
    var street: String? = null

    @JsonProperty
    var city: String? = null

    @JsonProperty
    var zip: String? = null

    @JsonProperty
    var geo: Geo? = null

    /**
     * Null parts print as the word null. For example, street A with no number, zip 1 and city B
     * gives "A null, 1 B".
     */
    override fun toString(): String {
        return "$street $number, $zip $city"
    }
}
