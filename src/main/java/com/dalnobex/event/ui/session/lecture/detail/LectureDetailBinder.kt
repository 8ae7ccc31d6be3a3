/*
 * Binds a lecture's detail onto LectureDetailActivity. It sets the agenda icon's visibility, tint,
 * status drawable and click handler, then the name, description and heading, then optional course,
 * session and track rows. It also assigns activity.imgIconAgenda, which the rest of run relies on.
 * If the icon is visible and the agenda tutorial has not been shown, it posts a ToolTipRunnable,
 * given this binder, 500 ms later.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.content.res.ColorStateList
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.iadc102019.R

class LectureDetailBinder(
    @JvmField val activity: LectureDetailActivity,
    private val lecture: LectureDetail
) : Runnable {

    override fun run() {

        // Must be assigned before the visibility, tint and click code below uses it.
        activity.imgIconAgenda = activity.findViewById(R.id.img_ic_agenda)

        val addToAgenda = lecture.addToAgenda

        // Show agenda option only if addToAgenda is 1
        activity.imgIconAgenda.visibility = if (addToAgenda != null && addToAgenda == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The tint is applied whether or not the icon is visible.
        ImageViewCompat.setImageTintList(activity.imgIconAgenda, ColorStateList.valueOf(activity.mPrimaryColor))

        // Change icon based on status
        val agendaItem = lecture.extras

        // With null extras, the icon keeps its layout drawable and gets no click listener. Status
        // 1 shows the added icon, and any other status shows the add icon.
        if (agendaItem != null) {
            val icon = if (agendaItem.status == 1) {
                R.drawable.ic_added_agenda_svg
            } else {
                R.drawable.ic_add_agenda_svg
            }
            activity.imgIconAgenda.setImageDrawable(ContextCompat.getDrawable(activity, icon))
            activity.imgIconAgenda.setOnClickListener(activity.onAgendaClickListener)
        }

        // LectureTapTargetListener sets this flag to true, so once the tooltip has been tapped or
        // dismissed it is not scheduled again.
        val isAppTourDone = activity.appPreferenceManager.isAgendaTutorialShown

        if (activity.imgIconAgenda.visibility == View.VISIBLE && !isAppTourDone)
            // Handler() without arguments uses the calling thread's looper, so the tooltip runs on
            // that thread after the 500 ms delay.
            Handler().postDelayed(ToolTipRunnable(this), 500)

        activity.textName.text = lecture.name

        // Show description
        activity.textDescription.apply {
            // A null or empty description hides the view, and the same rule applies to the heading
            // below.
            visibility = if (lecture.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = lecture.description
            movementMethod = TextViewClickMovement(activity, null)
        }

        // Show Heading
        activity.textHeading.apply {
            visibility = if (lecture.heading.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = lecture.heading
        }

        activity.layoutHeader.visibility = View.VISIBLE

        // Show course name if available
        val courseName = lecture.location?.itemDetail?.courseName

        // The course and session rows are only ever made visible here, never hidden, so with empty
        // names they keep whatever visibility the layout gave them.
        if (!courseName.isNullOrEmpty()) {
            // Show course
            activity.findViewById<ConstraintLayout>(R.id.layout_course).apply {
                findViewById<AppCompatTextView>(R.id.text_course).text = courseName
                findViewById<AppCompatImageView>(R.id.img_ic_course).setBackgroundColor(activity.mPrimaryColor)
                visibility = View.VISIBLE
            }
        }

        // Show session name if available
        val sessionName = lecture.location?.name

        if (!sessionName.isNullOrEmpty()) {
            activity.findViewById<ConstraintLayout>(R.id.layout_session).apply {
                findViewById<AppCompatTextView>(R.id.text_session).text = sessionName
                findViewById<AppCompatImageView>(R.id.img_ic_session).setBackgroundColor(activity.mPrimaryColor)
                visibility = View.VISIBLE
            }
        }

        // Showing track name
        val trackName = lecture.edition?.trackName

        // The track row is always shown, and a missing or empty track name falls back to the
        // literal "Others".
        activity.findViewById<ConstraintLayout>(R.id.layout_track).apply {
            findViewById<AppCompatImageView>(R.id.img_ic_track).setBackgroundColor(activity.mPrimaryColor)

            findViewById<AppCompatTextView>(R.id.text_track).text = if (trackName.isNullOrEmpty()) {
                "Others"
            } else {
                trackName
            }
            visibility = View.VISIBLE
        }

    }
}
