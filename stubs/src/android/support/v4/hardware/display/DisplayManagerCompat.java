// Stand-in for the old Android support library (support-v4), which no registry here serves; ACRA 4.9.2 was
// built against it. Hands on to androidx, which does the same work.
package android.support.v4.hardware.display;

import android.content.Context;
import android.view.Display;

public class DisplayManagerCompat {
	private final androidx.core.hardware.display.DisplayManagerCompat displayManager;

	private DisplayManagerCompat(Context context) {
		displayManager = androidx.core.hardware.display.DisplayManagerCompat.getInstance(context);
	}

	/**
	 * A new wrapper each call; support-v4 caches one per context.
	 */
	public static DisplayManagerCompat getInstance(Context context) {
		return new DisplayManagerCompat(context);
	}

	public Display[] getDisplays() {
		return displayManager.getDisplays();
	}
}
