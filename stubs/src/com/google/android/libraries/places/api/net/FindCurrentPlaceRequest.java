// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;
import java.util.List;

/** Asks where the device is, with the place fields wanted in the answer. */
public final class FindCurrentPlaceRequest {
	final List<Place.Field> placeFields;

	private FindCurrentPlaceRequest(List<Place.Field> placeFields) {
		this.placeFields = placeFields;
	}

	public static Builder builder(List<Place.Field> placeFields) {
		return new Builder(placeFields);
	}

	public static final class Builder {
		private final List<Place.Field> placeFields;

		Builder(List<Place.Field> placeFields) {
			this.placeFields = placeFields;
		}

		public FindCurrentPlaceRequest build() {
			return new FindCurrentPlaceRequest(placeFields);
		}
	}
}
