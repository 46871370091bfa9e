package de.selsano.bonusapp.api

import de.selsano.bonusapp.R

/**
 * Enum for all API endpoints for which mock data exists
 */
enum class BonusMockData(var value: Int) {
    /**
     * Each entry maps to a raw resource holding the mock JSON for that endpoint.
     */
    BABY_BONUS(R.raw.babybonus),
    BABY_BONUS_MEASURES(R.raw.babybonus_measures),
    BABY_BONUS_CONDUCTED_MEASURES(R.raw.babybonus_conducted_measures),
}
