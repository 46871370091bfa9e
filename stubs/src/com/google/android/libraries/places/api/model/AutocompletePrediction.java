// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// only what the app calls, answered from the place list stubs/server/data/places.json.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/** One suggestion for typed text: the place's id and the text shown, with the typed part marked. */
public final class AutocompletePrediction {
	private final String placeId;
	private final String primaryText;
	private final int matchStart;
	private final int matchEnd;

	/** matchStart..matchEnd is the typed part within primaryText, or -1..-1 if it matched elsewhere. */
	public AutocompletePrediction(String placeId, String primaryText, int matchStart, int matchEnd) {
		this.placeId = placeId;
		this.primaryText = primaryText;
		this.matchStart = matchStart;
		this.matchEnd = matchEnd;
	}

	public String getPlaceId() {
		return placeId;
	}

	/** The text with the typed part in the given style; a null style gives plain text. */
	public SpannableString getPrimaryText(CharacterStyle matchStyle) {
		SpannableString text = new SpannableString(primaryText);
		if (matchStyle != null && matchStart >= 0) {
			text.setSpan(CharacterStyle.wrap(matchStyle), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}
}
