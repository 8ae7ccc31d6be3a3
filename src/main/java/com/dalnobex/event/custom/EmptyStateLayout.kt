/*
 * Shows an empty-state panel inflated from a layout: an icon on a colored ring, a title, a
 * subtitle and an optional button. The constructor reads the styled attributes once, stores the
 * title and subtitle, and pushes them into the child views. Public setters can later change the
 * title text, the button listener and the button color. showException replaces the title on screen
 * without changing the stored title, so resetMessage can bring the stored title back.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.support.v4.view.ViewCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalnobex.iadc102019.R
import com.dalnobex.event.utils.DrawableUtil
import kotlin.jvm.JvmOverloads

class EmptyStateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    private var scale : Float = 0f
    /**
     * Holds the last title passed through setTitle; showException leaves it unchanged, which is
     * what lets resetMessage restore it.
     */
    private var mTitle: String? = null
    private var mSubTitle: String? = null
    private var mImgSrc: Drawable? = null
    private var circleColor = Color.WHITE
    private var iconColor = Color.BLACK

    private lateinit var imgIcon: AppCompatImageView
    private lateinit var textTitle: TextView
    private lateinit var textSubTitle: TextView
    private lateinit var btnClick: AppCompatButton

    init {
        init(context, attrs, defStyleAttr)
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflates with this layout as the parent, so the children attach to it directly. The
        // lateinit views below must be found here before any setter runs.
        val rootView = View.inflate(context, R.layout.layout_empty_state, this)
        imgIcon = rootView.findViewById(R.id.img_icon)
        textTitle = rootView.findViewById(R.id.text_title)
        textSubTitle = rootView.findViewById(R.id.text_sub_title)
        btnClick = rootView.findViewById(R.id.btn_click)

        gravity = Gravity.CENTER

        val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyStateLayout, defStyleAttr, 0)
        mTitle = a.getString(5)
        mSubTitle = a.getString(4)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mImgSrc = a.getDrawable(2)
        } else {
            // A missing attribute returns the default -1, and real resource ids are positive, so
            // only a set attribute reaches AppCompatResources.
            val iconId = a.getResourceId(2, -1)
            if (iconId > 0) {
                mImgSrc = AppCompatResources.getDrawable(context, iconId)
            }
        }
        circleColor = a.getColor(0, ContextCompat.getColor(context, R.color.md_grey_300))
        iconColor = a.getColor(1, ContextCompat.getColor(context, R.color.md_grey_500))
        scale = a.getFloat(3, 0.4f)

        setTitle(mTitle)
        setSubTitle(mSubTitle)
        // INVISIBLE rather than GONE keeps the icon's space in the layout when no drawable is
        // given.
        imgIcon.setVisibility(if (mImgSrc != null) View.VISIBLE else View.INVISIBLE)
        ImageViewCompat.setImageTintList(imgIcon, ColorStateList.valueOf(iconColor))
        imgIcon.setImageDrawable(mImgSrc)
        // The tint above colors only the icon image; the ring behind it is a separate background
        // drawn in circleColor.
        imgIcon.setBackground(DrawableUtil.createRingDrawable(circleColor))

        a.recycle()
    }

    fun resetMessage() {
        setTitle(mTitle)
    }

    fun setTitle(text: String?) {
        mTitle = text
        textTitle.text = text
        textTitle.visibility = if (text != null && text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun setSubTitle(value: String?) {
        mSubTitle = value
        textSubTitle.text = value
        textSubTitle.visibility = if (value != null && value.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setOnButtonClick(listener: OnClickListener?) {
        // Passing null hides the button; any non-null listener makes it visible.
        btnClick.visibility = if (listener != null) View.VISIBLE else View.GONE
        btnClick.setOnClickListener(listener)
    }

    fun setPrimaryColor(primaryColor: Int) {
        // From Lollipop the button keeps its background shape and only tints it; older versions
        // replace the background with a flat color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setBackgroundTintList(btnClick, ColorStateList.valueOf(primaryColor))
        } else {
            btnClick.setBackgroundColor(primaryColor)
        }
    }

    /**
     * Changes only the displayed text, not mTitle. For example, after showException("x"), a call
     * to resetMessage shows the stored title again.
     */
    fun showException(msg: String?) {
        textTitle.text = msg
        textTitle.visibility = if (msg != null && msg.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
