// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;

/** The place asked for. */
public final class FetchPlaceResponse {
	private final Place place;

	FetchPlaceResponse(Place place) {
		this.place = place;
	}

	public Place getPlace() {
		return place;
	}
}
