/*
 * Keeps the bonus list and the selected bonus as LiveData and fills them from two loaders. A list
 * reload re-points the selection at the fresh object with the same id. Selecting fetches conducted
 * measures, splits them between the bonus and its children and publishes the bonus. It then
 * fetches sub measures, attaches them and publishes the same object again.
 */
package de.selsano.bonusapp.fragments.baby

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.selsano.bonusapp.api.BabyBonusAPIClient
import de.selsano.bonusapp.api.BabyBonusService
import de.selsano.bonusapp.models.BabyBonusBonus

class BabyBonusViewModel : ViewModel() {
    /**
     * Failed or null results from either loader leave both values as they were.
     */
    var babyBonuses = MutableLiveData<ArrayList<BabyBonusBonus>>()
    var currentBabyBonus = MutableLiveData<BabyBonusBonus>()

    fun loadBabyBonus(context: Context) {
        // Download bonus list
        BabyBonusService.getBabyBonus(context) { bonuses, throwable ->
            if (throwable == null && bonuses != null) {
                babyBonuses.value = bonuses
                // Set current bonus if exist
                currentBabyBonus.value?.let {
                    // Runs only if something is already selected: a selected id of 7 becomes the
                    // new list's entry with id 7, or null if no entry matches.
                    currentBabyBonus.value = bonuses.firstOrNull { bonus ->
                        bonus.id == it.id
                    }
                }
            }
        }
    }

    fun selectBabyBonus(context: Context, babyBonusBonus: BabyBonusBonus) {
        // Load already conducted measures
        // except measures for baby/child inkl. related "substeps"
        BabyBonusAPIClient(context).loadConductedMeasures(babyBonusBonus.id!!) { conductedMeasures, throwable ->
            if (throwable == null && conductedMeasures != null) {
                // Measures with no child id belong to the bonus itself; each child below gets only
                // those whose bonusChildId equals its id.
                babyBonusBonus.conductedMeasures = ArrayList(conductedMeasures.filter { it.bonusChildId == null })
                // Set conducted measures (if exist) for each baby/child
                babyBonusBonus.children.forEach { child ->
                    child.conductedMeasures = ArrayList(conductedMeasures.filter { it.bonusChildId == child.id })
                }
                // select bonus (only if basic measures are OK)
                currentBabyBonus.value = babyBonusBonus
                // Load already conducted sub measures
                BabyBonusAPIClient(context).loadConductedSubMeasures(babyBonusBonus.id!!) { conductedSubMeasures, throwableSub ->
                    if (throwableSub == null && conductedSubMeasures != null) {
                        // Assign the conducted sub steps to each measure
                        babyBonusBonus.measures.forEach { m ->
                            m.conductedSubMeasures = ArrayList(
                                conductedSubMeasures.filter {csm -> csm.measureId == m.id && csm.bonusId == babyBonusBonus.id }
                            )
                        }
                        // Unlike the bonus-level loop above, child measures also require the sub
                        // measure's child id to match.
                        babyBonusBonus.children.forEach { c ->
                            c.measures.forEach { m ->
                                m.conductedSubMeasures = ArrayList(
                                    conductedSubMeasures.filter { csm -> csm.measureId == m.id && csm.bonusId == babyBonusBonus.id && csm.bonusChildId == c.id }
                                )
                            }
                        }
                        // Reassigning the mutated object notifies observers again; if this second
                        // request fails, the bonus stays selected without sub measures.
                        currentBabyBonus.value = babyBonusBonus
                    }
                }
            }
        }
    }
}
