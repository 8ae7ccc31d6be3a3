/*
 * Writes the session's name, description and course name into the header text views, then shows
 * the header layout. The course line is hidden when there is no course name.
 */
package com.dalnobex.event.ui.session.detail

import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.iadc102019.R

class SessionHeaderUpdater(
    private val activity: SessionDetailActivity,
    private val session: SessionDetail
) : Runnable {
    override fun run() {

        activity.findViewById<AppCompatTextView>(R.id.text_session_name).text =
            session.name

        activity.findViewById<AppCompatTextView>(R.id.text_description).apply {
            text = session.description
            // Taps inside the description text are handled by TextViewClickMovement.
            movementMethod = TextViewClickMovement(activity, null)
        }

        // This is null when itemDetail is null, so a missing detail and an empty course name both
        // hide the course row.
        val courseName = session.itemDetail?.courseName
        activity.findViewById<AppCompatTextView>(R.id.text_course).apply {
            visibility = if (courseName.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = courseName
        }

        // The header is shown last, after all its texts are set.
        activity.layoutHeader.visibility = View.VISIBLE
    }
}
