/*
 * Outlines a view with its top corners rounded and its bottom corners square.
 */
package com.dalnobex.event.utils

import android.graphics.Outline
import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.view.ViewOutlineProvider

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class TopRoundedOutlineProvider(
        private val radius: Float = CORNER_RADIUS
) : ViewOutlineProvider() {
    companion object {
        const val CORNER_RADIUS = 20f
    }

    override fun getOutline(view: View?, outline: Outline?) {
        if (view == null) {
            return
        }
        // Extending the rectangle radius pixels below the view pushes the bottom corners out of
        // sight: height 100 with radius 20 gives a 120-high rect.
        outline?.setRoundRect(0, 0, view.width, (view.height + radius).toInt(), radius)
    }
}
