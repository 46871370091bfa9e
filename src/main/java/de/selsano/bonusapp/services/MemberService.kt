/*
 * Decides whether the signed-in member is at least 15 years old and reports the answer through a
 * callback. checkMemberAge picks a route by auth state. With access, it loads the member directly.
 * With only a token, it first runs the OAuth call and then loads the member. getMember turns the
 * API result into an OAuthUser or null, and validateAge judges the birth date. Every route that
 * cannot reach a member record ends with callback(true), so only a parsed birth date can produce
 * false.
 */
package de.selsano.bonusapp.services

import android.content.Context

import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.api.OAuthAPIClient
import de.selsano.bonusapp.models.OAuthUser
import de.selsano.bonusapp.security.AuthController

import org.joda.time.LocalDate

object MemberService {
    fun checkMemberAge(context:Context, callback : (isValid: Boolean)->Unit) {
        if(AuthController.hasAccess(context)) {
            getMember(context) {
                validateAge(it) { isValid ->
                    callback(isValid)
                }
            }
        } else {
            if(AuthController.hasAccessToken(context)) {
                // Without stored user data there is nothing to authenticate with, so the elvis
                // branch reports true.
                AuthController.getUserData(context)?.let {
                    OAuthAPIClient(context).oAuth(it, object :APICallback<Boolean> {
                        override fun success(data: Boolean?) {
                            MemberService.getMember(context) {
                                MemberService.validateAge(it) { isValid ->
                                    callback(isValid)
                                }
                            }
                        }
                        override fun failed(

                            cause: Throwable?,
                            errorCode: Int?,
                            errorCodeStr: String?,
                            vararg refIds: String
                        ) {
                            callback(true)
                        }
                    })
                } ?: callback(true)
            } else {
                callback(true)
            }
        }
    }

    fun getMember(context: Context, callback: (member: OAuthUser?) -> Unit) {
        de.selsano.bonusapp.api.OAuthAPIClient(context).memberInfo(object : APICallback<OAuthUser> {
            override fun success(data: OAuthUser?) {
                callback(data)
            }

            override fun failed(
                cause: Throwable?,
                errorCode: Int?,
                errorCodeStr: String?,
                vararg refIds: String
            ) {
                callback(null)
            }
        })
    }

    fun validateAge(member: OAuthUser?, callback: (isValid:Boolean) -> Unit) {
        if(member == null) {
            callback(true)
            return
        }

        val dob = LocalDate.parse(member.dateOfBirth)
        // A member born later than today minus 15 years counts as under 15. A birthday falling
        // exactly on the limit is not after it, so that member passes.
        val limit = LocalDate.now().minusYears(15)
        if(dob.isAfter(limit)) {
            callback(false)
            return
        }

        callback(true)
    }
}
