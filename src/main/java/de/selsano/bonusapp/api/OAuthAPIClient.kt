/*
 * Sends member account requests to the server over OkHttp: registration, password login,
 * password-change requests, member info, and a service token obtained with client credentials.
 * Each method takes the base URL and HTTP clients from APIClient.getInstance(), builds a multipart
 * form POST or a GET, enqueues it asynchronously and reports the result through the caller's
 * callback. Failures also go to CrashSender as a custom error. A successful oAuth stores the token
 * with AuthController and then calls memberInfo, which needs AuthController.hasAccess to pass.
 * getServiceOAuthToken stores nothing and only hands its token to the lambda.
 */
package de.selsano.bonusapp.api

import android.content.Context
import de.selsano.bonusapp.applications.MainApplication
import de.selsano.bonusapp.logging.CrashSender
import de.selsano.bonusapp.models.AccessToken
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController
import okhttp3.MultipartBody
import okhttp3.Request
import org.json.JSONObject

class OAuthAPIClient internal constructor(context: Context) {

    /**
     * The same context goes to the header builders, AuthController storage and CrashSender, so it
     * must outlive any request still in flight.
     */
    internal var mContext = context

    /**
     * Sends the four identity fields without auth headers; success ignores the response body and
     * reports true.
     */
    fun registerMember(user: OAuthUser, callback: APICallback<Boolean>) {
        val apiClient = APIClient.getInstance()

        val url = apiClient.apiUrl + "/v2/member/registration"
        val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("email", user.email.toString())
                .addFormDataPart("password", user.password.toString())
                .addFormDataPart("insurance_number", user.insuranceNumber.toString())
                .addFormDataPart("date_of_birth", user.dateOfBirth.toString())
                .build()

        val request = Request.Builder()
                .url(url)
                .headers(apiClient.getNoAuthHeader(mContext))
                .post(formData)
                .build()

        // enqueue returns at once, so registerMember returns before either callback method runs.
        apiClient.client.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback.failed(error, errorCode)
                CrashSender().sendCustomError(mContext, "registerMember -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                callback.success(true)
            }
        })
    }

    /**
     * Logs in with the member's email as username under the "existing_member_credentials" grant
     * and the "public" client id; callback may be null.
     */
    fun oAuth(oAuthUser: OAuthUser, callback: APICallback<Boolean>?) {
        val apiClient = APIClient.getInstance()

        val url = apiClient.apiUrl + "/oauth"
        val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("username", oAuthUser.email.toString())
                .addFormDataPart("password", oAuthUser.password.toString())
                .addFormDataPart("grant_type", "existing_member_credentials")
                .addFormDataPart("client_id", "public")
                .build()

        val request = Request.Builder()
                .url(url)
                .headers(apiClient.getNoAuthHeader(mContext))
                .post(formData)
                .build()

        apiClient.client.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)
                CrashSender().sendCustomError(mContext, "oAuth -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                // Requires MainApplication.objectMapper to be set before any successful response
                // arrives, because of the non-null assertion.
                val mapper = MainApplication.objectMapper!!
                val token = mapper.readValue(responseBody.toString(), AccessToken::class.java)
                // The token is stored before the caller's callback and before memberInfo, because
                // memberInfo returns early unless AuthController.hasAccess passes.
                AuthController.saveAccessToken(mContext, token)
                callback?.success(true)

                // get member info
                memberInfo(null)
            }
        })
    }

    /**
     * Posts the new password together with email, insurance number and date of birth to the
     * password-change-request endpoint; success reports true.
     */
    fun forgetPassword(oAuthUser: OAuthUser, callback: APICallback<Boolean>?) {
        val apiClient = APIClient.getInstance()

        val url = apiClient.apiUrl + "/v2/member/password-change-request"
        val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("password", oAuthUser.password.toString())
                .addFormDataPart("insurance_number", oAuthUser.insuranceNumber.toString())
                .addFormDataPart("date_of_birth", oAuthUser.dateOfBirth.toString())
                .addFormDataPart("email", oAuthUser.email.toString())
                .build()

        val request = Request.Builder()
                .url(url)
                .headers(apiClient.getNoAuthHeader(mContext))
                .post(formData)
                .build()

        apiClient.client.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error, errorCode)
                CrashSender().sendCustomError(mContext, "forgetPassword -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                callback?.success(true)
            }
        })
    }

    fun memberInfo(callback: APICallback<OAuthUser>?) {
        // With no access this returns without any request and never invokes the callback, so
        // callers waiting on it get no answer.
        if (!AuthController.hasAccess(mContext))
            return

        val apiClient = APIClient.getInstance()

        val url = apiClient.apiUrl + "/v2/member/info"
        val request = Request.Builder()
                .url(url)
                .headers(apiClient.getHeaders(mContext, true))
                .get()
                .build()

        apiClient.tokenClient.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback?.failed(error)
                CrashSender().sendCustomError(mContext, "pushToken -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                // With org.json, getBoolean throws if "isEmployee" is missing or not boolean-like,
                // so neither saveMemberInfo nor the callback would run.
                val isEmployee = responseBody.getBoolean("isEmployee")
                AuthController.saveMemberInfo(mContext, isEmployee)

                callback?.success(OAuthUser.parse(responseBody))
            }
        })

    }

    fun getServiceOAuthToken(callback: (token: AccessToken?) -> Unit) {
        val apiClient = APIClient.getInstance()

        val url = apiClient.apiUrl + "/oauth"
        // A missing configuration or key becomes an empty string, and the request is still sent.
        val id = apiClient.configuration?.get("serviceApiClientId") ?: ""
        val secret = apiClient.configuration?.get("serviceApiClientSecret") ?: ""
        val formData = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("grant_type", "client_credentials")
                .addFormDataPart("client_id", id)
                .addFormDataPart("client_secret", secret)
                .build()

        val request = Request.Builder()
                .url(url)
                .headers(apiClient.getNoAuthHeader(mContext))
                .post(formData)
                .build()

        apiClient.client.newCall(request).enqueue(object : MainThreadCallback() {
            override fun onFailed(error: Exception?, errorCode: Int?) {
                callback.invoke(null)
                CrashSender().sendCustomError(mContext, "forgetPassword -> failed: " + error?.message)
            }

            override fun onSuccess(responseBody: JSONObject) {
                // A response without "access_token" yields null, the same result as a network
                // failure, so callers cannot tell the two apart.
                if (responseBody.has("access_token")) {
                    val mapper = MainApplication.objectMapper!!
                    val token = mapper.readValue(responseBody.toString(), AccessToken::class.java)

                    callback.invoke(token)
                } else {
                    callback.invoke(null)
                }
            }
        })
    }

}
