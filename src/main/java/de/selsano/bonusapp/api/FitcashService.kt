/*
 * Thin facade that forwards each bonus-data request to a new FitcashAPIClient built from the given
 * Context, passing the caller's callback through unchanged. Results arrive as a value-or-exception
 * pair, so callers should check the Exception argument before using the data.
 */
package de.selsano.bonusapp.api

import android.content.Context
import de.selsano.bonusapp.models.CareProvider
import de.selsano.bonusapp.models.ConductedMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.PayoutType

object FitcashService {
    fun getMeasures(
        context: Context,
        year: Int,
        callback: (ArrayList<Measure>?, Exception?) -> Unit
    ) {
        val client = FitcashAPIClient(context)
        client.getMeasures(year, callback)
    }

    fun getConductedMeasures(
        context: Context,
        year: Int,
        callback: (ArrayList<ConductedMeasure>?, Exception?) -> Unit
    ) {
        val client = FitcashAPIClient(context)
        client.getConductedMeasures(year, callback)
    }

    fun getCareProviders(
        context: Context,
        zip: String,
        callback: (ArrayList<CareProvider>?, Exception?) -> Unit
    ) {
        val client = FitcashAPIClient(context)
        client.getCareProviders(zip, callback)
    }

    /**
     * Unlike the other three methods, this one yields a single PayoutType rather than a list.
     */
    fun getPayoutTypes(
        context: Context,
        year: Int,
        callback: (PayoutType?, Exception?) -> Unit
    ) {
        val client = FitcashAPIClient(context)
        client.getPayoutType(year, callback)
    }
}
