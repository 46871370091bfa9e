/*
 * Reports whether the device has an active network that uses a wifi, cellular, ethernet or
 * Bluetooth transport.
 */
package de.selsano.bonusapp.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

class NetworkUtils {
    companion object {
        fun isConnected(cm: ConnectivityManager): Boolean {
            if (cm.activeNetwork != null) {
                val isConnected = cm.getNetworkCapabilities(cm.activeNetwork!!)
                // Capabilities can be null, for example when the network has gone away in the
                // meantime. A null value gives false, as does any transport not in the list. Only
                // the transport is checked, not whether the network reaches the internet.
                if (isConnected != null &&
                        (isConnected.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                isConnected.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                isConnected.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                isConnected.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
                ) {
                    return true
                }
            }
            return false
        }
    }
}
