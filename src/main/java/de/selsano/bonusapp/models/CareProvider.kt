/*
 * Serializable care provider record with id, person name, practice name and address, all nullable
 * and null by default.
 */
package de.selsano.bonusapp.models

import java.io.Serializable

class CareProvider : Serializable{

    var careProviderId: String? = null
    var firstname: String? = null
    var lastname: String? = null
    var practiceName: String? = null
    var street: String? = null
    var zip: String? = null
    var city: String? = null

}
