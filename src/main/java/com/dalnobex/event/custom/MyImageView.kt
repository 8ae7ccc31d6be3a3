/*
 * Image view that tints its drawable with one color read from the current theme's MyImageView
 * attributes, falling back to a grey color resource. The tint is built once at construction as a
 * color state list. It is applied through the platform tint API or the support tint API, depending
 * on the Android version.
 */
package com.dalnobex.event.custom

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.dalnobex.iadc102019.R
import kotlin.jvm.JvmOverloads

class MyImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatImageView(context, attrs, defStyleAttr) {

    private var tintColor: Int = 0

    init {
        init()
    }

    @SuppressLint("RestrictedApi")
    fun init() {
        val context = getContext()
        // Resolved against the theme alone, since no AttributeSet is passed.
        val typedArray = context.theme.obtainStyledAttributes(R.styleable.MyImageView)
        println("####hasValue = ${typedArray.hasValue(0)} - ${typedArray.getResourceId(0, R.color.colorPrimary)}")
        tintColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.md_grey_400))

        val colorStates = arrayOf(
                intArrayOf(android.R.attr.state_enabled),    //enabled
                intArrayOf(-android.R.attr.state_enabled),   //disabled
                intArrayOf(-android.R.attr.state_checked),   //unchecked
                intArrayOf(android.R.attr.state_pressed)     //pressed
        )

        // Every state maps to the same tintColor, and any view is either enabled or disabled. So
        // one of the first two entries always matches, and the tint does not change with state.
        val colors = intArrayOf(tintColor, tintColor, tintColor, tintColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // SRC_ATOP paints the tint only over the drawable's opaque pixels.
            imageTintMode = PorterDuff.Mode.SRC_ATOP
            imageTintList = ColorStateList(colorStates, colors)
        } else {
            supportImageTintMode = PorterDuff.Mode.SRC_ATOP
            supportImageTintList = ColorStateList(colorStates, colors)
        }

        typedArray.recycle()
    }
}
