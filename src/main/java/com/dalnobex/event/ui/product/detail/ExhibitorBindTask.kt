/*
 * Fills the exhibitor block of the product detail screen from the product's extras, and is run as
 * a Runnable against a ProductDetailActivity. It writes the exhibitor name, booth number and logo,
 * and tints the arrow icon with the activity's primary colour.
 */
package com.dalnobex.event.ui.product.detail

import android.content.res.ColorStateList
import android.support.v4.widget.ImageViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.iadc102019.R

internal class ExhibitorBindTask(private val activity : ProductDetailActivity,
                                 private val productDetail : ProductDetail) : Runnable{
    override fun run() {
        val exhibitor = productDetail.extras

        // Without extras the run does nothing, so the exhibitor views keep whatever the layout
        // already shows.
        if(exhibitor != null){
            ImageViewCompat.setImageTintList(activity.exhibitorLayout.findViewById<ImageView>(R.id.img_arrow), ColorStateList.valueOf(activity.mPrimaryColor))
            activity.findViewById<AppCompatTextView>(R.id.text_ex_name).text = exhibitor.catalogName
            activity.findViewById<AppCompatTextView>(R.id.text_booth).text = exhibitor.boothNumber
            // The logo is requested as a bitmap and tied to the exhibitor layout; the placeholder
            // drawable shows until the logo arrives.
            Glide.with(activity.exhibitorLayout)
                    .asBitmap()
                    .load(exhibitor.logo)
                    .apply(RequestOptions().placeholder(R.drawable.exhibitor_place_holder))
                    .into(activity.findViewById<AppCompatImageView>(R.id.img_exhibitor))
        }
    }

}
