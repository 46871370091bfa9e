/*
 * Serializable base for baby-bonus measures and sub-measures, giving id, name, description, sort
 * number and proof confirmation text.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

open class BaseBonusMeasure : Serializable {
    var id: Int? = null
    var name: String? = null
    var description: String? = null
    var sortNumber : Int? = null
    var proofTypeImageConfirmation: String? = null
}
