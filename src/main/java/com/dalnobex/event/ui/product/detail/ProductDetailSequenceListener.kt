/*
 * Listens to the product detail tutorial sequence and stores which tutorial steps the user has
 * completed.
 */
package com.dalnobex.event.ui.product.detail

import android.util.Log
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

class ProductDetailSequenceListener(private val activity: ProductDetailActivity) : TapTargetSequence.Listener{

    override fun onSequenceFinish() {
        Log.d("ProductDetailActivity", "####onSequenceFinish");
    }

    override fun onSequenceCanceled(lastTarget: TapTarget) {
        Log.d("ProductDetailActivity", "####onSequenceCanceled");
    }

    /**
     * Targets 1 and 2 map to the edit button and favourite tutorials; other ids are ignored.
     */
    override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
        // Remember which tutorial target the user has already clicked
        when (lastTarget.id()){
            1 -> if(targetClicked) activity.appPreferenceManager.isEditButtonTutorialShown = true
            // A flag is set only when its target was clicked, so a dismissed or cancelled step
            // leaves it unset.
            2 -> if(targetClicked) activity.appPreferenceManager.isFavProdTutorialShown = true
        }
    }

}
