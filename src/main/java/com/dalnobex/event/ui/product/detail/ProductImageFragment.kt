/*
 * Shows one ProductImage as a page of the product detail pager. newInstance stores the image in
 * the arguments under KEY_IMAGE, and onCreateView reads it back and loads its path with Glide.
 * setPrimaryColor must be called before the view is created. primaryColor is not kept in the
 * arguments, so a recreated fragment gets its image back but keeps 0 until the colour is set
 * again.
 */
package com.dalnobex.event.ui.product.detail

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.dao.model.product.ProductImage
import com.dalnobex.iadc102019.R

/**
 * One page of the product detail's image pager; a tap opens the gallery.
 */
class ProductImageFragment : Fragment() {

    private var primaryColor = 0

    fun setPrimaryColor(color: Int) {
        primaryColor = color
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_image_item_view, container, false)
        val image = arguments?.getParcelable<ProductImage>(KEY_IMAGE)
        // The primary colour fills the page until the image arrives, and stays when there is none.
        Glide.with(this).asBitmap().load(image?.path)
            .apply(RequestOptions().placeholder(ColorDrawable(primaryColor)))
            .into(view.findViewById<ImageView>(R.id.img_pic))
        // Taps do nothing unless the host is a ProductDetailActivity.
        view.setOnClickListener { (activity as? ProductDetailActivity)?.onViewPagerItemClick() }
        return view
    }

    companion object {
        private const val KEY_IMAGE = "product_image"

        /**
         * The image goes into the arguments so that it survives the fragment being recreated.
         */
        fun newInstance(image: ProductImage) = ProductImageFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_IMAGE, image) }
        }
    }
}
