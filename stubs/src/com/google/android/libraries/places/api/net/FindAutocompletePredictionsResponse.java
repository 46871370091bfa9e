// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import java.util.List;

/** The suggestions, best first. */
public final class FindAutocompletePredictionsResponse {
	private final List<AutocompletePrediction> predictions;

	FindAutocompletePredictionsResponse(List<AutocompletePrediction> predictions) {
		this.predictions = predictions;
	}

	public List<AutocompletePrediction> getAutocompletePredictions() {
		return predictions;
	}
}
