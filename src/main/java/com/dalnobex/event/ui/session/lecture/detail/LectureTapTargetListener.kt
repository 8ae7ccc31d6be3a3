package com.dalnobex.event.ui.session.lecture.detail

import android.util.Log
import com.getkeepsafe.taptargetview.TapTargetView

/**
 * Every exit from the tooltip marks the app tour as done, so the binder does not show the tooltip
 * again.
 */
class LectureTapTargetListener(private val activity: LectureDetailActivity) : TapTargetView.Listener() {

    override fun a(view: TapTargetView?) {
        super.a(view)
        view!!.dismiss(true)
        Log.d("LectureDetailActivity", "####onOuterCircleClick :(")
        activity.appPreferenceManager.setAppTourDone(true)
    }

    override fun c(view: TapTargetView) {
        super.c(view)
        view.dismiss(true)
        activity.appPreferenceManager.setAppTourDone(true)
    }

    /**
     * Dismissal by any path, user-initiated or not, also records the tour as done.
     */
    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        Log.d("LectureDetailActivity", "####onTargetDismissed :(")
        activity.appPreferenceManager.setAppTourDone(true)
    }
}
