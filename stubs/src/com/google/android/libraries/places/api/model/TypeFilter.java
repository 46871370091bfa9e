// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.model;

/** CITIES makes a prediction's primary text the place's city rather than its name. */
public enum TypeFilter {
	CITIES
}
