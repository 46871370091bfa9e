/*
 * Shared intent-extra keys, bundle keys and result codes that link the address services to their
 * ResultReceiver; the two codes are the resultCode values passed to send.
 */
package de.selsano.bonusapp.services

class Constants {
    companion object {
        private const val PACKAGE_NAME = "de.selsano.bonusapp.android.locationaddress"
        const val RECEIVER = "$PACKAGE_NAME.RECEIVER"
        const val RESULT_DATA_KEY = "$PACKAGE_NAME.RESULT_DATA_KEY"
        const val LOCATION_DATA_EXTRA = "$PACKAGE_NAME.LOCATION_DATA_EXTRA"
        const val RESULT_ADDRESS = "address"
        const val RESULT_ADDRESSES = "addresses"
        const val LOCATION_NAME_DATA_EXTRA = "location"
        const val SUCCESS_RESULT = 101
        const val FAILURE_RESULT = 100
    }
}
