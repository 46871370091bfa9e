/*
 * Lists two payout kinds, each carrying the string Cash or BonusPoints.
 */
package de.selsano.bonusapp.models

enum class PayoutType(val value: String) {
    CASH("Cash"),
    BONUS_POINTS("BonusPoints")
}
