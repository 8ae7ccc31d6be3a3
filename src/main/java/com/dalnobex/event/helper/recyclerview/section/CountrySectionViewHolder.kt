/*
 * Binds one country section header in a RecyclerView. The adapter fills the public count and name
 * text views directly, while onBindFlagImage loads the same flag URL twice through Glide: once as
 * a sharp image and once blurred as the backdrop.
 */
package com.dalnobex.event.helper.recyclerview.section

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.utils.BlurTransformation
import com.dalnobex.iadc102019.R

class CountrySectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var textCount: TextView = view.findViewById<AppCompatTextView>(R.id.text_count)
    private var imgFlag: ImageView = view.findViewById<AppCompatImageView>(R.id.img_flag)
    var imgBgFlag: ImageView = view.findViewById<AppCompatImageView>(R.id.img_bg_flag)
    var textCountryName: TextView = view.findViewById<AppCompatTextView>(R.id.text_title)

    /**
     * Both requests decode at 100x50 pixels. fitCenter keeps the whole flag visible in the small
     * image, while centerCrop fills the background view before the blur transformation runs.
     */
    fun onBindFlagImage(context: Context, url: String?) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions().override(100, 50).fitCenter())
                .into(imgFlag)

        // Blurred copy of the flag used as the section background
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(RequestOptions().override(100, 50).centerCrop()
                        .transform(BlurTransformation()))
                .into(imgBgFlag)

    }
}
