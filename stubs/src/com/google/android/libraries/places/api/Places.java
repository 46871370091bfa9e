// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api;

import android.content.Context;
import com.google.android.libraries.places.api.net.PlacesClient;

/** Entry point: a client can be had only after initialize was called with a key. */
public final class Places {
	private static boolean initialized;

	private Places() {
	}

	public static synchronized void initialize(Context context, String apiKey) {
		if (context == null) {
			throw new NullPointerException("context");
		}
		if (apiKey == null || apiKey.trim().isEmpty()) {
			throw new IllegalArgumentException("Places API key must not be empty");
		}
		initialized = true;
	}

	public static synchronized PlacesClient createClient(Context context) {
		if (!initialized) {
			throw new IllegalStateException("Places must be initialized first");
		}
		return new PlacesClient(context);
	}
}
