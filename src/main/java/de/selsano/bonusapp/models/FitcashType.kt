/*
 * Names the two Fitcash kinds as plain constants with no attached values.
 */
package de.selsano.bonusapp.models

enum class FitcashType {
    BONUS,
    POTZBLITZ
}
