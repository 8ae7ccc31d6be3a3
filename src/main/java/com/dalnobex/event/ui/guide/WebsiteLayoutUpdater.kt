/*
 * Runnable that shows the website row, using one string as both its label and the URL opened on
 * click, then reveals the contact container around it.
 */
package com.dalnobex.event.ui.guide

import android.view.View
import android.widget.LinearLayout
import com.dalnobex.iadc102019.R
import com.dalnobex.event.utils.WebUtil

class WebsiteLayoutUpdater constructor(private val activity: EventGuideActivity, private val title: String) : Runnable {

    override fun run() {
        activity.layoutWebsite.apply {
            setIconColor(activity.mPrimaryColor)
            setTitle(title)
            setOnClickListener { WebUtil.openUrl(activity, title) }
            visibility = View.VISIBLE
        }
        val layoutDt = activity.findViewById<LinearLayout>(R.id.layout_contact_container)
        layoutDt.visibility = View.VISIBLE

    }
}
