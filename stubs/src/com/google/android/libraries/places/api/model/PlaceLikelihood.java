// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.model;

/** One candidate for where the device is. */
public final class PlaceLikelihood {
	private final Place place;

	public PlaceLikelihood(Place place) {
		this.place = place;
	}

	public Place getPlace() {
		return place;
	}
}
