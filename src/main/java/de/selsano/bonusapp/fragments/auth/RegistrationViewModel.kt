/*
 * Plain nullable fields with no checks; each stays null until a form assigns it, and lives as long
 * as the ViewModel's scope.
 */
package de.selsano.bonusapp.fragments.auth

import androidx.lifecycle.ViewModel

/**
 * Holds the values last sent by the registration and forgot-password forms; dateOfBirth is in the
 * server form yyyy-MM-dd, not as displayed.
 */
class RegistrationViewModel : ViewModel() {
    var insuranceNumber: String? = null
    var dateOfBirth: String? = null
    var email: String? = null
    var password: String? = null
}
