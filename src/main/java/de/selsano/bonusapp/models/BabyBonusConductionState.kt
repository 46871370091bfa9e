/*
 * The four states a baby-bonus conduction can be in, from open to submitted.
 */
package de.selsano.bonusapp.models

enum class BabyBonusConductionState {
    SUBMITTED,
    DONE_BY_MOTHER,
    DONE_BY_CHILD,
    OPEN
}
