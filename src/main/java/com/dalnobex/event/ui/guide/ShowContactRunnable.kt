/*
 * Fills in the contact card with a phone number and makes it visible, tinting its icon with the
 * activity's primary colour. Tapping the card opens the dialer with the number prefilled through a
 * tel: URI, so no call permission is needed.
 */
package com.dalnobex.event.ui.guide

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.dalnobex.iadc102019.R

internal class ShowContactRunnable(private val activity: EventGuideActivity, private val phone: String) : Runnable {

    override fun run() {
        activity.layoutContact.setIconColor(activity.mPrimaryColor)
        activity.layoutContact.setTitle(phone)
        activity.layoutContact.setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
        activity.layoutContact.visibility = View.VISIBLE
        // The shared contact container is shown here, and ShowMailRunnable shows it too, so either
        // value alone reveals the section.
        val contactContainer = activity.findViewById<LinearLayout>(R.id.layout_contact_container)
        contactContainer.visibility = View.VISIBLE
    }
}
