/*
 * Lazily created singleton that reports whether the GPS and network location providers are
 * enabled.
 */
package de.selsano.bonusapp.utils

import android.content.Context
import android.location.LocationManager

class LocationUtils private constructor() {

    /**
     * The instance comes from Holder, so the single object is built only on first access.
     */
    companion object { val instance: LocationUtils by lazy { Holder.instance } }

    private object Holder { val instance = LocationUtils() }

    fun isGPSEnabled(context: Context): Boolean {
        var isGPSEnabled = false
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Any exception from the provider query leaves the result false, so callers cannot tell a
        // disabled provider from a failed query.
        try {
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ignored: Exception) {
            // Do nothing
        }
        return isGPSEnabled
    }

    fun isNetworkEnabled(context: Context): Boolean {
        var isNetworkEnabled = false
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // This method falls back to false in the same way as isGPSEnabled.
        try {
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ignored: Exception) {
            // Do nothing
        }
        return isNetworkEnabled
    }

}
