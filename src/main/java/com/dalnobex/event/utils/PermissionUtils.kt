/*
 * Thin wrappers over the support library's runtime permission calls. requestPermissions only asks;
 * the answer arrives later in the activity's onRequestPermissionsResult with the same requestCode,
 * and shouldShowRationale tells whether to explain before asking again.
 */
package com.dalnobex.event.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtils {

    fun hasPermission(activity: Activity, permission: String): Boolean =
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun shouldShowRationale(activity: Activity, permission: String): Boolean =
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
