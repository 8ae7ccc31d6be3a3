/*
 * Shows the lecture's location card when the location has a positive id and a non-empty name. It
 * colors the card icon, sets the name as title, and makes a tap open FloorPlanActivity with the
 * location and floor plan ids. Otherwise layoutLocation is left untouched.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.os.Bundle
import android.view.View
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.ui.map.FloorPlanActivity
import com.dalnobex.iadc102019.R

class LectureLocationBinder(
    private val activity: LectureDetailActivity,
    private val lecture: LectureDetail
) : Runnable {
    override fun run() {
        // track must be non-null, and its fields supply the location id, name and floor plan.
        val sessionLocation = lecture.track!!
        val sessionLocationId = sessionLocation.sessionLocationId
        val title = sessionLocation.name

        // For example, an id of 0 or null, or an empty name, skips the card entirely.
        if (sessionLocationId != null && sessionLocationId > 0 && !title.isNullOrEmpty()) {

            activity.layoutLocation.findViewById<CardInfoView>(R.id.layout_location)
                .apply {
                    setIconColor(activity.mPrimaryColor)
                    setTitle(title)
                    // The ids are captured here, but the click itself runs later.
                    setOnClickListener { _ ->
                        val bundle = Bundle()
                        bundle.putInt("session_location_id", sessionLocationId)
                        // floorPlanId is read only when the card is tapped and must be non-null
                        // then, or the !! throws.
                        bundle.putInt("floor_plan_id", sessionLocation.floorPlanId!!)
                        activity.navigateTo(FloorPlanActivity::class.java, bundle)
                    }
                }

            activity.layoutLocation.visibility = View.VISIBLE
        }
    }
}
