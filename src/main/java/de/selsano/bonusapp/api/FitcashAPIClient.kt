/*
 * Wraps the fitcash REST endpoints: it reads care providers, measures, conducted measures and the
 * payout type, and it posts a conducted measure and a measure submission. Each method builds an
 * OkHttp request with headers from APIClient.getHeaders for the stored context, enqueues it on one
 * of APIClient's shared clients, and reports the outcome through a callback. The GET methods
 * extend MainThreadCallback, whose onSuccess receives an already parsed JSONObject. The list
 * results are read from the "_embedded" object and mapped with the application-wide Jackson
 * mapper. The two POST methods implement okhttp3.Callback directly, count only HTTP 201 as
 * success, and hand results to the main looper through a Handler.
 */
package de.selsano.bonusapp.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.core.type.TypeReference
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.CareProvider
import de.selsano.bonusapp.models.ConductMeasure
import de.selsano.bonusapp.models.ConductedMeasure
import de.selsano.bonusapp.models.Measure
import de.selsano.bonusapp.models.MeasureSubmission
import de.selsano.bonusapp.models.PayoutType
import de.selsano.bonusapp.utils.DateTimeUtils
import java.io.IOException
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class FitcashAPIClient(context: Context) {

    /**
     * Read by every method, both for APIClient.getHeaders and for CrashSender error reports.
     */
    var mContext: Context = context

    /**
     * The callback gets either a list with a null error or a null list with an error.
     * pageSize=1000 asks for up to 1000 providers in one page.
     */
    fun getCareProviders(searchPhrase: String?, callback: ((ArrayList<CareProvider>?, Exception?) -> Unit)) {
        var url = APIClient.apiUrl + "/v2/fitcash/care-provider?pageSize=1000"
        // A null or empty phrase leaves the searchphrase parameter out entirely. Otherwise it is
        // form-encoded, so "Dr Müller" becomes "Dr+M%C3%BCller".
        if(!searchPhrase.isNullOrEmpty()) {
            url = "$url&searchphrase=${URLEncoder.encode(searchPhrase, "UTF-8")}"
        }
        val headers = APIClient.getHeaders(mContext, true)
        val request = Request.Builder().url(url).headers(headers).get().build()

        APIClient.tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                // The caller is notified before the crash report is sent.
                callback(null, error)
                CrashSender().sendCustomError(mContext, "getCareProvider -> failed: "+error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                // The "_embedded" lookup sits inside the try, so a response without it reaches the
                // callback as an exception.
                try {
                    val careProviderObjects = responseBody.getJSONObject("_embedded").getJSONArray("care_provider")
                    val mapper = MainApplication.objectMapper!!
                    // The anonymous TypeReference keeps the generic element type, so Jackson
                    // builds CareProvider objects rather than plain maps.
                    val careProviders = mapper.readValue<ArrayList<CareProvider>>(careProviderObjects.toString(), object : TypeReference<ArrayList<CareProvider>>() {})
                    callback(careProviders, null)
                } catch (e: Exception) {
                    callback(null, e)
                }
            }
        })
    }

    fun getMeasures(year: Int, callback: ((ArrayList<Measure>?, Exception?) -> Unit)) {
        // This versioned URL is replaced below for early years.
        var url = APIClient.apiUrl + "/v2/fitcash/measure?year=" + year
        // Years up to 2020 use the unversioned endpoint with no year parameter. For example, 2020
        // requests /fitcash/measure and 2021 requests /v2/fitcash/measure?year=2021.
        if (year <= 2020) {
            url = APIClient.apiUrl + "/fitcash/measure"
        }
        val headers = APIClient.getHeaders(mContext, true)
        val request = Request.Builder().url(url).headers(headers).get().build()

        // This is the only method here that uses retryClient; the others use tokenClient.
        APIClient.retryClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback(null, error)
                CrashSender().sendCustomError(mContext, "getMeasures -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                val measureObjects = responseBody.getJSONObject("_embedded").getJSONArray("measure")
                try {
                    val mapper = MainApplication.objectMapper!!
                    val measures = mapper.readValue<ArrayList<Measure>>(measureObjects.toString(), object : TypeReference<ArrayList<Measure>>() {})
                    callback(measures, null)
                } catch (e: Exception) {
                    callback(null, e)
                }
            }
        })
    }

    /**
     * Lists the conducted measures for one year and passes them to the callback in the same
     * list-or-error shape as getMeasures.
     */
    fun getConductedMeasures(year: Int, callback: ((ArrayList<ConductedMeasure>?, Exception?) -> Unit)) {
        var url = APIClient.apiUrl + "/v2/fitcash/conducted-measure?year=" + year
        val headers = APIClient.getHeaders(mContext, true)
        val request = Request.Builder().url(url).headers(headers).get().build()

        APIClient.tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback(null, error)
                CrashSender().sendCustomError(mContext, "getConductedMeasures -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                val conductedMeasureObjects = responseBody.getJSONObject("_embedded").getJSONArray("conducted_measure")
                try {
                    val mapper = MainApplication.objectMapper!!
                    val conductedMeasures = mapper.readValue<ArrayList<ConductedMeasure>>(conductedMeasureObjects.toString(), object : TypeReference<ArrayList<ConductedMeasure>>() {})
                    callback(conductedMeasures, null)
                } catch (e: Exception) {
                    callback(null, e)
                }
            }
        })
    }

    /**
     * Sends a conducted measure as a multipart form. The callback is optional, and every use of it
     * is null-checked.
     */
    fun fitcashConductMeasure(conductMeasure: ConductMeasure, callback: APICallback<Boolean>?) {
        val url = APIClient.apiUrl + "/v2/fitcash/conducted-measure"

        val postData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("measure_id", conductMeasure.measureId.toString())
                .addFormDataPart("date_conducted", DateTimeUtils.getServerDateFormat(conductMeasure.dateConducted.toString()))
                .addFormDataPart("confirmed_that_measure_was_conducted_personally", "1")
                .addFormDataPart("session_id", conductMeasure.sessionId.toString())
                .addFormDataPart("client_secret", conductMeasure.clientSecret.toString())

        // description, care_provider_id and location are added only when non-null, so the server
        // sees them as absent rather than empty.
        if(conductMeasure.description != null) {
            postData.addFormDataPart("description", conductMeasure.description.toString())
        }

        if(conductMeasure.careProviderId != null) {
            postData.addFormDataPart("care_provider_id", conductMeasure.careProviderId.toString())
        }

        if(conductMeasure.location != null) {
            postData.addFormDataPart("location", conductMeasure.location.toString())
        }

        // upload_ids is always sent, joined with commas: [4, 9] becomes "4,9", and an empty list
        // gives an empty string.
        postData.addFormDataPart("upload_ids", conductMeasure.uploadIds.joinToString(","))

        val postBody: RequestBody = postData.build()

        val headers = APIClient.getHeaders(mContext, true)
        val request = Request.Builder().url(url).headers(headers).post(postBody).build()

        // OkHttp runs these callbacks on its own background thread, so each result is posted to
        // the main looper before the callback runs.
        APIClient.tokenClient.newCall(request).enqueue(object : okhttp3.Callback {
            var mainHandler: Handler = Handler(Looper.getMainLooper())

            // A network-level failure is reported to CrashSender, then passed to failed on the
            // main thread.
            override fun onFailure(call: Call, e: IOException?) {
                CrashSender().sendCustomError(mContext, "finishInvoice -> onFailure: "+e?.message)
                mainHandler.post {
                    if (callback != null) {
                        callback.failed(e)
                    }
                }
            }

            override fun onResponse(call: Call, response: Response?) {
                // Only 201 counts as success. Any other status, including 200, takes the failure
                // branch.
                if (response != null && response.code() == 201) {
                    mainHandler.post {
                        if (callback != null) {
                            callback.success(true)
                        }
                    }
                } else {
                    // The body can be read only once with string(). A null response or a missing
                    // body leaves body null, which becomes an Exception with a null message.
                    val body = response?.body()?.string()
                    if (!body.isNullOrEmpty()) {
                        // A non-empty body that is not JSON is logged as raw text instead.
                        try {
                            val json = JSONObject(body)
                            CrashSender().sendCustomError(mContext, "finishInvoice -> onResponse: "+json)
                        } catch (e: JSONException) {
                            CrashSender().sendCustomError(mContext, "finishInvoice -> onResponse: "+body)
                        }
                    }
                    mainHandler.post {
                        if (callback != null) {
                            // The failure message is the raw body text, whether or not it parsed
                            // as JSON.
                            callback.failed(Exception(body))
                        }
                    }
                }
            }
        })
    }

    /**
     * Posts the final submission of conducted measures for a year. Unlike fitcashConductMeasure,
     * the callback here is required.
     */
    fun submitConductedMeasure(submission: MeasureSubmission, callback: APICallback<Boolean>) {
        val url = APIClient.apiUrl + "/v2/fitcash/conducted-measure-submission"

        val postData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("conducted_measure_ids", submission.conductedMeasureIds.toString())
                .addFormDataPart("year", submission.year.toString())
                .addFormDataPart("payout_type", submission.payoutType.toString())
                .addFormDataPart("accepted_terms_and_conditions", "1")

        val postBody: RequestBody = postData.build()
        val headers = APIClient.getHeaders(mContext, true)
        val request = Request.Builder().url(url).headers(headers).post(postBody).build()

        APIClient.tokenClient.newCall(request).enqueue(object : okhttp3.Callback {
            var mainHandler: Handler = Handler(Looper.getMainLooper())

            override fun onFailure(call: Call, e: IOException?) {
                CrashSender().sendCustomError(mContext, "finishInvoice -> onFailure: "+e?.message)
                mainHandler.post {
                    callback.failed(e)
                }
            }

            override fun onResponse(call: Call, response: Response?) {
                // As in fitcashConductMeasure, only 201 means success.
                if (response != null && response.code() == 201) {
                    mainHandler.post {
                        callback.success(true)
                    }
                } else {
                    var body : String? = null
                    // A 599 carries a JSON error body; an empty or non-JSON body falls back to an
                    // empty JSONObject, and a missing "errorCode" is passed on as an empty string.
                    if (response != null && response.code() == 599) {
                        body = response.body()?.string() ?: ""
                        val json = try { JSONObject(body) } catch (e: JSONException) { JSONObject() }
                        // referenceId stays an empty string when the JSON has no "referenceId"
                        // key.
                        var referenceId = ""
                        try {
                            referenceId = json.getString("referenceId")
                        } catch (e: JSONException) {
                        }
                        // The crash report and APIClient.handleError599 run inside the posted
                        // block, so they run on the main thread. failed then gets the derived
                        // message, the status 599, the server error code and the reference id.
                        mainHandler.post {
                            CrashSender().sendCustomError(mContext, "submitConductedMeasure -> onResponse: " + json)
                            val errorMessage = APIClient.handleError599(json)
                            callback.failed(Exception(errorMessage), response.code(), json.optString("errorCode"), referenceId)
                        }
                    } else {
                        // Any other non-201 status is logged like in fitcashConductMeasure. It is
                        // passed on as a Throwable carrying the raw body.
                        body = response?.body()?.string()
                        if (!body.isNullOrEmpty()) {
                            try {
                                val json = JSONObject(body)
                                CrashSender().sendCustomError(mContext, "submitConductedMeasures -> onResponse: " + json)
                            } catch (e: JSONException) {
                                CrashSender().sendCustomError(mContext, "submitConductedMeasures -> onResponse: " + body)
                            }
                        }
                        mainHandler.post {
                            callback.failed(Throwable(body))
                        }
                    }
                }
            }
        })
    }
    /**
     * Reports the payout type recorded for a year, or null when there is none.
     */
    fun getPayoutType(year: Int, callback: (PayoutType?, Exception?) -> Unit) {
        val url = APIClient.apiUrl + "/v2/fitcash/conducted-measure-submission/payout-type/" + year
        val postHeaders = APIClient.getHeaders(mContext, true)
        val request = Request.Builder().url(url).headers(postHeaders).get().build()

        APIClient.tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                // A 404 yields (null, null) with no crash report. The caller then gets neither a
                // value nor an error.
                when (errorCode) {
                    404 -> {
                        callback(null, null)
                    }
                    else -> {
                        CrashSender().sendCustomError(mContext, "Fitcash finishInvoice -> onFailure: "+error?.message)
                        callback(null, error)
                    }
                }
            }

            override fun onSuccess(responseBody: JSONObject) {
                try {
                    // A missing "payout_type" key throws a JSONException, which the catch passes
                    // to the callback.
                    val payoutTypeString = responseBody.getString("payout_type")
                    var payoutType: PayoutType? = null
                    // The string is matched against each enum's value. For example, a value equal
                    // to neither PayoutType.CASH.value nor PayoutType.BONUS_POINTS.value leaves
                    // payoutType null, so the callback gets (null, null) without an error.
                    if (payoutTypeString == PayoutType.CASH.value) {
                        payoutType = PayoutType.CASH
                    } else if (payoutTypeString == PayoutType.BONUS_POINTS.value) {
                        payoutType = PayoutType.BONUS_POINTS
                    }
                    callback(payoutType, null)
                } catch (e: Exception) {
                    callback(null, e)
                }
            }
        })
    }
}
