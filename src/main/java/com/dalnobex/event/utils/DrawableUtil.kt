/*
 * Builds and adjusts Drawables and bitmaps: rounded and stroked rectangles, ovals, a layered
 * progress drawable, a rotating wrapper, tints, and a bitmap with drawn text. Builders create a
 * new drawable on each call. Methods that change a drawable they were given, or one loaded from
 * resources, call mutate() first, so the change does not reach other drawables sharing that
 * resource state. addTextToBitmap, getThemeDrawable and the tint methods return null instead of a
 * drawable on failure or on an unsupported type.
 */
package com.dalnobex.event.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.support.annotation.ColorInt
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.Gravity

import com.dalnobex.iadc102019.R

object DrawableUtil {
    private val TAG = "DrawableUtil"


    /**
     * Decodes the resource and copies it into a mutable bitmap so a Canvas can draw on it. It then
     * draws mText in grey with a dark shadow. Any exception, including the one raised when
     * decoding gives no bitmap, yields null.
     */
    @JvmStatic
    fun addTextToBitmap(mContext: Context, drawableResId: Int, mText: String): Bitmap? {
        try {
            val resources = mContext.resources
            val scale = resources.displayMetrics.density
            val bitmap = BitmapFactory.decodeResource(resources, drawableResId)

            var bitmapConfig = bitmap.config
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            val bitmapMutable = bitmap.copy(bitmapConfig!!, true)

            val canvas = Canvas(bitmapMutable)
            // new antialised Paint
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            // text color - #6E6E6E
            paint.color = Color.rgb(110, 110, 110)
            // text size in pixels
            paint.textSize = (12 * scale).toInt().toFloat()
            // text shadow
            paint.setShadowLayer(1f, 0f, 1f, Color.DKGRAY)

            // draw text to the Canvas
            val bounds = Rect()
            paint.getTextBounds(mText, 0, mText.length, bounds)
            // Integer division happens before the float multiply. Width 200, text 50 and scale 2
            // give 150 / 6 = 25, then 50px.
            val x = (bitmapMutable.width - bounds.width()) / 6 * scale
            val y = (bitmapMutable.height + bounds.height()) / 5 * scale

            canvas.drawText(mText, x, y, paint)

            return bitmapMutable
        } catch (e: Exception) {
            return null
        }

    }


    /**
     * All eight cornerRadii entries, an x and a y radius for each of the four corners, get
     * topRadius, so every corner is rounded alike.
     */
    @JvmStatic
    fun createRoundRectDrawable(topRadius: Float, @ColorInt color: Int): Drawable {
        val bgDrawable = GradientDrawable()
        bgDrawable.shape = GradientDrawable.RECTANGLE
        bgDrawable.cornerRadii = floatArrayOf(topRadius, topRadius, topRadius, topRadius,
                topRadius, topRadius, topRadius, topRadius)
        bgDrawable.setColor(color)
        return bgDrawable
    }


    @JvmStatic
    fun createRoundRectDrawableWithStroke(topRadius: Float, @ColorInt color: Int, size: Int, @ColorInt strokeColor: Int): Drawable {
        val bgDrawable = GradientDrawable()
        bgDrawable.shape = GradientDrawable.RECTANGLE
        bgDrawable.cornerRadii = floatArrayOf(topRadius, topRadius, topRadius, topRadius,
                topRadius, topRadius, topRadius, topRadius)
        bgDrawable.setColor(color)
        // The stroke is set only when strokeColor is 0 or negative as a signed Int. Any color
        // whose alpha byte is 0x80 or more, such as an opaque color, is negative.
        if (strokeColor <= 0) {
            bgDrawable.setStroke(size, strokeColor)
        }
        return bgDrawable
    }


    @JvmStatic
    fun createRingDrawable(color: Int): Drawable {
        // Starts as a one-color gradient, then setColor replaces it with a solid fill, giving a
        // filled oval with no stroke.
        val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(color))
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(color)
        return drawable
    }


    @JvmStatic
    fun createStrokedDrawable(strokeSize: Int, strokeColor: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(Color.WHITE)
        drawable.setStroke(strokeSize, strokeColor)
        return drawable
    }


    @JvmStatic
    fun getThemeDrawable(context: Context, themeResId: Int): Drawable? {
        val typedValue = TypedValue()
        // The result of resolveAttribute is ignored. If the attribute is missing, resourceId stays
        // 0, getDrawable throws NotFoundException, and this is logged and returns null.
        context.theme.resolveAttribute(themeResId, typedValue, true)
        val drawableResId = typedValue.resourceId

        var drawable: Drawable? = null
        try {
            drawable = context.resources.getDrawable(drawableResId)
        } catch (e: Resources.NotFoundException) {
            Log.w(TAG, "Not found drawable resource by id: $drawableResId")
        }

        return drawable
    }

    @JvmStatic
    fun getButtonDrawable(context: Context, isTransparent: Boolean): Drawable? {
        val backgroundColor: Int
        // isTransparent picks the darker grey 800, otherwise grey 400. The color is used only for
        // the 1px stroke below.
        if (isTransparent) {
            backgroundColor = ContextCompat.getColor(context, R.color.md_grey_800)
        } else {
            backgroundColor = ContextCompat.getColor(context, R.color.md_grey_400)
        }

        val drawable = ContextCompat.getDrawable(context, R.drawable.login_button_shape)
        // Returns null or a non-gradient drawable unchanged. A gradient is mutated before its
        // stroke is set, so the shared login_button_shape state is left untouched.
        return if (drawable !is GradientDrawable) {
            drawable
        } else {
            val gradientDrawable = drawable.mutate() as GradientDrawable
            gradientDrawable.setStroke(1, backgroundColor)
            gradientDrawable
        }
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        if (drawable == null) {
            return null
        }

        // Only a GradientDrawable is recolored. Any other type gives null, not the original
        // drawable.
        return if (drawable is GradientDrawable) {
            val gradientDrawable = drawable.mutate() as GradientDrawable
            gradientDrawable.setColor(color)
            gradientDrawable

        } else {
            null
        }

    }


    /**
     * Stacks a grey oval with two colored ovals wrapped in ClipDrawables that reveal from the
     * bottom upward as their level rises. The ids let a ProgressBar find each layer by
     * android.R.id; they are assigned by index, and layers draw in array order with the background
     * underneath.
     */
    @JvmStatic
    private fun createProgressDrawable(color: Int): Drawable {
        val shape = OvalShape()
        val drawable = ShapeDrawable(shape)
        drawable.paint.color = Color.parseColor("#E0E0E0")
        val secondaryProgressDrawable = ShapeDrawable(shape)
        secondaryProgressDrawable.paint.color = color
        val progressDrawable = ShapeDrawable(shape)
        progressDrawable.paint.color = color
        val clipDrawable = ClipDrawable(secondaryProgressDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL)
        val clipProgressDrawable = ClipDrawable(progressDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL)
        val layers = LayerDrawable(arrayOf(drawable, clipProgressDrawable, clipDrawable))
        layers.setId(0, android.R.id.background)
        layers.setId(1, android.R.id.secondaryProgress)
        layers.setId(2, android.R.id.progress)
        return layers
    }


    @JvmStatic
    fun getRotateDrawable(d: Drawable, angle: Int): Drawable {
        // Wraps d in a one-layer LayerDrawable whose draw rotates the canvas by angle degrees. The
        // pivot is half of d's width and height, which is d's centre when its bounds start at 0,0.
        // save and restore keep the rotation out of later drawing on the same canvas.
        return object : LayerDrawable(arrayOf(d)) {

            override fun draw(canvas: Canvas) {
                canvas.save()
                canvas.rotate(angle.toFloat(), d.bounds.width() / 2f, d.bounds.height() / 2f)
                super.draw(canvas)
                canvas.restore()
            }
        }
    }


    @JvmStatic
    private fun tintBitmapDrawable(drawable: Drawable?, color: Int): Drawable? {
        if (drawable == null) {
            return null
        }

        if (drawable is BitmapDrawable) {
            val bitmapDrawable = drawable.mutate() as BitmapDrawable
            // SRC_ATOP paints the color over the bitmap's pixels while keeping the bitmap's own
            // alpha, so transparent areas stay transparent.
            bitmapDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            return bitmapDrawable
        } else {
            return null
        }
    }


}
