// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.Place;
import java.util.List;

/** Asks for one place by id, with the fields wanted in the answer. */
public final class FetchPlaceRequest {
	final String placeId;
	final List<Place.Field> placeFields;

	private FetchPlaceRequest(String placeId, List<Place.Field> placeFields) {
		this.placeId = placeId;
		this.placeFields = placeFields;
	}

	public static Builder builder(String placeId, List<Place.Field> placeFields) {
		return new Builder(placeId, placeFields);
	}

	public static final class Builder {
		private final String placeId;
		private final List<Place.Field> placeFields;

		Builder(String placeId, List<Place.Field> placeFields) {
			this.placeId = placeId;
			this.placeFields = placeFields;
		}

		public FetchPlaceRequest build() {
			return new FetchPlaceRequest(placeId, placeFields);
		}
	}
}
