/*
 * Listener for the favorite-exhibitor tutorial tap target; each of its three callbacks sets
 * isFavExTutorialShown in the activity's preferences, whether the user taps the target, taps
 * outside it or it is dismissed.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.util.Log
import com.getkeepsafe.taptargetview.TapTargetView

class ExhibitorDetailTapListener
/**
 * sets the activity object.
 *
 * @param activity activity to be set.
 */
constructor(
        private val activity: ExhibitorDetailActivity) : TapTargetView.Listener() {

    override fun onOuterCircleClick(view: TapTargetView?) {
        super.onOuterCircleClick(view)
        // Outer-circle and target clicks dismiss the view themselves; onTargetDismissed only
        // records the flag.
        view?.dismiss(true)

        Log.d("ExhibitorDetailActivity", "####onOuterCircleClick :(")
        activity.appPreferenceManager.isFavExTutorialShown = true

    }

    override fun onTargetDismissed(view: TapTargetView?, userUsedGuesture: Boolean) {
        Log.d("ExhibitorDetailActivity", "####onTargetDismissed :(")
        activity.appPreferenceManager.isFavExTutorialShown = true
    }

    override fun onTargetClick(view: TapTargetView) {
        super.onTargetClick(view)
        view.dismiss(true)
        activity.appPreferenceManager.isFavExTutorialShown = true
    }


}
