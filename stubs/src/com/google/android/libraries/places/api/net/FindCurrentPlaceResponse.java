// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.PlaceLikelihood;
import java.util.List;

/** The places the device may be at, most likely first. */
public final class FindCurrentPlaceResponse {
	private final List<PlaceLikelihood> placeLikelihoods;

	FindCurrentPlaceResponse(List<PlaceLikelihood> placeLikelihoods) {
		this.placeLikelihoods = placeLikelihoods;
	}

	public List<PlaceLikelihood> getPlaceLikelihoods() {
		return placeLikelihoods;
	}
}
