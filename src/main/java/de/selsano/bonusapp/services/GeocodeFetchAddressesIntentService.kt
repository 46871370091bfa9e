/*
 * Takes a place name and a ResultReceiver from the intent, builds a Geocoding URL and enqueues it
 * on APIClient's OkHttp client. The callback either turns the JSON results into model Address
 * objects or picks an error message. It then copies the receiver into resultReceiver and calls
 * deliverResultToReceiver. That method reads only the field, so the field must be set before each
 * delivery.
 */
package de.selsano.bonusapp.services

import android.app.IntentService
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver

import de.selsano.bonusapp.R
import de.selsano.bonusapp.api.APIClient
import de.selsano.bonusapp.api.MainThreadCallback
import de.selsano.bonusapp.models.Address
import de.selsano.bonusapp.models.Geo

import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.Request

import org.json.JSONException
import org.json.JSONObject

/**
 * Asynchronously handles an intent using a worker thread. Receives a ResultReceiver object and a
 * location name through an intent. Looks up matching addresses via the Google Geocoding API, and
 * sends the result to the ResultReceiver.
 */
class GeocodeFetchAddressesIntentService : IntentService(TAG) {
    /**
     * Null until a callback assigns it just before delivering.
     */
    private var resultReceiver: ResultReceiver? = null
    private var errorMessage: String? = null

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        // A null intent ends the work without sending anything to any receiver.
        if (intent == null) return

        val receiver: ResultReceiver? = intent.getParcelableExtra(Constants.RECEIVER)

        // URLEncoder then encodes each '+' again, so "New York" becomes "New+York" and then
        // "New%2BYork".
        var address = intent.getStringExtra(Constants.LOCATION_NAME_DATA_EXTRA)?.replace(" ", "+")
        try {
            address = URLEncoder.encode(address, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // The API key comes from a string resource, and language=de asks for German formatted
        // addresses.
        val baseUrl = "https://maps.googleapis.com/maps/api/geocode/json?address=$address&key=${getString(R.string.google_maps_key)}&language=de"

        val request = Request.Builder().url(baseUrl).get().build()
        // enqueue returns at once, so onHandleIntent finishes before either callback runs.
        APIClient.getInstance().baseClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                // Every transport failure gives the same message; error and errorCode are not
                // used.
                errorMessage = "Service not available"
                resultReceiver = receiver
                deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage, null)
            }

            override fun onSuccess(responseBody: JSONObject) {
                try {
                    val resultArray = responseBody.getJSONArray("results")

                    // An empty results array is reported as a "Not Found" failure rather than as
                    // an empty success.
                    if (resultArray.length() > 0) {
                        val addresses = ArrayList<Address>()

                        // A single result missing geometry, location or formatted_address throws a
                        // JSONException, which drops the whole list and reports "Not Found".
                        for (i in 0 until resultArray.length()) {
                            val result = Address()
                            result.geo = Geo()
                            val item = resultArray.getJSONObject(i)
                            val locationResponse = item.getJSONObject("geometry")
                                .getJSONObject("location")

                            result.geo!!.latitude = locationResponse.getDouble("lat")
                            result.geo!!.longitude = locationResponse.getDouble("lng")
                            result.formatted = item.getString("formatted_address")

                            addresses.add(result)
                        }

                        resultReceiver = receiver
                        deliverResultToReceiver(Constants.SUCCESS_RESULT, null, addresses)
                    } else {
                        errorMessage = "Not Found"
                        resultReceiver = receiver
                        deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage, null)
                    }
                } catch (e: JSONException) {
                    errorMessage = "Not Found"
                    resultReceiver = receiver
                    deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage, null)
                }
            }
        })
    }

    /**
     * Sends a resultCode and message to the receiver.
     */
    private fun deliverResultToReceiver(resultCode: Int, message: String?, addresses: ArrayList<Address>?) {
        val bundle = Bundle()
        // On success the message is null, and on failure the list is null, so the receiver must
        // use resultCode to know which key holds data.
        bundle.putSerializable(Constants.RESULT_ADDRESSES, addresses)
        bundle.putString(Constants.RESULT_DATA_KEY, message)
        // If the intent carried no receiver, the result is dropped silently.
        resultReceiver?.send(resultCode, bundle)
    }

    companion object {
        private const val TAG = "GeocodeFetchAddressesIntentService"
    }
}
