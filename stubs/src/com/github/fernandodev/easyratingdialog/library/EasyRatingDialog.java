// Stand-in for EasyRatingDialog (com.github.fernandodev.easyratingdialog), which no registry here serves:
// only the constructor, onStart and showIfNeeded that the app calls.
package com.github.fernandodev.easyratingdialog.library;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;

/**
 * Asks the user to rate the app in the store. Rules: onStart counts a start and keeps the time of
 * the first counted one; showIfNeeded asks once at least 5 starts and 3 days have passed since then.
 * "Später" starts the count and the days anew; "Bewerten" (which opens the store) and "Nie" stop the
 * asking for good.
 */
public class EasyRatingDialog {
	static final int STARTS = 5;
	static final long DAYS_MS = 3L * 24 * 60 * 60 * 1000;
	private static final String PREFS = "easy_rating_dialog";
	private static final String KEY_STARTS = "starts";
	private static final String KEY_FIRST = "first_start";
	private static final String KEY_DONE = "never_ask";

	private final Context context;
	private final SharedPreferences prefs;
	private AlertDialog dialog;

	public EasyRatingDialog(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void onStart() {
		if (prefs.getBoolean(KEY_DONE, false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit().putInt(KEY_STARTS, prefs.getInt(KEY_STARTS, 0) + 1);
		if (!prefs.contains(KEY_FIRST)) {
			editor.putLong(KEY_FIRST, System.currentTimeMillis());
		}
		editor.apply();
	}

	public void showIfNeeded() {
		if (!due() || (dialog != null && dialog.isShowing())) {
			return;
		}
		dialog = new AlertDialog.Builder(context)
				.setTitle("App bewerten")
				.setMessage("Gefällt Ihnen die App? Dann bewerten Sie sie bitte im Store. Vielen Dank!")
				.setPositiveButton("Bewerten", (d, which) -> {
					stopAsking();
					openStore();
				})
				.setNeutralButton("Später", (d, which) -> prefs.edit()
						.putInt(KEY_STARTS, 0)
						.putLong(KEY_FIRST, System.currentTimeMillis())
						.apply())
				.setNegativeButton("Nie", (d, which) -> stopAsking())
				.create();
		dialog.show();
	}

	private boolean due() {
		return !prefs.getBoolean(KEY_DONE, false)
				&& prefs.getInt(KEY_STARTS, 0) >= STARTS
				&& System.currentTimeMillis() - prefs.getLong(KEY_FIRST, System.currentTimeMillis()) >= DAYS_MS;
	}

	private void stopAsking() {
		prefs.edit().putBoolean(KEY_DONE, true).apply();
	}

	private void openStore() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No store app: the store's web page for the same package.
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException ignored) {
				// Neither a store nor a browser: nothing can be opened.
			}
		}
	}
}
