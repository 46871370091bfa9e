// Stand-in for the Matomo Android SDK, which no registry here serves: an analytics service, so it sends nothing.
package org.matomo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the opt-out over restarts, as the SDK does; what it would send is only counted. */
public class Tracker {
	private final SharedPreferences preferences;
	private int screenViews;

	Tracker(Context context, String apiUrl, int siteId) {
		preferences = context.getSharedPreferences("org.matomo.sdk_" + siteId, Context.MODE_PRIVATE);
	}

	public boolean isOptOut() {
		return preferences.getBoolean("tracker.optout", false);
	}

	public void setOptOut(boolean optOut) {
		preferences.edit().putBoolean("tracker.optout", optOut).apply();
	}

	/** Screen views tracked while not opted out. */
	public int getScreenViews() {
		return screenViews;
	}

	public void track(String path) {
		if (!isOptOut()) {
			screenViews++;
		}
	}
}
