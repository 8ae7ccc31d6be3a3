package com.dalnobex.event.custom

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.annotation.ColorInt
import android.support.design.widget.TextInputEditText
import android.util.AttributeSet

/**
 * Text field whose drawables (such as a picker's drop-down arrow) take the theme color.
 */
class MyAppCompatEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    fun setTintColor(@ColorInt color: Int) {
        for (drawable in compoundDrawables) {
            drawable?.mutate()?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }
}
