package com.dalnobex.event.ui.profile

import android.util.Log

import com.getkeepsafe.taptargetview.TapTargetView

public class ProfileTapTargetListener(private val activity: ProfileDetailActivity) : TapTargetView.Listener() {
    override fun a(view: TapTargetView?) {
        super.a(view)
        // Every callback records the tooltip as shown, whichever way it closes.
        view!!.dismiss(true)
        Log.d("ProfileDetail", "####onOuterCircleClick :(")
        activity.getAppPreferenceManager().setToolTipShown(true)
    }

    override fun c(view: TapTargetView) {
        super.c(view)
        view!!.dismiss(true)
        activity.getAppPreferenceManager().setToolTipShown(true)
    }

    /**
     * Unlike the other callbacks, this one does not call super.
     */
    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        Log.d("ProfileDetail", "####onTargetDismissed :(")
        activity.getAppPreferenceManager().setToolTipShown(true)
    }
}
