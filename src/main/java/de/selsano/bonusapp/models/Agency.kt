/*
 * Holds an agency as Jackson binds it. German-named JSON keys are mapped onto English property
 * names for contact, opening hours and address, and id comes from the uid key.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

class Agency : Serializable {

    @JsonProperty("uid")
    var id: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("googleImage")
    var googleImage: String? = null

    @JsonProperty("leitungName")
    var contactName: String? = null

    @JsonProperty("leitungBild")
    var contactPictureURI: String? = null

    @JsonProperty("telefon")
    var contactPhone: String? = null

    @JsonProperty("email")
    var contactEmail: String? = null

    @JsonProperty("fax")
    var contactFax: String? = null

    @JsonProperty("oeffnungszeiten")
    var businessHours: String? = null

    /**
     * lat, lng and distance carry no annotation, so Jackson binds them under their own names when
     * those keys appear.
     */
    var lat: Double? = null

    var lng: Double? = null

    var distance: Int? = null

    @JsonProperty("strasse")
    var addressStreet: String? = null

    @JsonProperty("ort")
    var addressCity: String? = null

    @JsonProperty("plz")
    var addressZip: String? = null
}
