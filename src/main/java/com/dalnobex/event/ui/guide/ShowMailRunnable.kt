/*
 * Fills in the mail card with an email address and makes it visible, then reveals the shared
 * contact container. Tapping the card builds a mailto: SENDTO intent and shows a chooser limited
 * to apps that can send email.
 */
package com.dalnobex.event.ui.guide

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import com.dalnobex.iadc102019.R

internal class ShowMailRunnable(private val activity: EventGuideActivity, private val email: String) : Runnable {

    override fun run() {
        activity.layoutMail.setIconColor(activity.mPrimaryColor)
        activity.layoutMail.setTitle(email)
        activity.layoutMail.setOnClickListener {
            val uri = Uri.parse("mailto:$email")
                    .buildUpon()
                    .build()
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            // When no installed app handles mailto, resolveActivity returns null. The toast then
            // replaces a launch that would throw ActivityNotFoundException.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(Intent.createChooser(intent, "Send Email"))
            } else {
                activity.showToastMessage("Email apps not found")
            }
        }
        activity.layoutMail.visibility = View.VISIBLE
        val contactContainer = activity.findViewById<LinearLayout>(R.id.layout_contact_container)
        contactContainer.visibility = View.VISIBLE
    }
}
