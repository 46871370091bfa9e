// Stand-in for the Matomo Android SDK, which no registry here serves: an analytics service, so it sends nothing.
package org.matomo.sdk.extra;

import android.app.Application;

import org.matomo.sdk.Tracker;
import org.matomo.sdk.TrackerBuilder;

/** An application that builds its tracker on first use from onCreateTrackerConfig. */
public abstract class MatomoApplication extends Application {
	private Tracker tracker;

	public abstract TrackerBuilder onCreateTrackerConfig();

	public synchronized Tracker getTracker() {
		if (tracker == null) {
			tracker = onCreateTrackerConfig().build(this);
		}
		return tracker;
	}
}
