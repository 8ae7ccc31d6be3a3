/*
 * Builds a rounded, clickable card that shows one line of text. The constructor inflates
 * layout_button_card into the view. It reads the text, corner radius, text color and background
 * color from XML attributes, then applies them to the inner text view and the background. Callers
 * change the label with setText and the fill with updateCardBackgroundColor. That method rebuilds
 * a state drawable from the stored corner radius, so the radius read at construction applies to
 * every later background.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalnobex.iadc102019.R
import com.dalnobex.event.helper.StateDrawableBuilder
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.DrawableUtil
import kotlin.jvm.JvmOverloads

class CardButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var textView: AppCompatTextView
    private var mText: String? = null
    private var textColor = -1
    private var mBgColor = Color.BLACK
    private var mCornerRadius: Float = 0F
    /**
     * Used as the background when the background color attribute is missing, or when the view is
     * built without attributes.
     */
    private val mAccentColor = ColorUtils.getColorFromAttr(context, R.attr.colorAccent)

    init {
        textView = AppCompatTextView(context)

        isEnabled = true
        val mView = View.inflate(context, com.dalnobex.iadc102019.R.layout.layout_button_card, this)
        val textView1 = mView.findViewById<AppCompatTextView>(android.R.id.text1)
        // Two entries: the enabled state gives white text, and every other state falls through to
        // the empty state set and gives md_grey_200.
        val textState = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()), intArrayOf(
                Color.WHITE,
                ContextCompat.getColor(context, com.dalnobex.iadc102019.R.color.md_grey_200)
            )
        )

        textView1.setTextColor(textState)
        textView = textView1

        if (null != attrs) {

            val attributes = context.obtainStyledAttributes(attrs, R.styleable.CardButton)
            mText = attributes.getString(1)
            mCornerRadius = attributes.getDimension(3, 0f)
            // The color at index 0 is read only when that attribute resolves to a resource id
            // above zero. Otherwise textColor stays -1, which as an ARGB int is opaque white.
            val primaryTextStyle = attributes.getResourceId(0, -1)
            textColor = if (primaryTextStyle > 0) {
                attributes.getColor(0, -1)
            } else {
                -1
            }
            // Index 2 falls back to mAccentColor when the attribute is absent.
            mBgColor = attributes.getColor(2, mAccentColor)

            attributes.recycle()
        } else {
            mBgColor = mAccentColor
        }

        // Replaces the enabled/disabled state list set above with the single textColor.
        textView.setTextColor(textColor)
        setText(mText)
        // Runs after mCornerRadius has been read, so the first background already uses the XML
        // radius.
        updateCardBackgroundColor(mBgColor)
    }

    fun setText(text: String?) {
        mText = text
        textView.text = text
    }

    /**
     * Stores the color and rebuilds the whole background, so each call discards the previous
     * drawable.
     */
    fun updateCardBackgroundColor(color: Int) {
        mBgColor = color

        background = StateDrawableBuilder()
            .setNormalDrawable(DrawableUtil.createRoundRectDrawable(mCornerRadius, color))
            .setDisabledDrawable(DrawableUtil.createRoundRectDrawable(mCornerRadius, Color.LTGRAY))
            .setSelectedDrawable(DrawableUtil.createRoundRectDrawable(mCornerRadius, color))
            .setPressedDrawable(DrawableUtil.createRoundRectDrawable(mCornerRadius, ColorUtils.scaleColor(color, 0.8f)))
            .build()
    }
}
