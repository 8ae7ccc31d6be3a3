/*
 * Marks the agenda tutorial as shown in the app preferences when the tooltip's target is tapped,
 * when the area outside it is tapped, or when it is dismissed. That stops LectureDetailBinder from
 * scheduling it again. The two click handlers dismiss the view themselves.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.util.Log
import com.getkeepsafe.taptargetview.TapTargetView

class LectureTapTargetListener(private val activity: LectureDetailActivity) : TapTargetView.Listener() {

    override fun onOuterCircleClick(view: TapTargetView?) {
        super.onOuterCircleClick(view)
        // The view is assumed non-null here, unlike the nullable parameter type.
        view!!.dismiss(true)
        Log.d("LectureDetailActivity", "####onOuterCircleClick :(")
        activity.appPreferenceManager.isAgendaTutorialShown = true
    }

    override fun onTargetClick(view: TapTargetView) {
        super.onTargetClick(view)
        view.dismiss(true)
        activity.appPreferenceManager.isAgendaTutorialShown = true
    }

    /**
     * The flag is set even when the dismissal was not started by the user.
     */
    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        Log.d("LectureDetailActivity", "####onTargetDismissed :(")
        activity.appPreferenceManager.isAgendaTutorialShown = true
    }
}
