/*
 * Opens a private preferences file named after the package name plus a fixed suffix. PiwikUtils
 * reads its tracking flag from this file.
 */
package de.selsano.sharedlib.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtils {

  companion object {
    fun getSharedPreferences(context: Context): SharedPreferences {
      val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
      return context.getSharedPreferences("${packageInfo.packageName}.preferences.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)
    }
  }
}
