/*
 * Singleton that checks whether the app's own manifest requests a permission, whether or not that
 * permission has been granted.
 */
package de.selsano.bonusapp.utils

import android.content.Context
import android.content.pm.PackageManager

class PermissionUtils private constructor() {
    companion object {
        val instance: PermissionUtils by lazy { Holder.instance }
    }

    private object Holder {
        val instance = PermissionUtils()
    }

    fun hasPermissionInManifest(context: Context, permissionName: String): Boolean {
        val packageName = context.packageName
        try {
            // GET_PERMISSIONS is needed to fill requestedPermissions. A package lookup that fails
            // is swallowed and gives false.
            val packageInfo = context.packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
            val declaredPermissions = packageInfo.requestedPermissions
            if (declaredPermissions != null && declaredPermissions.isNotEmpty()) {
                for (p in declaredPermissions) {
                    // The names must match exactly, so the full permission name must be passed.
                    if (p == permissionName) {
                        return true
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return false
    }
}
