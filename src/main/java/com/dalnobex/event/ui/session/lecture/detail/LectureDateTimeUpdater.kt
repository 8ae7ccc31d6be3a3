/*
 * Lecture counterpart of the session date card: colors the icon, sets a date title and a "start -
 * end" time subtitle in layoutDateTime, then shows the layout.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.view.View
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.iadc102019.R

class LectureDateTimeUpdater(
    private val activity: LectureDetailActivity,
    private val lecture: LectureDetail
) : Runnable {
    override fun run() {
        activity.layoutDateTime.findViewById<CardInfoView>(R.id.layout_date_time)
            .apply {
                setIconColor(activity.mPrimaryColor)

                // One date is shown when isSameDate() is true. Otherwise the title is "startDate -
                // endDate", with the times always in the subtitle.
                setTitle(if (lecture.isSameDate()) {
                    String.format("%s", lecture.startDate)
                } else {
                    String.format("%s - %s", lecture.startDate, lecture.endDate)
                })

                setSubTitle(String.format("%s - %s", lecture.startTimeText, lecture.endTimeText))
            }
        activity.layoutDateTime.visibility = View.VISIBLE
    }
}
