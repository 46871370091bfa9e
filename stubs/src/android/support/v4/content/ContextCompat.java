// Stand-in for the old Android support library (support-v4), which no registry here serves; ACRA 4.9.2 was
// built against it. Hands on to androidx, which does the same work.
package android.support.v4.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {
	public static File getNoBackupFilesDir(Context context) {
		return androidx.core.content.ContextCompat.getNoBackupFilesDir(context);
	}
}
