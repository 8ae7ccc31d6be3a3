package com.dalnobex.event.utils

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

class FullSizePopupSpinner {

    /**
     * A popup that fills the screen: a dimming overlay with the item list on top. dismiss plays
     * the opening animation backwards (list folds up, overlay fades) before closing.
     */
    class SpinnerPopupWindow(contentView: View, private val overlay: View, private val itemsContainer: View) :
            PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {

        override fun dismiss() {
            overlay.animate().alpha(0f).setDuration(ANIMATION_DURATION).start()
            itemsContainer.pivotY = 0f
            itemsContainer.animate().scaleY(0f).setDuration(ANIMATION_DURATION)
                    .withEndAction { dismissRightAway() }
                    .start()
        }

        fun dismissRightAway() {
            super.dismiss()
        }
    }

    companion object {
        private const val ANIMATION_DURATION = 150L
    }
}
