// Stand-in for the Matomo Android SDK, which no registry here serves: an analytics service, so it sends nothing.
package org.matomo.sdk;

/** The address and site id a tracker would report to. */
public class TrackerBuilder {
	private final String apiUrl;
	private final int siteId;

	public TrackerBuilder(String apiUrl, int siteId) {
		this.apiUrl = apiUrl;
		this.siteId = siteId;
	}

	public static TrackerBuilder createDefault(String apiUrl, int siteId) {
		return new TrackerBuilder(apiUrl, siteId);
	}

	public Tracker build(android.content.Context context) {
		return new Tracker(context, apiUrl, siteId);
	}
}
