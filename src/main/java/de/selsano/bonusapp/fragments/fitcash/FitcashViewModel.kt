/*
 * Holds two observable lists, measures and conducted measures, each filled for a given year
 * through FitcashService. On an error or null data the list is set to empty, so observers always
 * receive a non-null list.
 */
package de.selsano.bonusapp.fragments.fitcash

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.selsano.bonusapp.api.FitcashService
import de.selsano.bonusapp.models.ConductedMeasure
import de.selsano.bonusapp.models.Measure

class FitcashViewModel: ViewModel() {
    var measures = MutableLiveData<ArrayList<Measure>>()
    var conductedMeasures = MutableLiveData<ArrayList<ConductedMeasure>>()

    /**
     * Failure and no data look the same to observers: both produce an empty list.
     */
    fun loadMeasures(context: Context, year: Int) {
        FitcashService.getMeasures(context, year) { data, error ->
            if (error == null) {
                measures.value = data ?: arrayListOf()
            } else {
                measures.value = arrayListOf()
            }
        }
    }

    fun loadConductedMeasures(context: Context, year: Int) {
        FitcashService.getConductedMeasures(context, year) { data, error ->
            if (error == null) {
                conductedMeasures.value = data ?: arrayListOf()
            } else {
                conductedMeasures.value = arrayListOf()
            }
        }
    }
}
