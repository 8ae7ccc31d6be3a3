/*
 * Runnable that shows the guide's location row: it labels the row with city and region, wires a
 * click that opens a Google Maps text search for that label, and makes the row's container
 * visible.
 */
package com.dalnobex.event.ui.guide

import android.content.Intent
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.view.View
import com.dalnobex.iadc102019.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class LocationLayoutUpdater constructor(private val activity: EventGuideActivity,
                                        private val city: String?,
                                        private val region: String?) : Runnable {

    override fun run() {
        // Null parts become empty, so a null region gives "City, " and both null give ", ".
        val location = "${city ?: ""}, ${region ?: ""}"
        activity.layoutLocation.apply {
            setIconColor(activity.mPrimaryColor)
            setTitle(location)
            setOnClickListener {
                try {
                    // geo:0,0 with a q parameter asks the map app to search for the text; encoding
                    // turns "Paris, France" into "Paris%2C+France".
                    val gmmIntentUri = Uri.parse("geo:0,0?q=" + URLEncoder.encode(location, "UTF-8"))
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setPackage("com.google.android.apps.maps")
                    // Null means no activity in the Maps package handles the intent, so a toast is
                    // shown instead of starting it.
                    if (mapIntent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(mapIntent)
                    } else {
                        activity.showToastMessage("Google maps not found")
                    }
                }  catch (ex: UnsupportedEncodingException) {
                    ex.printStackTrace()
                    activity.showToastMessage("Failed to open google maps")
                }

            }
        }
        val layoutLocation = activity.findViewById<ConstraintLayout>(R.id.layout_location_container)
        layoutLocation.visibility = View.VISIBLE

    }
}
