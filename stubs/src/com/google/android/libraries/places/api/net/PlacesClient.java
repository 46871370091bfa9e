// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.model.TypeFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from the class-path resource /stubs/places.json (objects with id, name, lat, lng,
 * postcode, city; all in Germany). Tasks come back completed, and their listeners run on the main
 * thread as with the real client; failures are ApiExceptions.
 */
public class PlacesClient {
	private static final String DATA = "/stubs/places.json";
	private static final String COUNTRY = "DE";
	private static List<JSONObject> entries;

	private final Context context;

	public PlacesClient(Context context) {
		this.context = context;
	}

	/** Places whose name, postcode or city contains the query (any case); prefix matches first. */
	public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
		String query = request.query == null ? "" : lower(request.query.trim());
		List<AutocompletePrediction> prefix = new ArrayList<>();
		List<AutocompletePrediction> inner = new ArrayList<>();
		try {
			boolean country = request.country == null || COUNTRY.equalsIgnoreCase(request.country);
			Set<String> shown = new HashSet<>();
			for (JSONObject e : query.isEmpty() || !country ? Collections.<JSONObject>emptyList() : entries()) {
				int best = -1;
				for (String key : new String[] {"name", "postcode", "city"}) {
					int at = lower(e.getString(key)).indexOf(query);
					if (at >= 0 && (best < 0 || at < best)) {
						best = at;
					}
				}
				String primary = e.getString(request.typeFilter == TypeFilter.CITIES ? "city" : "name");
				if (best < 0 || !shown.add(primary)) {
					continue;
				}
				int at = lower(primary).indexOf(query);
				int end = at < 0 ? -1 : Math.min(primary.length(), at + query.length());
				(best == 0 ? prefix : inner).add(new AutocompletePrediction(e.getString("id"), primary, at, end));
			}
		} catch (IOException | JSONException e) {
			return failure(CommonStatusCodes.INTERNAL_ERROR, "Place data unreadable: " + e.getMessage());
		}
		prefix.addAll(inner);
		return Tasks.forResult(new FindAutocompletePredictionsResponse(prefix));
	}

	/** The place nearest to the device's newest last known location. */
	public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return failure(CommonStatusCodes.DEVELOPER_ERROR, "ACCESS_FINE_LOCATION not granted");
		}
		Location device = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : manager == null ? Collections.<String>emptyList() : manager.getAllProviders()) {
				Location l = manager.getLastKnownLocation(provider);
				if (l != null && (device == null || l.getTime() > device.getTime())) {
					device = l;
				}
			}
		} catch (SecurityException e) {
			return failure(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage());
		}
		if (device == null) {
			return failure(CommonStatusCodes.ERROR, "No location of the device known");
		}
		try {
			JSONObject nearest = null;
			float nearestDistance = Float.MAX_VALUE;
			float[] distance = new float[1];
			for (JSONObject e : entries()) {
				Location.distanceBetween(device.getLatitude(), device.getLongitude(), e.getDouble("lat"), e.getDouble("lng"), distance);
				if (distance[0] < nearestDistance) {
					nearestDistance = distance[0];
					nearest = e;
				}
			}
			// Gives at most one candidate, the nearest entry, with no likelihood value; the SDK's
			// PlaceLikelihood also gives getLikelihood.
			List<PlaceLikelihood> likelihoods = new ArrayList<>();
			if (nearest != null) {
				likelihoods.add(new PlaceLikelihood(place(nearest, request.placeFields)));
			}
			return Tasks.forResult(new FindCurrentPlaceResponse(likelihoods));
		} catch (IOException | JSONException e) {
			return failure(CommonStatusCodes.INTERNAL_ERROR, "Place data unreadable: " + e.getMessage());
		}
	}

	/** The place with the given id. */
	public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
		try {
			for (JSONObject e : entries()) {
				if (e.getString("id").equals(request.placeId)) {
					return Tasks.forResult(new FetchPlaceResponse(place(e, request.placeFields)));
				}
			}
		} catch (IOException | JSONException e) {
			return failure(CommonStatusCodes.INTERNAL_ERROR, "Place data unreadable: " + e.getMessage());
		}
		return failure(CommonStatusCodes.ERROR, "No place with id " + request.placeId);
	}

	/**
	 * Field.ID is taken but keeps no id here, while the SDK's Place would give it back through
	 * getId.
	 */
	private static Place place(JSONObject e, List<Place.Field> fields) throws JSONException {
		List<Place.Field> wanted = fields == null ? Collections.<Place.Field>emptyList() : fields;
		return new Place(
				wanted.contains(Place.Field.NAME) ? e.getString("name") : null,
				wanted.contains(Place.Field.LAT_LNG) ? new LatLng(e.getDouble("lat"), e.getDouble("lng")) : null);
	}

	private static synchronized List<JSONObject> entries() throws IOException, JSONException {
		if (entries == null) {
			try (InputStream in = PlacesClient.class.getResourceAsStream(DATA)) {
				if (in == null) {
					throw new IOException(DATA + " not on the class path");
				}
				JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				List<JSONObject> list = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getJSONObject(i));
				}
				entries = list;
			}
		}
		return entries;
	}

	private static String lower(String s) {
		return s.toLowerCase(Locale.GERMANY);
	}

	private static <T> Task<T> failure(int code, String message) {
		return Tasks.forException(new ApiException(new Status(code, message)));
	}
}
