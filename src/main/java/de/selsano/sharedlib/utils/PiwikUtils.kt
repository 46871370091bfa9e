/*
 * Sends Matomo screen views, gated by a "matomo" flag in the app's shared preferences. Both track
 * and event check that flag first. They send only when the application context is a
 * MatomoApplication; otherwise the call does nothing.
 */
package de.selsano.sharedlib.utils

import android.content.Context
import org.matomo.sdk.extra.MatomoApplication
import org.matomo.sdk.extra.TrackHelper

class PiwikUtils {
    companion object {
        fun track(context: Context, path: String) {
            if (getMatomoSettings(context)) {
                if (context.applicationContext is MatomoApplication) {
                    val tracker = (context.applicationContext as MatomoApplication).tracker
                    TrackHelper.track().screen(path).with(tracker)
                }
            }
        }

        fun event(context: Context, category: String, action: String, name: String = "") {
            if (getMatomoSettings(context)) {
                // Any Exception from building or sending the event is swallowed, so event does not
                // throw to its caller.
                try {

                    // For example, category "menu", action "open" and name "help" give
                    // "menu/open/help"; an empty name leaves "menu/open".
                    var screenPath = "$category/$action"
                    if (!name.isNullOrEmpty()) {
                        screenPath += "/$name"
                    }
                    if (context.applicationContext is MatomoApplication) {
                        val tracker = (context.applicationContext as MatomoApplication).tracker
                        TrackHelper.track().screen(screenPath).with(tracker)
                    }
                } catch (ex: Exception) {

                }
            }

        }

        private fun getMatomoSettings(context: Context): Boolean {
            val shared = SharedPreferencesUtils.getSharedPreferences(context)
            // A missing key counts as enabled.
            return shared.getBoolean("matomo", true)
        }
    }

}
