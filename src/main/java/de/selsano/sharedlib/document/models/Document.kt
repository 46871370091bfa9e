/*
 * Bundles a session id, client secret, email, an ordered list of upload ids and an AuthUser into
 * one Serializable object; addPageId grows the id list one entry at a time.
 */
package de.selsano.sharedlib.document.models

import java.io.Serializable

class Document : Serializable {

    var sessionId: String? = null

    var clientSecret: String? = null

    var email: String? = null

    var uploadIds: Array<String> = arrayOf()

    var authUser: AuthUser = AuthUser()

    companion object {
        const val PROPERTY_SESSION_ID = "session_id"
        const val PROPERTY_CLIENT_SECRET = "client_secret"
        const val PROPERTY_EMAIL = "email"
        const val PROPERTY_TYPE = "type"
        const val PROPERTY_UPLOAD_IDS = "upload_ids"
    }

    fun addPageId(id: String) {
        // Builds a new array with id appended and swaps the reference, so order of calls is kept
        // and duplicates are not filtered.
        uploadIds = uploadIds + id;
    }
}
