package de.selsano.bonusapp.api

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * OkHttp callback base that hands the raw response text to the main thread, with no JSON parsing
 * and no status code on failure.
 */
abstract class MainThreadStringCallback: Callback {
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    abstract fun onSuccess(responseBody: String)
    abstract fun onFailed(error: Exception?)
    override fun onFailure(call: Call, e: IOException) {
        mainHandler?.post{
            onFailed(e)
        }
    }
    override fun onResponse(call: Call?, response: Response?) {
        if (response?.code() == 200 || response?.code() == 201) {
            val str = response.body()?.string()
            mainHandler?.post {
                // A 200 or 201 with no body is delivered as an empty string rather than as a
                // failure.
                onSuccess(str ?: "")
            }
        } else {
            mainHandler?.post {
                onFailed(Exception("Error getting response"))
            }
        }
    }
}
