/*
 * Holds one upload id, mapped from the upload_id JSON property.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

class Page : Serializable {
    @JsonProperty("upload_id")
    var uploadId: String? = null
}
