/*
 * Holds the time stamping authority status as a string, with companion constants for the values
 * available, not_available, no_contingent and unknown.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class TimestampAuthorityStatus : Serializable {

    var timeStampingAuthority: String? = null

    companion object {
        const val ERROR_AVAILABLE = "available"
        const val ERROR_NOT_AVAILABLE = "not_available"
        const val ERROR_NO_CONTINGENT = "no_contingent"
        const val ERROR_UNKNOWN = "unknown"
    }
}
