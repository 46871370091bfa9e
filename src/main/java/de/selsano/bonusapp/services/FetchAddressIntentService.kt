package de.selsano.bonusapp.services

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.text.TextUtils
import android.util.Log

import java.util.Locale

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location through an intent. Tries to fetch the address for the location using a Geocoder, and
 * sends the result to the ResultReceiver.
 */
class FetchAddressIntentService : IntentService("FetchAddressIntentService") {
    private var mReceiver: ResultReceiver? = null
    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // Addresses come back in the device's current locale.
        val geocoder = Geocoder(this, Locale.getDefault())

        // Without this extra the result is computed but never delivered.
        mReceiver = intent?.getParcelableExtra(Constants.RECEIVER)

        val errorMessage = ""

        var addresses: List<Address>? = null
        // Throws if the intent is null, although the line above tolerates it.
        val location = intent!!.getParcelableExtra<Location>(Constants.LOCATION_DATA_EXTRA)
        if (location == null) {
            Log.e(TAG, "LOCATION_DATA_EXTRA is null")
        } else {
            try {
                // Only the first match is requested; network or service errors are caught and
                // treated as no address.
                addresses = geocoder.getFromLocation(
                    location.latitude,
                    location.longitude,
                    1
                )
            } catch (t: Throwable) {
                Log.e(TAG, "", t)
            }
        }


        // Handle case where no address was found.
        if (addresses.isNullOrEmpty()) {
            if (errorMessage.isEmpty()) {
                Log.e(TAG, errorMessage)
            }
            // On failure the bundle carries a null address and an empty message.
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage, null)
        } else {
            val address = addresses[0]
            // Fetch the address lines using getAddressLine,
            // join them, and send them to the thread.
            val addressFragments: MutableList<String> = ArrayList<String>()
            // maxAddressLineIndex is inclusive, so an address with lines 0..2 contributes three
            // fragments.
            for (i in 0..address.maxAddressLineIndex) {
                addressFragments.add(address.getAddressLine(i))
            }

            // Lines are joined with the platform line separator; the full Address is sent along
            // too.
            deliverResultToReceiver(
                Constants.SUCCESS_RESULT,
                TextUtils.join(System.getProperty("line.separator"), addressFragments), address
            )
        }
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String, address: Address?) {
        val bundle = Bundle()
        bundle.putParcelable(Constants.RESULT_ADDRESS, address)
        bundle.putString(Constants.RESULT_DATA_KEY, message)
        // Silently skipped when no receiver was supplied.
        if (mReceiver != null) mReceiver?.send(resultCode, bundle)
    }

    companion object {
        private const val TAG = "selsano-BonusApp"
    }
}
