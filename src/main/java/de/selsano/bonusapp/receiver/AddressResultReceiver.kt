package de.selsano.bonusapp.receiver

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/**
 * A receiver for data sent via IntentService#onHandleIntent(Intent).
 * This illustrates how to use a Handler to create a ResultReceiver
 * to handle data sent from IntentService#onHandleIntent(Intent).
 */
class AddressResultReceiver(
    /**
     * Create a new ResultReceive to receive results.  Your
     * [.onReceiveResult] method will be called from the thread running
     * <var>handler</var>.
     */
    handler: Handler
) : ResultReceiver(handler) {
    /**
     * Stays null until setReceiver is called; results arriving before that are dropped.
     */
    private var mReceiver: Receiver? = null
    /**
     * Runs on the thread of the handler passed to the constructor.
     */
    override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
        if (mReceiver != null) {
            mReceiver?.onReceiveResult(resultCode, resultData)
        }
    }

    // Setter for assigning the receiver
    fun setReceiver(receiver: Receiver) {
        // Replaces any earlier receiver; only one is notified at a time.
        mReceiver = receiver
    }

    // Defines the callback for sending data
    interface Receiver {
        // Defines the contract for sending data
        fun onReceiveResult(resultCode: Int, resultData: Bundle?)
    }
}
