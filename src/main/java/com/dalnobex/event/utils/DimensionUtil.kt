/*
 * Converts between dp, sp and pixels using the context's display metrics, and reads the screen,
 * action bar and status bar sizes. Screen width and height come through a private chain: the
 * window manager, then its default display, then a new DisplayMetrics filled from that display.
 * Each getter returns 0 when a step in that chain yields null.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.WindowManager
import kotlin.math.sqrt

object DimensionUtil {
    private val TAG = "DimensionUtil"

    fun init(context: Context) {
    }

    fun getScreenWidth(context: Context): Int {
        val display = getDisplayMetrics(context)
        return display?.widthPixels ?: 0
    }

    fun getScreenHeight(context: Context): Int {
        val display = getDisplayMetrics(context)
        return display?.heightPixels ?: 0
    }

    fun dpToPx(dp: Float, context: Context): Int {
        // densityDpi divided by DENSITY_DEFAULT (160) gives the scale factor, so 10dp at 480 dpi
        // is 10 * 3 = 30px. toInt truncates, so 10.5px becomes 10.
        val density = context.resources.displayMetrics.densityDpi.toFloat()
        return (dp * (density / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    fun pxToSp(context: Context, pixels: Float): Int {
        // scaledDensity includes the user's font scale, so the result follows system text size.
        // Math.round rounds to nearest: 30px at 2.0 gives 15sp.
        return Math.round(pixels / context.resources.displayMetrics.scaledDensity)
    }

    fun spToPx(context: Context, pixels: Float): Int {
        return Math.round(pixels * context.resources.displayMetrics.scaledDensity)
    }


    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        // resolveAttribute returns false when the theme has no actionBarSize, giving 0. Otherwise
        // value.data holds a packed dimension that complexToDimensionPixelSize converts to pixels.
        if (context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        }
        return 0
    }

    fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0 when it
        // is missing, so the height falls back to 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }


    fun dipToPx(context: Context, dip: Float): Int {
        // applyDimension multiplies by density. toInt truncates, unlike the rounding in pxToSp and
        // spToPx.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.resources.displayMetrics).toInt()
    }


    // Converts using the horizontal physical dpi of the screen
    fun dpToPxHorizontal(context: Context, dp: Float): Int {
        val r = context.resources
        // xdpi is the measured horizontal pixels per inch, not the bucketed densityDpi. The result
        // can therefore differ from dpToPx on the same screen.
        val xDpi = r.displayMetrics.xdpi
        return Math.round(dp * (xDpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    private fun getDisplay(context: Context): Display? {
        val manager = getWindowManager(context)
        return manager?.defaultDisplay
    }

    private fun getDisplayMetrics(context: Context): DisplayMetrics? {
        val display = getDisplay(context)
        if (display != null) {
            val dMetrics = DisplayMetrics()

            // getMetrics fills dMetrics in place.
            display.getMetrics(dMetrics)
            return dMetrics
        }
        return null
    }


    private fun getWindowManager(context: Context): WindowManager? {
        val windowService = context.getSystemService(Context.WINDOW_SERVICE)
        return if (windowService != null) {
            windowService as WindowManager
        } else null
    }

    fun logScreenInches(context: Context) {
        val dm = DisplayMetrics()
        val windowManager = getWindowManager(context)!!
        windowManager.defaultDisplay.getMetrics(dm)

        val x = dm.widthPixels
        val y = dm.heightPixels

        // The diagonal comes from Pythagoras on the size in inches: 1080px at 540 xdpi is 2in,
        // 1920px at 480 ydpi is 4in, sqrt(4 + 16) ≈ 4.47in. It goes to standard output through
        // println, not Log.
        val screenInches = sqrt(Math.pow(x / dm.xdpi.toDouble(), 2.0) + Math.pow(y / dm.ydpi.toDouble(), 2.0))
        println("screenInches = $screenInches")
    }
}
