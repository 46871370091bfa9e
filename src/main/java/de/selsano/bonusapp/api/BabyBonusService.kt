package de.selsano.bonusapp.api

import android.content.Context
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.models.BabyBonusMeasureConductedBy
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusMeasure
import de.selsano.bonusapp.models.PayoutType

/**
 * This service is handling API calls for retrieving/sending baby bonus data
 */
object BabyBonusService {
    // Check whether the user already submitted an application
    fun checkUser(insuranceNumber: String, birthDate: String, callback: (Boolean) -> Unit) {
        // TODO: Check with backend whether the user of the device has already submitted an application
        //  using insuranceNumber and birthDate
        callback(true)
    }

    /**
     * Either the list or the error is passed to the callback, never both. If a list comes back
     * null without an error, the callback is never called.
     */
    fun getBabyBonus(context: Context, callback: (babyBonusList: ArrayList<BabyBonusBonus>?, error: Exception?) -> Unit) {
        BabyBonusAPIClient(context).loadBonus { bonusList, error ->
            if (error != null) {
                callback(null, error)
            } else if (bonusList != null) {
                // Measures are loaded only after bonuses succeed, since they are attached to each
                // bonus.
                BabyBonusAPIClient(context).loadMeasures { babyBonusMeasures, error ->
                    if (error != null) {
                        callback(null, error)
                    } else if (babyBonusMeasures != null) {
                        // Add measures to bonus and child
                        for (bonus in bonusList) {
                            // Measures for parturient
                            val parturientMeasures = arrayListOf<BabyBonusMeasure>()
                            // Parturient measures go on the bonus itself, child measures on each
                            // child; measures for anyone else are dropped.
                            for (measure in babyBonusMeasures) {
                                if (measure.canBeConductedBy == BabyBonusMeasureConductedBy.Parturient) {
                                    parturientMeasures.add(measure)
                                }
                            }
                            // Each bonus gets its own list, but the measure objects are shared
                            // between bonuses.
                            bonus.measures = parturientMeasures

                            // Child measures
                            for (child in bonus.children) {
                                // A fresh list of copied measures per child, so changing one
                                // child's measures leaves the others untouched.
                                val childMeasures = arrayListOf<BabyBonusMeasure>()
                                for (measure in babyBonusMeasures) {
                                    if (measure.canBeConductedBy == BabyBonusMeasureConductedBy.Child) {
                                        childMeasures.add(MainApplication.objectMapper!!.convertValue(measure, BabyBonusMeasure::class.java))
                                    }
                                }
                                child.measures = childMeasures
                            }
                        }

                        // Only reached when both loads succeed.
                        callback(bonusList, null)
                    }
                }
            }
        }
    }

    fun getPayoutTypes(context: Context, year: Int, callback: (PayoutType?, Exception?) -> Unit) {
        BabyBonusAPIClient(context).getPayoutType(year, callback)
    }
}
