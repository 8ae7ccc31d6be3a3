/*
 * Runnable that fills the event guide's date-and-time card from the activity's edition and then
 * shows its container; the edition is read when run, not when constructed.
 */
package com.dalnobex.event.ui.guide

import android.support.constraint.ConstraintLayout
import android.view.View
import com.dalnobex.iadc102019.R

class DateTimeLayoutUpdater constructor(private val activity: EventGuideActivity) : Runnable {

    override fun run() {
        // A missing edition or date or time field leaves the card hidden.
        val edition = activity.mAppEdition.edition
        if (edition == null || listOf(edition.startDateLong, edition.endDateLong, edition.endYear, edition.startTime, edition.endTime).any { it == null }) return
        activity.layoutDateTime.apply {
            setIconColor(activity.mPrimaryColor)
            // For start S, end E and year Y the title reads "S - E, Y"; the subtitle joins the two
            // times the same way.
            setTitle("${edition.startDateLong} - ${edition.endDateLong}, ${edition.endYear}")
            setSubTitle("${edition.startTime} - ${edition.endTime}")
        }
        val layoutDt = activity.findViewById<ConstraintLayout>(R.id.layout_dt_container)
        layoutDt.visibility = View.VISIBLE

    }
}
