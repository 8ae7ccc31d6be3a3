/*
 * Watches the add-product tutorial target: each of the three callbacks sets isAddProdTutorialShown
 * on the activity's preference manager.
 */
package com.dalnobex.event.ui.product.userlist

import android.util.Log
import com.getkeepsafe.taptargetview.TapTargetView

// Marks the tap target as shown as soon as the user interacts with it.
class MyProductListTapTargetListener(private val activity: MyProductListActivity) :
    TapTargetView.Listener() {
    override fun onOuterCircleClick(view: TapTargetView?) {
        super.onOuterCircleClick(view)
        // Dismisses with the animated flag set to true before recording the tutorial as shown.
        view?.dismiss(true)
        Log.d("MyProductListActivity", "####onOuterCircleClick :(")
        activity.appPreferenceManager.isAddProdTutorialShown = true
    }

    /**
     * Covers dismissals that come from neither click callback.
     */
    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
        Log.d("MyProductListActivity", "####onTargetDismissed :(")
        activity.appPreferenceManager.isAddProdTutorialShown = true
    }

    override fun onTargetClick(view: TapTargetView) {
        super.onTargetClick(view)
        view.dismiss(true)
        activity.appPreferenceManager.isAddProdTutorialShown = true
    }
}
