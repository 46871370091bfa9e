/*
 * Jackson maps the JSON field session_id onto sessionId; a missing field leaves it null.
 */
package de.selsano.bonusapp.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * The answer of /general/session; its id is sent again as session_id with each upload.
 */
class Session : Serializable {
    @JsonProperty("session_id")
    var sessionId: String? = null
}
