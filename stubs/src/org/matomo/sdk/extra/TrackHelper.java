// Stand-in for the Matomo Android SDK, which no registry here serves: an analytics service, so it sends nothing.
package org.matomo.sdk.extra;

import org.matomo.sdk.Tracker;

/** Builds a screen view and hands it to a tracker. */
public class TrackHelper {
	public static TrackHelper track() {
		return new TrackHelper();
	}

	public Screen screen(String path) {
		return new Screen(path);
	}

	public static class Screen {
		private final String path;

		Screen(String path) {
			this.path = path;
		}

		public void with(Tracker tracker) {
			tracker.track(path);
		}
	}
}
