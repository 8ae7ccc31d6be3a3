/*
 * Fills the session date and time card inside the activity's layoutDateTime with the primary icon
 * color, a date title and a time-range subtitle, then makes the layout visible.
 */
package com.dalnobex.event.ui.session.detail

import android.view.View
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.iadc102019.R

class SessionDateTimeUpdater(
    private val activity: SessionDetailActivity,
    private val session: SessionDetail
) : Runnable {
    override fun run() {

        activity.layoutDateTime.findViewById<CardInfoView>(R.id.layout_date_time)
            .apply {
                setIconColor(activity.mPrimaryColor)

                // When start and end fall on the same date, the title shows one date. Otherwise it
                // shows both dates joined as "start - end".
                setTitle(if (session.isSameDate) {
                    String.format("%s", session.startUIDate)
                } else {
                    String.format("%s - %s", session.startUIDate, session.endUIDate)
                })

                setSubTitle(String.format("%s - %s", session.startUITime, session.endUITime))
            }
        // The layout is revealed only after the card has been filled.
        activity.layoutDateTime.visibility = View.VISIBLE
    }
}
