/*
 * Reports an API call's outcome: a nullable result, or failure details.
 */
package de.selsano.bonusapp.api

interface APICallback<T> {
    fun failed(cause: Throwable?, errorCode: Int? = null, errorCodeStr: String? = null, vararg refIds: String)
    fun success(result: T?)
}
