/*
 * Static color, drawable and text-styling helpers built on Android's Color class, theme attributes
 * and spans, exposed to Java through @JvmStatic. The color functions do plain arithmetic on packed
 * ARGB ints. The attribute lookups resolve a theme attribute to a resource id and then load it,
 * returning -1 or null instead of throwing when no resource is found.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.widget.TextView
import com.dalnobex.iadc102019.R

object ColorUtils {

    @ColorInt
    @JvmStatic
    fun darkenColor(@ColorInt color: Int): Int {
        // Scales the HSV value (brightness) by 0.8, so a value of 1.0 becomes 0.8 with hue and
        // saturation unchanged. The one-argument HSVToColor returns an opaque color, so the input
        // alpha is not kept.
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.8f // value component
        return Color.HSVToColor(hsv)
    }

    @ColorInt
    @JvmStatic
    fun applyAlpha(@ColorInt color: Int, alpha: Float): Int {
        // Multiplies the color's existing alpha instead of replacing it: alpha 255 with factor 0.5
        // gives round(127.5) = 128.
        val colorAlpha = Color.alpha(color)
        println("####alphaColor - $colorAlpha")
        return Color.argb(Math.round(colorAlpha * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color))
    }

    @JvmStatic
    fun getColorFromAttr(context: Context, attrId: Int): Int {
        val typedValue = TypedValue()
        // resolveRefs true follows attribute references down to the final resource id. An
        // unresolved attribute leaves resourceId at 0, which makes getColor throw and the method
        // return -1.
        context.theme.resolveAttribute(attrId, typedValue, true)
        val colorRes = typedValue.resourceId
        // -1 is the fallback result; read as a color int, it is opaque white.
        var colorValue = -1
        try {
            colorValue = ContextCompat.getColor(context, colorRes)
        } catch (e: Resources.NotFoundException) {
            Log.e("AttrColor", "Not found color resource by id: " + colorRes)
        }

        return colorValue
    }

    @JvmStatic
    fun underlineText(text: String): Spannable {
        val paint = TextPaint(Paint())
        paint.baselineShift = 10
        val span = UnderlineSpan()
        span.updateDrawState(paint)
        val spanned = SpannableString(text)
        // The span covers the whole string and is exclusive at both ends, so text inserted later
        // at either edge is not underlined.
        spanned.setSpan(span, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanned
    }

    @Deprecated("")
    @JvmStatic
    private fun reapplyUrlSpans(view: TextView) {
        val buffer = SpannableString(view.text)
        val urlSpans = buffer.getSpans(0, buffer.length, URLSpan::class.java)

        for (urlSpan in urlSpans) {
            val start = buffer.getSpanStart(urlSpan)
            val end = buffer.getSpanEnd(urlSpan)
            buffer.removeSpan(urlSpan)
            buffer.setSpan(urlSpan, start, end, 0)
        }

        view.text = buffer
    }

    @ColorInt
    @JvmStatic
    fun scaleColor(@ColorInt color: Int, factor: Float): Int {
        val a = Color.alpha(color)
        // Each channel is scaled and clamped at 255 while alpha is kept: red 200 with factor 1.5
        // gives 300, which is clamped to 255.
        val r = Math.round(Color.red(color) * factor)
        val g = Math.round(Color.green(color) * factor)
        val b = Math.round(Color.blue(color) * factor)
        return Color.argb(a,
                Math.min(r, 255),
                Math.min(g, 255),
                Math.min(b, 255))
    }

    @JvmStatic
    fun getDrawableFromAttr(context: Context, attrId: Int): Drawable? {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attrId, typedValue, true)
        val drawableRes = typedValue.resourceId
        // Stays null when the drawable is not found, following the same pattern as
        // getColorFromAttr.
        var drawableValue: Drawable? = null
        try {
            drawableValue = ContextCompat.getDrawable(context, drawableRes)
        } catch (e: Resources.NotFoundException) {
            Log.e("AttrDrawable", "Not found drawable resource by id: " + drawableRes)
        }

        return drawableValue
    }

    @JvmStatic
    fun createTintColorStateList(context: Context, highlightColor: Int): ColorStateList {
        val color = ContextCompat.getColor(context, R.color.md_grey_400)
        // ColorStateList picks the first spec that matches a view's state set, and a negated id
        // matches when that state is absent. The third spec maps to highlightColor and all the
        // others map to md_grey_400.
        val states = arrayOf(intArrayOf(com.dalnobex.iadc102019.R.attr.colorControlNormal),
                intArrayOf(com.dalnobex.iadc102019.R.attr.colorControlActivated),
                intArrayOf(com.dalnobex.iadc102019.R.attr.colorControlHighlight),
                intArrayOf(-com.dalnobex.iadc102019.R.attr.colorControlNormal),
                intArrayOf(-com.dalnobex.iadc102019.R.attr.colorControlActivated),
                intArrayOf(-com.dalnobex.iadc102019.R.attr.colorControlHighlight))
        val colors = intArrayOf(color, color, highlightColor, color, color, color)
        return ColorStateList(states, colors)
    }
}
