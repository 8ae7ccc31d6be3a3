/*
 * Pages through a list of images of any type, creating each page's ImageFragment only when the
 * pager asks for that position.
 */
package com.dalnobex.event.helper.gallery

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.widget.ImageView

/**
 * One ImageFragment page per image, with the scale type and zoom set here.
 */
class ImagePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var imgScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var isZoomEnabled = false
    private var images: List<Any> = emptyList()

    /**
     * Replaces the list rather than appending; notifyDataSetChanged makes the pager recount its
     * pages.
     */
    fun addTitles(images: List<Any>) {
        this.images = images
        notifyDataSetChanged()
    }

    override fun getCount() = images.size

    /**
     * Scale type and zoom are copied when a page is created, so later changes reach only pages
     * built afterwards.
     */
    override fun getItem(position: Int): Fragment = ImageFragment.createImageFragment().apply {
        scaleType = imgScaleType
        zoomEnabled = isZoomEnabled
        setImageDetail(images[position])
    }
}
