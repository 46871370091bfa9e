/*
 * An FAQ entry with question and answer; unlike the other fields, type defaults to an empty
 * string.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class FAQ : Serializable {
    var id: String? = null
    var question: String? = null
    var answer: String? = null
    var type: String? = ""
}
