/*
 * Adds an Authorization header built from the stored AccessToken to every request passing through
 * this OkHttp interceptor.
 */
package de.selsano.bonusapp.api

import android.content.Context
import de.selsano.bonusapp.security.AuthController
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor internal constructor(context: Context) : Interceptor {
    private var mContext: Context = context

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = AuthController.getAccessToken(mContext)!!

        // header() replaces any existing Authorization value; for example, tokenType "Bearer" with
        // accessToken "abc" gives "Bearer abc".
        return chain.proceed(request.newBuilder()
                .header("Authorization", token.tokenType + " " + token.accessToken)
                .build())
    }
}
