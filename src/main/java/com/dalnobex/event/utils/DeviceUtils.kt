package com.dalnobex.event.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

object DeviceUtils {

    fun isApiLevelAtLeast(apiLevel: Int): Boolean = Build.VERSION.SDK_INT >= apiLevel

    /**
     * Opens this app's page in the system settings, where the user can grant permissions.
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
