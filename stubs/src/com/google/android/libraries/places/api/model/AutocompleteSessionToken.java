// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the queries of one search; the list answers each query alike, so it is only an id. */
public final class AutocompleteSessionToken {
	private final String id;

	private AutocompleteSessionToken(String id) {
		this.id = id;
	}

	public static AutocompleteSessionToken newInstance() {
		return new AutocompleteSessionToken(UUID.randomUUID().toString());
	}

	@Override
	public String toString() {
		return id;
	}
}
