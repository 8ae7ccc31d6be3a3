/*
 * Builds its content once, at construction. It reads the styled label and icon, makes a centred
 * white text view with the icon before the text, and adds that view centred in the card.
 */
package com.dalnobex.event.custom.fab

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.dalnobex.iadc102019.R

/**
 * Floating action button with a label: a card holding white text and an optional icon before it.
 * Index 0 is the icon, 1 the title.
 */
class FloatingTextButton(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {

    init {
        // Values are read by position in R.styleable.FloatingTextButton, so reordering that
        // declaration changes which value each index returns.
        val a = context.obtainStyledAttributes(attrs, R.styleable.FloatingTextButton)
        val density = resources.displayMetrics.density
        val textView = AppCompatTextView(context).apply {
            text = a.getString(1)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            // With no icon attribute the drawable is null, and the text shows without a leading
            // icon.
            setCompoundDrawablesWithIntrinsicBounds(a.getDrawable(0), null, null, null)
            // Sizes are in dp scaled by density. At density 2.0 the 8 dp gap is 16 px and the 16
            // by 10 dp padding becomes 32 by 20 px.
            compoundDrawablePadding = (8 * density).toInt()
            setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
        }
        // Recycled only after both attribute values have been read. The TypedArray must not be
        // used after this call.
        a.recycle()
        addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
