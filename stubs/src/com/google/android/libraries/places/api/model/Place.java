// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

/** A place with only the fields that were asked for; the others are null. */
public final class Place {
	public enum Field { ID, NAME, LAT_LNG }

	private final String name;
	private final LatLng latLng;

	public Place(String name, LatLng latLng) {
		this.name = name;
		this.latLng = latLng;
	}

	public String getName() {
		return name;
	}

	public LatLng getLatLng() {
		return latLng;
	}
}
