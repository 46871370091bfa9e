/*
 * Holds one shared set of OkHttp clients and request helpers that call the backend and a few fixed
 * external hosts, and hands parsed results back through APICallback. init must run first: it reads
 * apiUrl, authName and authPass from Configuration and builds client, retryClient and tokenClient,
 * the last with a TokenInterceptor added; until then each is a plain OkHttpClient and apiUrl is
 * null. Each request method builds its own Request, enqueues it asynchronously and handles the
 * reply in a MainThreadCallback, MainThreadStringCallback, MainThreadArrayCallback or raw Callback
 * subclass, where the body is mapped to model types with MainApplication.objectMapper. Failures go
 * to the caller's callback, and many of them are also reported through CrashSender.
 */
package de.selsano.bonusapp.api

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.fasterxml.jackson.core.type.TypeReference

import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.Agency
import de.selsano.bonusapp.models.FAQ
import de.selsano.bonusapp.models.Page
import de.selsano.bonusapp.models.PostboxEntity
import de.selsano.bonusapp.models.PotzblitzMeasure
import de.selsano.bonusapp.models.TimestampAuthorityStatus
import de.selsano.bonusapp.models.VersionInformation
import de.selsano.bonusapp.utils.DateTimeUtils
import de.selsano.sharedlib.update_check.Store

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Calendar
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.ByteString

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Being a Kotlin object, all fields are process-wide, so calling init again replaces the clients
 * and credentials for every later request from any caller.
 */
object APIClient {

    /**
     * Assigned only by init, so it is null before then; the !! reads inside init run only after
     * the assignment on the next line.
     */
    private var mConfiguration: Configuration? = null

    /**
     * Base for the backend URLs built with "$apiUrl/..." templates; it stays null until init has
     * read it from Configuration.
     */
    var apiUrl: String? = null
    /**
     * Credentials for the Basic Authorization header that getHeaders adds when oAuth is false;
     * init overwrites both defaults from Configuration.
     */
    private var authName: String = "client"
    private var authPass: String = "AUTH_PASS_PLACEHOLDER"
    /**
     * Content type for the JSON body in getIsUpdateNeeded; MediaType.parse returns null for a
     * string it cannot parse, hence the nullable type.
     */
    private val JSON: MediaType? = MediaType.parse("application/json; charset=utf-8")

    /**
     * Built again in init with the same timeouts as the other clients, but without the SSL socket
     * factory or the TokenInterceptor.
     */
    var baseClient = OkHttpClient()
    /**
     * Used by startSession and uploadDocument; after init it has the same settings as retryClient,
     * because both come from identically configured builders.
     */
    var client = OkHttpClient()
    /**
     * Used by getIsUpdateNeeded, getSystemStatus and getFAQList.
     */
    var retryClient = OkHttpClient()
    /**
     * The only client carrying TokenInterceptor, and the one used for loadPostbox and both
     * Potzblitz calls.
     */
    var tokenClient = OkHttpClient()

    /**
     * Each builder gets a 100 s connect timeout, 60 s write and read timeouts and retry on
     * connection failure. The builders are turned into clients only at the end, after the optional
     * SSL setup has been applied to them.
     */
    fun init(context: Context) {
        mConfiguration = Configuration(context)
        apiUrl = mConfiguration!!.get("apiUrl")
        authName = mConfiguration!!.get("authName")
        authPass = mConfiguration!!.get("authPass")

        val apiClientBuilder = OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        val retryClientBuilder = OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        val tokenClientBuilder = OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(TokenInterceptor(context))

        baseClient = OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

        // Outside the dev configuration the three request clients get an SSL socket factory from a
        // TLS context built on the platform's default X509 trust manager. With version equal to
        // dev they keep OkHttp's default socket setup.
        if (mConfiguration!!.get("version") != "dev") {
            try {
                // Use the platform's default X509 trust manager for the API clients
                val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm())
                // A null KeyStore makes the factory load the system's default set of trusted
                // certificates.
                trustManagerFactory.init(null as KeyStore?)
                val trustManagers: Array<TrustManager> = trustManagerFactory.getTrustManagers()
                // Picks the first X509TrustManager. If there is none, the builders are left
                // untouched and no exception is raised.
                val trustManager = trustManagers.firstOrNull { it is X509TrustManager } as X509TrustManager?
                if (trustManager != null) {
                    val sslContext: SSLContext = SSLContext.getInstance("TLS")
                    // Null key managers mean no client certificate is offered, and a null
                    // SecureRandom lets the platform supply its own.
                    sslContext.init(null, arrayOf<TrustManager>(trustManager), null)
                    val sslSocketFactory: SSLSocketFactory = sslContext.getSocketFactory()

                    apiClientBuilder.sslSocketFactory(sslSocketFactory, trustManager)
                    retryClientBuilder.sslSocketFactory(sslSocketFactory, trustManager)
                    tokenClientBuilder.sslSocketFactory(sslSocketFactory, trustManager)
                }
            } catch (e: GeneralSecurityException) {
                Log.e("APIClient init:", "message: " + e.message)
                CrashSender().sendCustomError(context, "APIClient -> init client failed: " + e.message)
                // Aborts init after logging and reporting. client, retryClient and tokenClient
                // then keep their earlier values, while baseClient has already been replaced
                // above.
                throw RuntimeException(e)
            }
        }

        // Building only now ensures the socket factory set above is part of each client.
        client = apiClientBuilder.build()
        retryClient = retryClientBuilder.build()
        tokenClient = tokenClientBuilder.build()
    }

    /**
     * Builds the shared header set: the version header comes from the package versionName, or is
     * empty if the package is not found. oAuth true leaves out the Basic Authorization header.
     * Among the callers here, only getIsUpdateNeeded passes false and so sends it.
     */
    fun getHeaders(context: Context, oAuth: Boolean = false, form: Boolean = false): Headers {
        val version: String = try {
            val packageInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
            // A null package info or versionName makes !! throw a NullPointerException, which
            // reaches the caller, since only NameNotFoundException is caught.
            packageInfo?.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("APIClient init:", "message: " + e.message)
            ""
        }

        val headerBuilder = Headers.Builder()
            .add("Accept-Charset", "utf-8")
            .add("X-Platform", "Android")
            .add("X-App-Version", version)
            .add("X-Device", Build.MODEL)
            .add("Content-Type", "application/json")
        // form changes only the Accept header; Content-Type stays application/json either way.
        if (form) {
            headerBuilder.add("Accept", "application/x-www-form-urlencoded")
        } else {
            headerBuilder.add("Accept", "application/json")
        }

        if (!oAuth) {
            // Joins name and password with a colon, encodes the result as UTF-8 and then Base64,
            // e.g. user:pw becomes dXNlcjpwdw==.
            headerBuilder.add("Authorization", "Basic " + ByteString.encodeUtf8("$authName:$authPass").base64())
        }

        return headerBuilder.build()
    }

    /**
     * Form-encoded Content-Type, JSON Accept and no Authorization header at all. It uses the same
     * version lookup as getHeaders, so a null versionName throws the same way.
     */
    fun getNoAuthHeader(context: Context): Headers {
        val version: String = try {
            val packageInfo = context.packageManager?.getPackageInfo(context.packageName, 0)
            packageInfo?.versionName!!
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("OAuthAPIClient oAuth:", "message: " + e.message)
            ""
        }

        val headerBuilder = Headers.Builder()
            .add("Content-Type", "application/x-www-form-urlencoded")
            .add("Accept", "application/json")
            .add("Accept-Charset", "utf-8")
            .add("X-Platform", "Android")
            .add("X-App-Version", version)
            .add("X-Device", Build.MODEL)

        return headerBuilder.build()
    }

    /**
     * Fetches a JSON array of VersionInformation from a fixed info host, with file appended to the
     * path. It builds a fresh client with 10 s timeouts and no connection retry and reads neither
     * apiUrl nor the clients from init.
     */
    fun getSelsanoInfo(context: Context, file: String, callback: APICallback<ArrayList<VersionInformation>>?) {
        val request = Request.Builder()
            .url("https://info.example/$file")
            .get()
            .build()

        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
            .build()

        client.newCall(request).enqueue(object : MainThreadStringCallback() {
            override fun onFailed(error: Exception?) {
                callback?.failed(error)

                CrashSender().sendCustomError(context, "getSelsanoInfo -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: String) {
                try {
                    // If MainApplication has not set objectMapper, !! throws here; the catch below
                    // turns that into callback.failed.
                    val objMapper = MainApplication.objectMapper!!
                    // The anonymous TypeReference keeps the generic element type, so Jackson
                    // builds VersionInformation items rather than plain maps.
                    val infoList: ArrayList<VersionInformation> = objMapper.readValue(responseBody, object : TypeReference<ArrayList<VersionInformation>>() {})

                    callback?.success(infoList)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.failed(e)
                }
            }
        })
    }

    /**
     * Posts os, bundleId and the given local version as a JSON body to a fixed update-check host,
     * with the Basic Authorization header, and reports whether an update is available. Failures
     * here go only to the callback, not to CrashSender.
     */
    fun getIsUpdateNeeded(context: Context, store: Store, version: String, callback: APICallback<Boolean>?) {
        // API-CALL: Check for updates
        val jsonObject = JSONObject()
        jsonObject.put("os", store.os)
        jsonObject.put("bundleId", store.bundleId)
        jsonObject.put("localVersion", version)
        val body = RequestBody.create(JSON, jsonObject.toString())

        val request = Request.Builder()
            .url("https://update-check.example")
            .headers(getHeaders(context, false))
            .post(body)
            .build()

        retryClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)
            }

            override fun onSuccess(responseBody: JSONObject) {
                try {
                    // Handle API Call return
                    callback?.success(if (responseBody.has("updatesAvailable")) {
                        responseBody.getBoolean("updatesAvailable")
                    } else {
                        false
                    })
                } catch (e: Exception) {
                    callback?.failed(e)
                }
            }
        })
    }

    /**
     * Maps the whole response object to TimestampAuthorityStatus. It uses the v2 path, unlike
     * getFAQList and startSession.
     */
    fun getSystemStatus(context: Context, callback: APICallback<TimestampAuthorityStatus>?) {
        val url ="$apiUrl/v2/general/system-status"

        val request = Request.Builder()
            .url(url)
            .headers(getHeaders(context, true))
            .get()
            .build()

        retryClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)

                CrashSender().sendCustomError(context, "getSystemStatus -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                try {
                    val objMapper = MainApplication.objectMapper!!
                    val status = objMapper.readValue(responseBody.toString(), TimestampAuthorityStatus::class.java)

                    callback?.success(status)
                } catch (e: Exception) {
                    callback?.failed(e)
                }
            }
        })
    }

    /**
     * Calls a fixed external host with a hand-built header set holding only X-Platform, so no
     * version, device or Authorization header is sent. It also builds a new client for each call,
     * with the timeouts from init but without the SSL setup.
     */
    fun getAgencyList(context: Context, callback: APICallback<ArrayList<Agency>>?) {
        val url = "https://www.insurer.example/service-center-api"

        val headers = Headers.Builder()
            .add("X-Platform", "Android")
            .build()

        val request = Request.Builder()
            .url(url)
            .headers(headers)
            .get()
            .build()

        OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
            .newCall(request).enqueue(object : MainThreadArrayCallback() {
                // The array callback is used because this endpoint replies with a bare JSON array
                // rather than an object.
                override fun onSuccess(responseBody: JSONArray) {
                    try {
                        // Handle API Call return
                        val objMapper = MainApplication.objectMapper!!
                        val epaList: ArrayList<Agency> = objMapper.readValue(responseBody.toString(), object : TypeReference<ArrayList<Agency>>() {})

                        callback?.success(epaList)
                    } catch (e: Exception) {
                        callback?.failed(e)
                    }
                }

                override fun onFailed(error: Exception?, errorCode: Int?) {
                    callback?.failed(error)

                    CrashSender().sendCustomError(context, "getAgencyList -> failed: " + error?.message)
                }
            })
    }

    fun getFAQList(context: Context, callback: APICallback<ArrayList<FAQ>>?) {
        // Requests a single page with page-size 100; no further pages are fetched here.
        val url = "$apiUrl/general/faq?page-size=100"

        val request = Request.Builder()
            .url(url)
            .headers(getHeaders(context, true))
            .get()
            .build()

        retryClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)

                CrashSender().sendCustomError(context, "getFAQList -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                val embedded = responseBody.getJSONObject("_embedded")
                val faqs = embedded.getJSONArray("faq")
                try {
                    val objMapper = MainApplication.objectMapper!!
                    // Only the faq array inside _embedded is mapped, so any other response fields
                    // are ignored.
                    val faqList: ArrayList<FAQ> = objMapper.readValue(faqs.toString(), object : TypeReference<ArrayList<FAQ>>() {})

                    callback?.success(faqList)
                } catch (e: Exception) {
                    callback?.failed(e)
                }
            }
        })
    }

    /**
     * Posts the client secret as a multipart form field and maps the reply to Session.
     * uploadDocument and submitPotzblitzMeasure send a session_id field in their own forms.
     */
    fun startSession(context: Context, clientSecret: String, callback: APICallback<de.selsano.bonusapp.models.Session>) {
        val url = "$apiUrl/general/session"
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("client_secret", clientSecret)
            .build()

        val request = Request.Builder()
            .url(url)
            .headers(getHeaders(context, true))
            .post(body)
            .build()

        client.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback.failed(error)

                CrashSender().sendCustomError(context, "startSession -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                Log.d("APIClient", responseBody.toString())

                try {
                    val objMapper = MainApplication.objectMapper!!
                    val session = objMapper.readValue(responseBody.toString(), de.selsano.bonusapp.models.Session::class.java)

                    callback.success(session)
                } catch (e: Exception) {
                    callback.failed(e)
                }
            }
        })
    }

    /**
     * With a null image the let block is skipped: no request is made, and callback is never
     * called.
     */
    fun uploadDocument(context: Context, sessionId: String, image: Bitmap?, type: String, callback: APICallback<Page>) {
        val url = "$apiUrl/general/upload"

        image?.let {
            val stream = ByteArrayOutputStream()
            // Quality 100 is the top of the 0 to 100 JPEG scale, and the whole encoded image is
            // held in memory before it is sent.
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream)

            val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", "upload_document.jpg", RequestBody.create(MediaType.parse("image/jpg"), stream.toByteArray()))
                .addFormDataPart("type", type)
                .addFormDataPart("session_id", sessionId)
                .build()

            Log.d("APIClient", body.toString())

            val request = Request.Builder()
                .url(url)
                .headers(getHeaders(context, true))
                .post(body)
                .build()

            client.newCall(request).enqueue(object : MainThreadCallback() {
                override fun onFailed(error: Exception?, errorCode: Int?) {
                    callback.failed(error)
                    CrashSender().sendCustomError(context, "APIClient:uploadDocument -> onFailure: " + error?.message)
                }

                override fun onSuccess(responseBody: JSONObject) {
                    Log.d("APIClient", responseBody.toString())

                    try {
                        val objMapper = MainApplication.objectMapper!!
                        val page = objMapper.readValue(responseBody.toString(), Page::class.java)

                        callback.success(page)
                    } catch (e: Exception) {
                        callback.failed(e)
                    }
                }
            })
        }
    }

    /**
     * Asks tokenClient for the member's processes of five fixed types created within the last
     * year, and returns the entries that parse.
     */
    fun loadPostbox(context: Context, callback: APICallback<ArrayList<PostboxEntity>>?) {
        val measureTypes = arrayListOf("FitcashConductedMeasure",
                                       "FitcashConductedMeasureSubmission",
                                       "PotzblitzSubmission",
                                       "BabyBonusConductedMeasure",
                                       "BabyBonusConductedMeasureSubmission")
        var url = "$apiUrl/v2/member/process?types="
        // Puts all type names into one comma-separated query value, e.g.
        // types=FitcashConductedMeasure,FitcashConductedMeasureSubmission,... up to the fifth
        // name.
        url += measureTypes.joinToString(",")

        var lastYear = Calendar.getInstance()
        // Moves the current time in the default time zone back by one calendar year, which becomes
        // the lower bound for created_from.
        lastYear.add(Calendar.YEAR, -1)
        var lastYearDate = lastYear.time

        url += "&created_from=" + DateTimeUtils.parseToGermanString(lastYearDate, "yyyy-MM-dd")

        val request = Request.Builder()
            .url(url)
            .headers(getHeaders(context, true))
            .get()
            .build()

        tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)

                CrashSender().sendCustomError(context, "loadPostbox -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                val embedded = responseBody.getJSONObject("_embedded")
                val processes = embedded.getJSONArray("process")

                var entries: ArrayList<PostboxEntity> = ArrayList()
                // Each process is mapped on its own, so a malformed entry is logged and dropped
                // while the rest are still returned. An empty array gives the range 0..-1, which
                // runs zero times, so the list stays empty.
                for (i in 0..processes.length() - 1) {
                    try {
                        val p = processes.getJSONObject(i)
                        val process = MainApplication.objectMapper!!.readValue(p.toString(), PostboxEntity::class.java)
                        entries.add(process)
                    } catch (e: Exception) {
                        Log.e("BonusApp", "parse postbox entity failed: " + e.message)
                    }
                }

                // success is called even when every entry failed to parse, in which case the list
                // is empty.
                callback?.success(entries)
            }
        })
    }

    /**
     * Posts the insurance number and the server-formatted birth date as form fields through
     * tokenClient and passes back the booklet_owner_exists flag.
     */
    fun existsPotzblitzBookletOwner(context: Context, measure: PotzblitzMeasure, callback: APICallback<Boolean>?) {
        val url ="$apiUrl/potzblitz/booklet-owner-exists"
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("insurance_number", measure.insuranceNumber.toString())
            .addFormDataPart("date_of_birth", DateTimeUtils.getServerDateFormat(measure.dateOfBirth.toString()))
            .build()

        var request = Request.Builder()
            .url(url)
            .headers(getHeaders(context, true))
            .post(body)
            .build()

        tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)

                CrashSender().sendCustomError(context, "existsPotzblitzBookletOwner -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                val exists = responseBody.getBoolean("booklet_owner_exists")
                callback?.success(exists)
            }
        })
    }

    /**
     * Uses a raw OkHttp Callback because it needs the status code and the 599 error body. Each
     * outcome reaches the caller's callback through mainHandler on the main looper.
     */
    fun submitPotzblitzMeasure(context: Context, measure: PotzblitzMeasure, callback: APICallback<Boolean>) {
        val url = "$apiUrl/potzblitz/submission"

        var bodyBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("insurance_number_of_booklet_owner", measure.insuranceNumber.toString())
            .addFormDataPart("date_of_birth_of_booklet_owner", DateTimeUtils.getServerDateFormat(measure.dateOfBirth.toString()))
            .addFormDataPart("accepted_terms_and_conditions", "1")
            .addFormDataPart("year", measure.year.toString())
            .addFormDataPart("payout_type", measure.payoutType.toString())
            .addFormDataPart("session_id", measure.sessionId.toString())
            .addFormDataPart("client_secret", measure.clientSecret.toString())

        // Upload ids are joined with commas, e.g. 12 and 15 become 12,15; an empty collection
        // sends an empty field.
        bodyBuilder.addFormDataPart("upload_ids", measure.uploadIds.joinToString(","))

        val body = bodyBuilder.build()

        val request = Request.Builder()
            .url(url)
            .headers(getHeaders(context, true))
            .post(body)
            .build()

        tokenClient.newCall(request).enqueue(object : Callback {
            var mainHandler = Handler(Looper.getMainLooper())

            override fun onFailure(call: Call, e: IOException) {
                CrashSender().sendCustomError(context, "submitPotzblitzMeasure -> onFailure: " + e.message)

                mainHandler.post {
                    callback.failed(e)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // Status 201 counts as success and yields true. Every other code, including other
                // 2xx codes, falls through to the failure branches below.
                if (response!= null && response.code() == 201) {
                    mainHandler.post {
                        callback.success(true)
                    }
                } else if (response!= null && response.code() == 201) {
                    mainHandler.post {
                        callback.success(true)
                    }
                } else if (response!= null && response.code() == 599) {
                    val responseBody = response.body()?.string()
                    // An empty, missing or non-JSON 599 body falls back to an empty JSONObject.
                    val jsonError = try { JSONObject(responseBody ?: "") } catch (e: JSONException) { JSONObject() }
                    // Stays empty when referenceId is absent, because getString then throws and
                    // the exception is ignored.
                    var refId = ""

                    try {
                        refId = jsonError.getString("referenceId")
                    } catch (e: JSONException) {}

                    mainHandler.post {
                        // Unlike the generic branch below, this report is sent from the main
                        // thread inside the posted block.
                        CrashSender().sendCustomError(context, "submitPotzblitzMeasure -> onResponse: " + jsonError)

                        val message = handleError599(jsonError)
                        callback.failed(Exception(message), response.code(), jsonError.optString("errorCode"), refId)
                    }
                } else {
                    // string() reads and closes the body, so it is read once here and the value is
                    // reused. It is reported to CrashSender as JSON if it parses, or as raw text
                    // otherwise.
                    val responseBody = response?.body()?.string()

                    if (!responseBody.isNullOrEmpty()) {
                        try {
                            val jsonError = JSONObject(responseBody)

                            CrashSender().sendCustomError(context, "submitPotzblitzMeasure -> onResponse: " + jsonError)
                        } catch (e: JSONException) {
                            CrashSender().sendCustomError(context, "submitPotzblitzMeasure -> onResponse: " + responseBody)
                        }
                    }

                    mainHandler.post {
                        // A null or empty body yields a Throwable whose message is null or empty.
                        callback.failed(Throwable(responseBody))
                    }
                }
            }
        })
    }

    /**
     * Codes not listed, or a missing code, keep the generic "technical problem" text. A null
     * argument throws at the !! below.
     */
    fun handleError599(response: JSONObject?): String {
        // The default text is the same as the texts of COULD_NOT_WRITE_TIMESTAMP,
        // NO_TIMESTAMP_CONTINGENT_LEFT and GENERAL_ERROR, so those three branches leave the result
        // unchanged. For example, an errorCode of ALREADY_SUBMITTED returns that branch's own
        // message.
        var message =  "Derzeit liegt eine technische Störung vor. Wir arbeiten bereits an einer Lösung. Bitte versuchen Sie es später noch einmal."

        // opt returns Any, so each branch matches through equals against the string constant.
        when(response!!.opt("errorCode")) {
            "COULD_NOT_WRITE_TIMESTAMP" -> {
                message = "Derzeit liegt eine technische Störung vor. Wir arbeiten bereits an einer Lösung. Bitte versuchen Sie es später noch einmal."
            }
            "NO_TIMESTAMP_CONTINGENT_LEFT" -> {
                message = "Derzeit liegt eine technische Störung vor. Wir arbeiten bereits an einer Lösung. Bitte versuchen Sie es später noch einmal."
            }
            "ALREADY_SUBMITTED" -> {
                message = "Dieses Bonusheft wurde bereits eingereicht."
            }
            "BOOKLET_OWNER_DOES_NOT_EXIST" -> {
                message ="Die Person für die der Potzblitz eingereicht werden soll, scheint nicht zu existieren."
            }
            "NUMBER_OF_CONDUCTED_MEASURES_FOR_YEAR_NOT_SUFFICIENT" -> {
                message = "Die eingereichten Maßnahmen reichen zum Einlösen für dieses Jahr nicht aus."
            }
            "GENERAL_ERROR" -> {
                message = "Derzeit liegt eine technische Störung vor. Wir arbeiten bereits an einer Lösung. Bitte versuchen Sie es später noch einmal."
            }
        }

        return message
    }

    /**
     * Returns the object itself, which is the same as referring to APIClient directly.
     */
    fun getInstance(): APIClient {
        return this
    }

    /**
     * Read-only access to the Configuration loaded by init; it is null until init has run.
     */
    val configuration: Configuration?
        get() = mConfiguration
}
