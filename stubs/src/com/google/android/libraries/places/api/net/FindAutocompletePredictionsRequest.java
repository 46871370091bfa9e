// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.TypeFilter;

/** The typed text and how to narrow the suggestions. */
public final class FindAutocompletePredictionsRequest {
	final String query;
	final String country;
	final TypeFilter typeFilter;
	final AutocompleteSessionToken sessionToken;

	private FindAutocompletePredictionsRequest(Builder b) {
		query = b.query;
		country = b.country;
		typeFilter = b.typeFilter;
		sessionToken = b.sessionToken;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private String query;
		private String country;
		private TypeFilter typeFilter;
		private AutocompleteSessionToken sessionToken;

		public Builder setQuery(String query) {
			this.query = query;
			return this;
		}

		public Builder setCountry(String country) {
			this.country = country;
			return this;
		}

		public Builder setTypeFilter(TypeFilter typeFilter) {
			this.typeFilter = typeFilter;
			return this;
		}

		public Builder setSessionToken(AutocompleteSessionToken sessionToken) {
			this.sessionToken = sessionToken;
			return this;
		}

		public FindAutocompletePredictionsRequest build() {
			return new FindAutocompletePredictionsRequest(this);
		}
	}
}
