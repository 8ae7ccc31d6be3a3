/*
 * Shows a card row with a title, a subtitle and an icon on each side, all configured from XML
 * attributes. The init block calls init, which inflates card_info_view into the view and looks up
 * the four child views. It then reads tint colors, texts and drawables from the CardInfoView
 * styleable and applies them through setTitle, setSubTitle and the private tint setters. Text
 * views collapse with GONE when their text is null or empty, while an icon with no drawable
 * becomes INVISIBLE and keeps its space. After construction, setIconColor retints both icons with
 * one color.
 */
package com.dalnobex.event.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.support.v4.widget.ImageViewCompat
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalnobex.iadc102019.R
import kotlin.jvm.JvmOverloads

class CardInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var imgIcon: AppCompatImageView
    private lateinit var rightIcon: AppCompatImageView
    private var mLeftTintColor: Int = 0
    private var mRightTintColor: Int = 0
    private lateinit var textTitle: TextView
    private lateinit var textSubTitle: TextView
    private var mTitle: String? = null
    private var mSubTitle: String? = null
    private var mLeftIconDrawable: Drawable? = null
    private var mRightIconDrawable: Drawable? = null

    init {
        // Must run before any setter is used, since every setter touches lateinit views that are
        // assigned only inside init.
        init(context, attrs)
    }

    private fun setLeftIconColor(@ColorInt color: Int) {
        mLeftTintColor = color
        // Wraps the single color in a state list, so the tint is the same in every state.
        ImageViewCompat.setImageTintList(imgIcon, ColorStateList.valueOf(color))
    }

    private fun setRightIconColor(@ColorInt color: Int) {
        mRightTintColor = color

        ImageViewCompat.setImageTintList(rightIcon, ColorStateList.valueOf(color))
    }

    /**
     * Assumes the inflated layout contains img_icon, img_right_icon, text1 and text2, because all
     * four lateinit views are assigned here from those ids.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val view = View.inflate(context, R.layout.card_info_view, this)

        imgIcon = view.findViewById(R.id.img_icon)
        rightIcon = view.findViewById(R.id.img_right_icon)
        textTitle = view.findViewById(android.R.id.text1)
        textSubTitle = view.findViewById(android.R.id.text2)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CardInfoView)

        // Tint colors at indexes 1 and 3 both default to md_grey_700 when unset.
        mLeftTintColor = attributes.getColor(1, ContextCompat.getColor(context, R.color.md_grey_700))
        mRightTintColor = attributes.getColor(3, ContextCompat.getColor(context, R.color.md_grey_700))
        // Title comes from index 5 and subtitle from index 4; either is null when its attribute is
        // absent.
        mTitle = attributes.getString(5)
        mSubTitle = attributes.getString(4)

        // From Lollipop on, the typed array resolves the drawable directly. On older versions the
        // resource id is loaded through AppCompatResources, which also handles vector drawables
        // there. If the id is missing (-1), the drawable stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mLeftIconDrawable = attributes.getDrawable(0)
        } else {

            val leftDrawable = attributes.getResourceId(0, -1)
            if (leftDrawable > 0) {

                mLeftIconDrawable = AppCompatResources.getDrawable(context, leftDrawable)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mRightIconDrawable = attributes.getDrawable(2)
        } else {
            val rightDrawable = attributes.getResourceId(2, -1)

            if (rightDrawable > 0) {

                mRightIconDrawable = AppCompatResources.getDrawable(context, rightDrawable)
            }
        }

        attributes.recycle()

        setTitle(mTitle)
        setSubTitle(mSubTitle)
        // INVISIBLE rather than GONE keeps the icon's slot in the layout, so the text does not
        // shift when an icon is missing.
        imgIcon.visibility = if (mLeftIconDrawable != null) View.VISIBLE else View.INVISIBLE
        imgIcon.setImageDrawable(mLeftIconDrawable)
        rightIcon.visibility = if (mRightIconDrawable != null) View.VISIBLE else View.INVISIBLE
        rightIcon.setImageDrawable(mRightIconDrawable)
        // Applies the XML or default tint even to a hidden icon, so a drawable set later is
        // already tinted.
        setLeftIconColor(mLeftTintColor)
        setRightIconColor(mRightTintColor)
    }

    fun setIconColor(@ColorInt color: Int) {
        setLeftIconColor(color)
        setRightIconColor(color)
    }

    fun setSubTitle(subTitle: String?) {

        mSubTitle = subTitle
        textSubTitle.text = subTitle
        // An empty string counts the same as null: "" gives GONE and "a" gives VISIBLE.
        textSubTitle.visibility = if (subTitle != null && subTitle.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setTitle(title: String?) {

        mTitle = title
        textTitle.text = title
        // Same rule as setSubTitle, checked on the stored mTitle.
        textTitle.visibility = if (!mTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
