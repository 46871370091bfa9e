/*
 * OkHttp callback base for endpoints that return a JSON object. It parses on the OkHttp thread,
 * posts the outcome to the main thread, and passes the HTTP status along with failures.
 */
package de.selsano.bonusapp.api

import android.os.Handler
import android.os.Looper
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

abstract class MainThreadCallback: Callback {
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    abstract fun onSuccess(responseBody: JSONObject)
    abstract fun onFailed(error: Exception?, errorCode: Int? = null)
    override fun onFailure(call: Call, e: IOException) {
        mainHandler?.post{
            onFailed(e)
        }
    }
    override fun onResponse(call: Call?, response: Response?) {
        val responseBody = response?.body()
        // The body is read before the status check so that error responses can forward their text.
        // A null response or body becomes an empty string.
        var str = if (response != null && responseBody != null) responseBody.string() else null
        if (str == null) {
            str = ""
        }
        if (response?.code() == 200 || response?.code() == 201) {
            // An empty or non-object body makes JSONObject throw; that is passed to onFailed on the
            // main thread.
            val json = try {
                JSONObject(str)
            } catch (e: JSONException) {
                mainHandler?.post {
                    onFailed(e, response?.code())
                }
                return
            }
            mainHandler?.post {
                onSuccess(json)
            }
        } else {
            mainHandler?.post {
                // Example: a 404 with body "not found" becomes onFailed(Exception("not found"),
                // 404), while a null response gives onFailed(Exception(""), null).
                onFailed(Exception(str), response?.code())
            }
        }
    }
}
