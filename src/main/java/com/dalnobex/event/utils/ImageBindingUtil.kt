/*
 * Extension functions on ImageView, in two groups. The tint functions use tint lists or a color
 * filter depending on the API level. The binding functions load a URL into the view with Glide as
 * a gif, a plain bitmap, a bitmap with caller options, or a bitmap with a grey placeholder and
 * centre crop.
 */
package com.dalnobex.event.utils

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.annotation.ColorInt
import android.support.v4.widget.ImageViewCompat
import android.widget.ImageView
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

fun ImageView.setTintColor(@ColorInt color: Int) {
    // API 21 and up set an image tint list; older versions filter the image drawable itself.
    if (Build.VERSION.SDK_INT >= 21) {
        // A single-color list applies the same tint in every view state.
        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
    } else {
        colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}

fun ImageView.applyImageColorState(selectedColor: Int, unselectedColor: Int) {
    if (Build.VERSION.SDK_INT >= 21) {
        // A state list uses the first entry whose states all hold. Here the empty array matches
        // any state and acts as the unselected fallback. The older branch lists -state_selected
        // instead, which matches only when the view is not selected.
        imageTintList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        IntArray(0)
                ),
                intArrayOf(
                        selectedColor,
                        unselectedColor
                )
        )
    } else {
        ImageViewCompat.setImageTintList(this,
                ColorStateList(
                        arrayOf(
                                intArrayOf(android.R.attr.state_selected),
                                intArrayOf(-android.R.attr.state_selected)
                        ),
                        intArrayOf(
                                selectedColor,
                                unselectedColor
                        )
                ))
    }
}

// Loads a gif image from the given URL into this ImageView
fun ImageView.onBindGifImage(url: String?) {
    // into(this) makes this view the target, replacing any earlier Glide load still pending for
    // it.
    Glide.with(context).asGif().load(url).into(this)
}

// Loads the given URL as a static image using the given request options
fun ImageView.onBindThumbnailImage(url: String?, requestOptions: RequestOptions) {
    // The caller's requestOptions supply placeholder, transforms and caching for this load.
    Glide.with(context).asBitmap().load(url).apply(requestOptions).into(this)
}

fun ImageView.onBindImage(url: String?) {
    Glide.with(context).asBitmap().load(url).into(this)
}

fun ImageView.onBindThumbnailImage(url: String?) {
    // A light grey placeholder shows until the bitmap arrives. centerCrop then fills the view,
    // cropping whatever overflows.
    Glide.with(context).asBitmap().load(url)
            .apply(RequestOptions().placeholder(ColorDrawable(Color.LTGRAY)).centerCrop()).into(this)
}
