/*
 * Wraps the baby bonus HTTP endpoints. Each public method builds an OkHttp request against the
 * base URL from APIClient, using headers from APIClient.getHeaders with the constructor's context,
 * and enqueues it on tokenClient. The exception is checkChild, which first fetches a service OAuth
 * token and then sends a GET through retryClient with headers it builds itself. Results reach the
 * caller only through callbacks. The loaders, createBonus and getPayoutType use MainThreadCallback
 * or MainThreadArrayCallback, which hand over a parsed JSONObject or JSONArray. createChild,
 * updateChild, conductMeasure and submitBabyBonusConductedMeasure implement OkHttp's Callback
 * directly and post every outcome to the main looper, with a separate JSON-based path for status
 * 599 in the last three.
 */
package de.selsano.bonusapp.api

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.fasterxml.jackson.core.type.TypeReference

import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.BabyBonusBonus
import de.selsano.bonusapp.models.BabyBonusChild
import de.selsano.bonusapp.models.BabyBonusConductMeasure
import de.selsano.bonusapp.models.BabyBonusConductedMeasure
import de.selsano.bonusapp.models.BabyBonusConductedSubMeasure
import de.selsano.bonusapp.models.BabyBonusMeasure
import de.selsano.bonusapp.models.BabyBonusMeasureSubmission
import de.selsano.bonusapp.models.PayoutType
import de.selsano.bonusapp.utils.DateTimeUtils

import java.io.IOException
import java.util.ArrayList

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state besides the context, so one instance can issue any number of independent calls;
 * each call builds its own request and its own callback object.
 */
class BabyBonusAPIClient(context: Context) {

    /**
     * Used for request headers and crash reports in every method; checkChild also takes a separate
     * context, which only goes to OAuthAPIClient.
     */
    private var mContext: Context = context

    /**
     * Posts to the bonus endpoint without any bonus data and reports only acceptance: true from
     * onSuccess, false from onFailed, where the caller is told before the crash report is sent.
     */
    fun createBonus(callback: (Boolean) -> Unit) {

        val url = APIClient.getInstance().apiUrl + "/v2/baby-bonus/bonus"

        // OkHttp's MultipartBody.Builder refuses to build with no parts, so one part named "empty"
        // gives the POST a form body even though nothing about the bonus is sent.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("empty", "")
            .build()

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .post(requestBody)
            .build()

        // The parsed response object is ignored; only whether onSuccess or onFailed runs matters
        // here.
        APIClient.getInstance().tokenClient.newCall(request).enqueue(object :
            MainThreadCallback() {
            override fun onSuccess(responseBody: JSONObject) {
                callback(true)
            }

            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback(false)
                CrashSender().sendCustomError(mContext, "createBonus -> failed: ${error?.message}")
            }
        })
    }

    /**
     * Creates a child under child.bonusId and reports the result as a Boolean. The callback always
     * runs on the main thread via mainHandler, while crash reports are sent from OkHttp's callback
     * thread before the post.
     */
    fun createChild(child: BabyBonusChild, callback: (Boolean) -> Unit) {

        val url = APIClient.getInstance().apiUrl + "/v2/baby-bonus/bonus-child"

        val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("bonus_id", child.bonusId.toString())
            .addFormDataPart("name", child.name.toString())

        // Insurance number and date of birth are sent only as a pair: if either is null or empty,
        // neither part is added, so a child with insuranceNumber "A1" but dateOfBirth "" is
        // created with just bonus_id and name.
        if (child.insuranceNumber?.isNotEmpty() == true && child.dateOfBirth?.isNotEmpty() == true) {
            requestBodyBuilder.addFormDataPart("insurance_number", child.insuranceNumber.toString())
            // The date goes through DateTimeUtils.getServerDateFormat rather than being sent as
            // stored.
            requestBodyBuilder.addFormDataPart(
                "date_of_birth",
                DateTimeUtils.getServerDateFormat(child.dateOfBirth.toString())
            )
        }

        val requestBody = requestBodyBuilder.build()

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .post(requestBody)
            .build()

        APIClient.getInstance().tokenClient.newCall(request).enqueue(object : Callback {
            // Created once per call; posting through it moves callback invocations from OkHttp's
            // worker thread to the main thread.
            var mainHandler = Handler(Looper.getMainLooper())

            override fun onFailure(call: Call, e: IOException) {
                CrashSender().sendCustomError(mContext, "createChild -> onFailure: ${e.message}")
                mainHandler.post {
                    callback(false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response != null && response.isSuccessful) {
                    mainHandler.post {
                        callback(true)
                    }
                } else {
                    // ResponseBody.string() can be read only once, so the body is read here and
                    // reused for both the JSON attempt and the log message. An empty or missing
                    // body produces no crash report, only callback(false).
                    val result = response?.body()?.string()
                    if (result?.isNotEmpty() == true) {
                        // A non-empty body that is not a JSON object is logged as raw text.
                        val json = try { JSONObject(result) } catch (e: JSONException) { result }
                        CrashSender().sendCustomError(
                            mContext,
                            "createChild -> onResponse: $json"
                        )
                    }
                    mainHandler.post {
                        callback(false)
                    }
                }
            }
        })

    }

    /**
     * Sends a PATCH to the child's own URL with a URL-encoded form instead of multipart. bonus_id
     * is not sent, only name and, again as a pair, insurance number and converted date of birth.
     */
    fun updateChild(child: BabyBonusChild, callback: (Boolean) -> Unit) {

        val url = APIClient.getInstance().apiUrl + "/v2/baby-bonus/bonus-child/${child.id}"

        val requestBodyBuilder = FormBody.Builder()
            .add("name", child.name.toString())

        if (child.insuranceNumber?.isNotEmpty() == true && child.dateOfBirth?.isNotEmpty() == true) {
            requestBodyBuilder.add("insurance_number", child.insuranceNumber.toString())
            requestBodyBuilder.add(
                "date_of_birth",
                DateTimeUtils.getServerDateFormat(child.dateOfBirth.toString())
            )
        }

        val requestBody = requestBodyBuilder.build()

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .patch(requestBody)
            .build()

        APIClient.getInstance().tokenClient.newCall(request).enqueue(object : Callback {
            var mainHandler = Handler(Looper.getMainLooper())

            // Network errors are reported with their message and then turned into callback(false)
            // on the main thread.
            override fun onFailure(call: Call, e: IOException) {
                CrashSender().sendCustomError(mContext, "updateChild -> onFailure: ${e.message}")
                mainHandler.post {
                    callback(false)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response != null && response.isSuccessful) {
                    mainHandler.post {
                        callback(true)
                    }
                } else {
                    // Status 599 is handled apart from other failures: the body is parsed as JSON
                    // and passed to APIClient.handleError599, and the crash report is sent from
                    // inside the posted block, so on the main thread, unlike the other error path.
                    if (response != null && response.code() == 599) {
                        val result = response.body()?.string()
                        // An empty, missing or non-JSON body falls back to an empty JSONObject.
                        val json = try { JSONObject(result ?: "") } catch (e: JSONException) { JSONObject() }
                        var referenceId = ""
                        try {
                            referenceId = json.getString("referenceId")
                        } catch (e: JSONException) {
                            //nothing there
                        }
                        mainHandler.post {
                            CrashSender().sendCustomError(
                                mContext,
                                "BabyBonus: conductMeasure -> onResponse: $json"
                            )
                            val errorMessage = APIClient.handleError599(json)
                            callback(false)
                        }
                    } else {
                        // Any other non-success status follows the same logging as createChild: a
                        // non-empty body is reported, then false is posted.
                        val result = response?.body()?.string()
                        if (result?.isNotEmpty() == true) {
                            // A non-empty body that is not a JSON object is logged as raw text.
                            val json = try { JSONObject(result) } catch (e: JSONException) { result }
                            CrashSender().sendCustomError(
                                mContext,
                                "updateChild -> onResponse: $json"
                            )
                        }
                        mainHandler.post {
                            callback(false)
                        }
                    }
                }
            }
        })
    }

    /**
     * Checks an insurance number and date of birth against the member-info service. The callback
     * gets true when the service answers successfully and false otherwise, including when no token
     * comes back.
     */
    fun checkChild(
        context: Context,
        insuranceNumber: String,
        dateOfBirth: String,
        callback: (Boolean) -> Unit
    ) {
        // The request is built only after the token arrives, inside the lambda, because its
        // Authorization header needs that token.
        OAuthAPIClient(context).getServiceOAuthToken {
            if (it != null) {
                // The URL is a template whose two markers are replaced in turn: the path ends in
                // the insurance number, and the date of birth, after getServerDateFormat, becomes
                // the date_of_birth query value.
                val url =
                    (APIClient.getInstance().apiUrl + "/service/member-info/selsano-www/#insurance_number?date_of_birth=#date_of_birth")
                        .replace("#insurance_number", insuranceNumber)
                        .replace("#date_of_birth", DateTimeUtils.getServerDateFormat(dateOfBirth))

                // Built here instead of taken from APIClient.getHeaders, so the Authorization
                // value comes from the service token: tokenType and accessToken joined by one
                // space, for example "Bearer abc".
                val headers = Headers.Builder()
                    .add("Accept", "application/json")
                    .add("Accept-Charset", "utf-8")
                    .add("Content-Type", "application/json")
                    .add("Authorization", it.tokenType + " " + it.accessToken)
                    .build()

                val request = Request.Builder()
                    .url(url)
                    .headers(headers)
                    .get()
                    .build()

                // Sent through retryClient rather than tokenClient, unlike every other call in
                // this class.
                APIClient.getInstance().retryClient.newCall(request)
                    .enqueue(object : MainThreadCallback() {
                        override fun onSuccess(responseBody: JSONObject) {
                            callback(true)
                        }

                        override fun onFailed(error: Exception?, errorCode: Int?) {
                            callback(false)
                            CrashSender().sendCustomError(
                                mContext,
                                "checkChild -> failed: ${error?.message}"
                            )
                        }
                    })
            } else {
                // A null token means no request is made; false is passed on whatever thread
                // getServiceOAuthToken invokes its lambda, and nothing is sent to CrashSender.
                callback(false)
            }
        }
    }

    /**
     * Fetches the bonus list as a JSON array and maps it to BabyBonusBonus objects; on success
     * only the list is set, on failure the list is null and the error may itself be null if
     * onFailed passes none.
     */
    fun loadBonus(callback: (bonus: ArrayList<BabyBonusBonus>?, error: Exception?) -> Unit) {

        val url = APIClient.apiUrl + "/v2/baby-bonus/bonus"

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .get()
            .build()

        APIClient.tokenClient.newCall(request)
            .enqueue(object : MainThreadArrayCallback() {
                override fun onFailed(error: Exception?, errorCode: Int?) {
                    // The caller is told first, then the failure is reported; only failures
                    // reaching onFailed are reported, not the mapping errors caught below.
                    callback(null, error)
                    CrashSender().sendCustomError(
                        mContext,
                        "load BabyBonusBonus -> failed: ${error?.message}"
                    )
                }

                override fun onSuccess(responseBody: JSONArray) {
                    try {
                        // The array is serialized back to text and read by Jackson; the anonymous
                        // TypeReference subclass keeps the element type, which a plain class
                        // literal would lose to erasure. If objectMapper is null, the !! throws
                        // inside the try and the caller receives that exception.
                        val bonus: ArrayList<BabyBonusBonus> =
                            MainApplication.objectMapper!!.readValue(
                                (responseBody).toString(),
                                object : TypeReference<ArrayList<BabyBonusBonus>>() {})
                        callback(bonus, null)
                    } catch (e: Exception) {
                        callback(null, e)
                    }
                }
            })
    }

    /**
     * Same flow as loadBonus for BabyBonusMeasure, with returnAll=0 sent as a fixed query
     * parameter.
     */
    fun loadMeasures(callback: (measures: ArrayList<BabyBonusMeasure>?, error: Exception?) -> Unit) {

        val url = APIClient.apiUrl + "/v2/baby-bonus/measure?returnAll=0"

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .get()
            .build()

        APIClient.tokenClient.newCall(request)
            .enqueue(object : MainThreadArrayCallback() {
                override fun onFailed(error: Exception?, errorCode: Int?) {
                    callback(null, error)
                    CrashSender().sendCustomError(
                        mContext,
                        "load BabyBonusMeasures -> failed: ${error?.message}"
                    )
                }

                override fun onSuccess(responseBody: JSONArray) {
                    try {
                        val measures: ArrayList<BabyBonusMeasure> =
                            MainApplication.objectMapper!!.readValue(
                                (responseBody).toString(),
                                object : TypeReference<ArrayList<BabyBonusMeasure>>() {})
                        callback(measures, null)
                    } catch (e: Exception) {
                        callback(null, e)
                    }
                }
            })

    }

    /**
     * Loads conducted measures for one bonus, passing bonusId as a query parameter; mapping and
     * error handling match loadBonus.
     */
    fun loadConductedMeasures(
        bonusId: Int,
        callback: (measures: ArrayList<BabyBonusConductedMeasure>?, error: Exception?) -> Unit
    ) {

        val url = APIClient.apiUrl + "/v2/baby-bonus/conducted-measure?bonusId=$bonusId"

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .get()
            .build()

        APIClient.tokenClient.newCall(request)
            .enqueue(object : MainThreadArrayCallback() {
                override fun onFailed(error: Exception?, errorCode: Int?) {
                    callback(null, error)
                    CrashSender().sendCustomError(
                        mContext,
                        "load BabyBonusConductedMeasures -> failed: ${error?.message}"
                    )
                }

                override fun onSuccess(responseBody: JSONArray) {
                    try {
                        val measures: ArrayList<BabyBonusConductedMeasure> =
                            MainApplication.objectMapper!!.readValue(
                                (responseBody).toString(),
                                object : TypeReference<ArrayList<BabyBonusConductedMeasure>>() {})
                        callback(measures, null)
                    } catch (e: Exception) {
                        callback(null, e)
                    }
                }
            })
    }

    /**
     * Loads conducted sub-measures for one bonus by query parameter, with the same mapping and
     * error handling as loadBonus.
     */
    fun loadConductedSubMeasures(
        bonusId: Int,
        callback: (measures: ArrayList<BabyBonusConductedSubMeasure>?, error: Exception?) -> Unit
    ) {


        val url =
            APIClient.apiUrl + "/v2/baby-bonus/conducted-sub-measure?bonusId=$bonusId"

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .get()
            .build()

        APIClient.tokenClient.newCall(request)
            .enqueue(object : MainThreadArrayCallback() {
                override fun onFailed(error: Exception?, errorCode: Int?) {
                    callback(null, error)
                    CrashSender().sendCustomError(
                        mContext,
                        "load BabyBonusConductedSubMeasures -> failed: ${error?.message}"
                    )
                }

                override fun onSuccess(responseBody: JSONArray) {
                    try {
                        val measures: ArrayList<BabyBonusConductedSubMeasure> =
                            MainApplication.objectMapper!!.readValue(
                                (responseBody).toString(),
                                object : TypeReference<ArrayList<BabyBonusConductedSubMeasure>>() {})
                        callback(measures, null)
                    } catch (e: Exception) {
                        callback(null, e)
                    }
                }
            })
    }

    /**
     * Records a conducted measure or sub-measure and reports through APICallback: success(true) on
     * a successful response, otherwise one of the failed variants, always posted to the main
     * thread.
     */
    fun conductMeasure(
        measure: BabyBonusConductMeasure,
        callback: APICallback<Boolean>
    ) {

        // subMeasureId decides both the endpoint and whether sub_measure_id is sent: null posts to
        // conducted-measure, any value posts to conducted-sub-measure and adds that id below.
        val endPoint = when (measure.subMeasureId) {
            null -> "/v2/baby-bonus/conducted-measure"
            else -> "/v2/baby-bonus/conducted-sub-measure"
        }
        val url = APIClient.apiUrl + endPoint

        // measure_id, bonus_id, the converted date_conducted, session_id and client_secret are
        // always sent, together with a personal-conduct confirmation fixed at "1".
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("measure_id", measure.measureId.toString())
            .addFormDataPart("bonus_id", measure.bonusId.toString())
            .addFormDataPart(
                "date_conducted", DateTimeUtils.getServerDateFormat(
                    measure.dateConducted.toString()
                )
            )
            .addFormDataPart("confirmed_that_measure_was_conducted_personally", "1")
            .addFormDataPart("session_id", measure.sessionId.toString())
            .addFormDataPart("client_secret", measure.clientSecret.toString())

        if (measure.subMeasureId != null) {
            requestBody.addFormDataPart("sub_measure_id", measure.subMeasureId.toString())
        }

        // bonus_child_id and care_provider_id are optional and each is left out when null.
        if (measure.bonusChildId != null) {
            requestBody.addFormDataPart("bonus_child_id", measure.bonusChildId.toString())
        }

        if (measure.careProviderId != null) {
            requestBody.addFormDataPart("care_provider_id", measure.careProviderId.toString())
        }

        // All upload ids go into a single upload_ids[] part as comma-separated text, so [4, 7, 9]
        // is sent as "4,7,9"; a null or empty list adds no part, and this check guards the !!
        // below.
        if (measure.uploadIds?.isNotEmpty() == true) {
            requestBody.addFormDataPart("upload_ids[]", measure.uploadIds!!.joinToString(","))
        }

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .post(requestBody.build())
            .build()

        APIClient.tokenClient.newCall(request).enqueue(object : Callback {
            var mainHandler = Handler(Looper.getMainLooper())
            // Network errors are reported and passed on as the IOException itself via failed(e).
            override fun onFailure(call: Call, e: IOException) {
                CrashSender().sendCustomError(
                    mContext,
                    "BabyBonus: conductMeasure -> onFailure: ${e.message}"
                )
                mainHandler.post {
                    callback.failed(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response != null && response.isSuccessful) {
                    mainHandler.post {
                        callback.success(true)
                    }
                } else {
                    // For 599 the body becomes the source of the message from handleError599, the
                    // errorCode and the referenceId handed to the caller.
                    if (response != null && response.code() == 599) {
                        val result = response.body()?.string()
                        // An empty, missing or non-JSON 599 body falls back to an empty JSONObject.
                        val json = try { JSONObject(result ?: "") } catch (e: JSONException) { JSONObject() }
                        // Stays empty when the key is missing, because getString throws and that
                        // exception is swallowed.
                        var referenceId = ""
                        try {
                            referenceId = json.getString("referenceId")
                        } catch (e: JSONException) {
                            //nothing there
                        }
                        mainHandler.post {
                            CrashSender().sendCustomError(
                                mContext,
                                "BabyBonus: conductMeasure -> onResponse: $json"
                            )
                            // For a body such as {"errorCode":"X","referenceId":"R1"}, the caller
                            // receives the handleError599 message wrapped in an Exception, then
                            // 599, "X" and "R1".
                            val errorMessage = APIClient.handleError599(json)
                            // json.optString("errorCode") gives an empty string if the key is
                            // missing.
                            callback.failed(
                                Exception(errorMessage),
                                response.code(),
                                json.optString("errorCode"),
                                referenceId
                            )
                        }
                    } else {
                        // Any other failure logs a non-empty body as in createChild.
                        val result = response?.body()?.string()
                        if (result?.isNotEmpty() == true) {
                            // A non-empty non-JSON body is logged as raw text.
                            val json = try { JSONObject(result) } catch (e: JSONException) { result }
                            CrashSender().sendCustomError(
                                mContext,
                                "BabyBonus: conductMeasure -> onResponse: $json"
                            )
                        }
                        mainHandler.post {
                            // The raw body becomes the Throwable message; a missing body gives a
                            // null message and an empty body an empty one.
                            callback.failed(Throwable(result))
                        }
                    }
                }
            }
        })
    }

    /**
     * Submits conducted measures of a bonus with a payout type, using the same response handling
     * as conductMeasure: success(true), a detailed failed call for 599, and
     * failed(Throwable(body)) otherwise.
     */
    fun submitBabyBonusConductedMeasure(
        submission: BabyBonusMeasureSubmission,
        callback: APICallback<Boolean>
    ) {

        val url = APIClient.apiUrl + "/v2/baby-bonus/conducted-measure-submission"

        // Terms acceptance is always sent as "1"; the uuids and payout type are sent as their
        // toString() forms, each in a single part.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "conducted_measure_uuids[]", submission.conductedMeasureUUIds.toString()
            )
            .addFormDataPart("bonus_id", submission.bonusId.toString())
            .addFormDataPart("payout_type", submission.payoutType.toString())
            .addFormDataPart("accepted_terms_and_conditions", "1")

        // IBAN and BIC are added independently; each is left out only when null, so an empty
        // string would still be sent.
        if (submission.iban != null) {
            requestBody.addFormDataPart("iban", submission.iban.toString())
        }
        if (submission.bic != null) {
            requestBody.addFormDataPart("bic", submission.bic.toString())
        }

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .post(requestBody.build())
            .build()

        APIClient.tokenClient.newCall(request).enqueue(object : Callback {
            var mainHandler = Handler(Looper.getMainLooper())
            override fun onFailure(call: Call, e: IOException) {
                CrashSender().sendCustomError(
                    mContext,
                    "submitBabyBonusConductedMeasure -> onFailure: ${e.message}"
                )
                mainHandler.post {
                    callback.failed(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response != null && response.isSuccessful) {
                    mainHandler.post {
                        callback.success(true)
                    }
                } else {
                    // Same 599 handling as conductMeasure, with both the crash report and the
                    // detailed failed call inside the posted block.
                    if (response != null && response.code() == 599) {
                        val result = response.body()?.string()
                        // An empty, missing or non-JSON 599 body falls back to an empty JSONObject.
                        val json = try { JSONObject(result ?: "") } catch (e: JSONException) { JSONObject() }
                        var referenceId = ""
                        try {
                            referenceId = json.getString("referenceId")
                        } catch (e: JSONException) {
                            //nothing there
                        }
                        mainHandler.post {
                            CrashSender().sendCustomError(
                                mContext,
                                "submitBabyBonusConductedMeasure -> onResponse: $json"
                            )
                            val errorMessage = APIClient.handleError599(json)
                            // json.optString("errorCode") gives an empty string when the key is
                            // absent.
                            callback.failed(
                                Exception(errorMessage),
                                response.code(),
                                json.optString("errorCode"),
                                referenceId
                            )
                        }
                    } else {
                        val result = response?.body()?.string()
                        if (result?.isNotEmpty() == true) {
                            // A non-empty non-JSON body is logged as raw text.
                            val json = try { JSONObject(result) } catch (e: JSONException) { result }
                            CrashSender().sendCustomError(
                                mContext,
                                "submitBabyBonusConductedMeasure -> onResponse: $json"
                            )
                        }
                        mainHandler.post {
                            callback.failed(Throwable(result))
                        }
                    }
                }
            }
        })

    }

    /**
     * Reads the payout type set for a bonus and maps the server's payout_type string onto
     * PayoutType by comparing it with each constant's value.
     */
    fun getPayoutType(
        bonusId: Int,
        callback: (type: PayoutType?, error: Exception?) -> Unit
    ) {

        val url =
            APIClient.apiUrl + "/v2/baby-bonus/conducted-measure-submission/payout-type/$bonusId"

        val request = Request.Builder()
            .url(url)
            .headers(APIClient.getHeaders(mContext, true))
            .get()
            .build()

        APIClient.tokenClient.newCall(request)
            .enqueue(object : MainThreadCallback() {
                override fun onSuccess(responseBody: JSONObject) {
                    try {
                        var type: PayoutType?
                        val string = responseBody.getString("payout_type")
                        // Only the two known values map to a constant; any other string yields
                        // (null, null) with no error, while a missing payout_type key makes
                        // getString throw, and the caller receives that exception.
                        type = when (string) {
                            PayoutType.CASH.value -> PayoutType.CASH
                            PayoutType.BONUS_POINTS.value -> PayoutType.BONUS_POINTS
                            else -> null
                        }
                        callback(type, null)
                    } catch (e: Exception) {
                        callback(null, e)
                    }
                }

                override fun onFailed(error: Exception?, errorCode: Int?) {
                    // The caller cannot tell this case from an unrecognised payout_type string,
                    // since both arrive as (null, null).
                    if (errorCode != null && errorCode == 404) {
                        // 404: no payout type, not reported as an error
                        callback(null, null)
                    } else {
                        // Unlike the loaders, the report is sent before the callback runs.
                        CrashSender().sendCustomError(
                            mContext,
                            "BabyBonus getPayoutType   -> onFailure: ${error?.message}"
                        )
                        callback(null, error)
                    }
                }
            })
    }

}
