/*
 * Records that the edit-profile hint has been seen, whichever way the TapTargetView ends, by
 * setting the activity's isEditProfileTutorialShown preference to true.
 */
package com.dalnobex.event.ui.profile

import android.util.Log

import com.getkeepsafe.taptargetview.TapTargetView

public class ProfileTapTargetListener(private val activity: ProfileDetailActivity) : TapTargetView.Listener() {
    /**
     * Both click handlers dismiss the hint themselves and then set the flag directly.
     */
    override fun onOuterCircleClick(view: TapTargetView?) {
        super.onOuterCircleClick(view)
        view!!.dismiss(true)
        Log.d("ProfileDetail", "####onOuterCircleClick :(")
        activity.getAppPreferenceManager().isEditProfileTutorialShown = true
    }

    override fun onTargetClick(view: TapTargetView) {
        super.onTargetClick(view)
        view!!.dismiss(true)
        activity.getAppPreferenceManager().isEditProfileTutorialShown = true
    }

    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        Log.d("ProfileDetail", "####onTargetDismissed :(")
        activity.getAppPreferenceManager().isEditProfileTutorialShown = true
    }
}
