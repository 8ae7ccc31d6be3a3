/*
 * Checks connectivity and opens text in a Custom Tab, first turning it into a web address or a
 * search query. Any exception while building or launching the tab is shown as an "Invalid URL"
 * toast and reported to Crashlytics rather than thrown.
 */
package com.dalnobex.event.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.support.customtabs.CustomTabsIntent
import android.widget.Toast

import com.crashlytics.android.Crashlytics

object WebUtil {

    private const val GOOGLE_SEARCH_URL = "https://www.google.com/search?q="

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo

        // activeNetworkInfo is null when there is no default network, which counts as unavailable.
        return network != null && network.isConnected
    }

    // Open a desired url in Chrome Custom Tab
    fun openUrl(activity: Activity, url: String) {
        // Only the empty string is ignored; blank text such as " " still becomes a search.
        if (url.length == 0) {
            return
        }
        try {
            val formattedUrlString = if (url.startsWith("http")) {
                url
            } else if (url.startsWith("www.")) {
                "https://$url"
            } else {
                "$GOOGLE_SEARCH_URL${Uri.encode(url)}"
            }
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder
                    .setToolbarColor(-1)
                    .build()

            customTabsIntent
                    .launchUrl(
                            activity,
                            Uri.parse(formattedUrlString))
        } catch (e: Exception) {
            Toast.makeText(activity, "Invalid URL", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
            Crashlytics.logException(e)
        }

    }
}
