/*
 * OkHttp callback base that parses a successful response body as a JSON array and delivers either
 * onSuccess or onFailed on the Android main thread, through a Handler bound to the main Looper.
 */
package de.selsano.bonusapp.api

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray

abstract class MainThreadArrayCallback: Callback {
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    abstract fun onSuccess(responseBody: JSONArray)
    abstract fun onFailed(error: Exception?, errorCode: Int? = null)
    override fun onFailure(call: Call, e: IOException) {
        mainHandler?.post{
            onFailed(e)
        }
    }
    /**
     * Only 200 and 201 count as success. Any other status, including a null response, yields a
     * generic exception and the body is not read. This class never supplies errorCode, so it
     * always stays null.
     */
    override fun onResponse(call: Call?, response: Response?) {
        if (response?.code() == 200 || response?.code() == 201) {
            // Parsing runs on the OkHttp thread before posting; a malformed or empty body is
            // reported through onFailed.
            val json = try {
                val str = response.body()?.string()
                JSONArray(str)
            } catch (e: Exception) {
                mainHandler?.post {
                    onFailed(e)
                }
                return
            }
            mainHandler?.post {
                onSuccess(json)
            }
        } else {
            mainHandler?.post {
                onFailed(Exception("Error getting response"))
            }
        }
    }
}
