/*
 * Fetches version notices for a file name, keeps those meant for this Android install, and shows
 * each one as a blocking dialog. For every entry that passes, getInfo calls showDialog and then
 * records the entry in shared preferences, so checkIfDialogAlreadyShown can skip it on later
 * calls. The callback gets false once if nothing was shown, and true on each Ok press.
 */
package de.selsano.bonusapp.services

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log

import de.selsano.bonusapp.api.APICallback
import de.selsano.bonusapp.models.VersionInformation
import de.selsano.bonusapp.models.VersionPlatform

import org.joda.time.Interval

object SelsaNoInfoService {
    fun getInfo(context:Context,fileName: String,callback: (dialogShown:Boolean)->Unit) {
        de.selsano.bonusapp.api.APIClient.getInstance().getSelsanoInfo(context,fileName,object: APICallback<ArrayList<VersionInformation>> {
            override fun success(data: ArrayList<VersionInformation>?) {
                if(data == null || data.size == 0) {
                    callback(false)
                    return
                }

                var gotDialog = false
                // When the package cannot be found, the comparisons below run against 1000 instead
                // of the real code.
                val currentVersionCode = try {
                    val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                    val longVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        pInfo.longVersionCode.toInt()
                    } else {
                        pInfo.versionCode
                    }
                    longVersionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    1000
                }

                for (versionInformation in data) {
                    if (versionInformation.platform != VersionPlatform.android) continue

                    // showAlways true lets an already-seen entry show again on every call. False
                    // and null both skip entries that are already recorded.
                    if (versionInformation.showAlways != null) {
                        if (checkIfDialogAlreadyShown(context,versionInformation,fileName) && versionInformation.showAlways == false) {
                            continue
                        }
                    } else {
                        if (checkIfDialogAlreadyShown(context,versionInformation,fileName)) {
                            continue
                        }
                    }

                    // equals compares as text, while higher and lower compare as integers. With
                    // code 42, a higher entry of "40" shows and "42" is skipped. A lower entry of
                    // "42" shows and "43" is skipped.
                    if (versionInformation.type == de.selsano.bonusapp.models.VersionType.equals && currentVersionCode.toString() != versionInformation.version) continue
                    if (versionInformation.type == de.selsano.bonusapp.models.VersionType.higher && currentVersionCode <= versionInformation.version.toString().toInt()) continue
                    if (versionInformation.type == de.selsano.bonusapp.models.VersionType.lower && currentVersionCode > versionInformation.version.toString().toInt()) continue

                    // The date window applies only when both ends are set. Joda's Interval
                    // includes the start instant and excludes the end.
                    if (versionInformation.start != null && versionInformation.end != null) {
                        val interval = Interval(versionInformation.start!!.time, versionInformation.end!!.time)
                        if (!interval.containsNow()) continue
                    }

                    // No break follows, so several matching entries each open their own dialog.
                    // Each entry is recorded as soon as its dialog opens, before the user confirms
                    // it.
                    gotDialog = true
                    showDialog(context,versionInformation,callback)
                    saveLastDialogMessage(context,versionInformation,fileName)
                }

                if (!gotDialog) callback(false)
            }

            override fun failed(
                cause: Throwable?,
                errorCode: Int?,
                errorCodeStr: String?,
                vararg refIds: String
            ) {
                Log.e("ApiManager", "Could not get info json.")
                callback(false)
            }
        })
    }

    fun showDialog(context:Context,info: VersionInformation,callback: (dialogShown:Boolean)->Unit) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Wichtig!")
        builder.setMessage(info.message)
        // The dialog cannot be cancelled, so only a button closes it. The update button opens the
        // store without calling back.
        builder.setCancelable(false)
        builder.setPositiveButton("Ok") { dialog, ok -> callback(true) }

        if (info.recommendUpdate == true) {
            builder.setNegativeButton("Update laden") { dialog, update ->
                try {
                    // The market scheme targets the store app. When no activity handles it, the
                    // web page opens instead.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=de.selsano.bonusapp")))
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=de.selsano.bonusapp")))
                }
            }
        }

        builder.show()
    }

    private fun checkIfDialogAlreadyShown(context: Context, info: VersionInformation, fileName: String): Boolean {
        val pref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )

        val latestSave = pref.getString(fileName, "")

        // An entry counts as shown if it matches the last one saved under the plain file name, or
        // if its own file-name-prefixed key exists.
        return if (latestSave!!.isNotEmpty() && latestSave == info.saveString()) true else pref.contains("$fileName:${info.saveString()}")
    }

    private fun saveLastDialogMessage(context: Context, info: VersionInformation, fileName: String) {
        val pref = context.getSharedPreferences(
            "de.selsano.bonusapp.preferences.PREFERENCE_FILE_KEY",
            Context.MODE_PRIVATE
        )

        val editor = pref.edit()
        // The plain file-name key holds only the most recent entry, while each prefixed key keeps
        // one entry ever shown. apply writes both asynchronously.
        editor.putString(fileName, info.saveString())
        editor.putString("$fileName:${info.saveString()}", info.saveString())
        editor.apply()
    }
}
