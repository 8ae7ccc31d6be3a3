/*
 * Text view that reads up to two drawables and a font asset path from its attributes. Each
 * drawable that is a BitmapDrawable gets a color filter in drawableColor, which is white by
 * default, and is placed in the right compound-drawable slot. A non-empty font path is loaded from
 * the app assets and used as the typeface.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.util.AttributeSet
import com.dalnobex.iadc102019.R
import kotlin.jvm.JvmOverloads

class MyTextView @JvmOverloads  constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mFont: String? = null
    private var drawableColor: Int = 0

    init {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.MyTextView, 0, 0)
        drawableColor = typedArray.getColor(4, Color.WHITE)

        val rdl: Drawable? =
                if (typedArray.hasValue(1))
                    typedArray.getDrawable(1)
                else
                    null
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // users of the same resource. Drawables that are not bitmaps are skipped and not shown.
        if (rdl != null && rdl is BitmapDrawable) {
            rdl.mutate()
            rdl.colorFilter = PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, rdl, null)
        }

        val rdr: Drawable? =
                if (typedArray.hasValue(2))
                    typedArray.getDrawable(2)
                else
                    null
        if (rdr != null && rdr is BitmapDrawable) {
            rdr.mutate()
            rdr.colorFilter = PorterDuffColorFilter(drawableColor, PorterDuff.Mode.SRC_ATOP)
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, rdr, null)
        }


        // If the font fails to load, for example because the asset is missing, the stack trace is
        // printed and the default typeface stays.
        try {
            mFont = typedArray.getString(5)
            if (!TextUtils.isEmpty(mFont))
                typeface = Typeface.createFromAsset(context.assets, mFont)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Recycled only after all reads from the array are done.
        typedArray.recycle()
    }
}
