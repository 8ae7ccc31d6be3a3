/*
 * Shows one image in an ImageView, loaded with Glide from a URL built from a ProductImage path.
 * The caller sets scaleType, zoomEnabled and the image detail on the fragment object before its
 * view is created, because onCreateView and onViewCreated read them. None of these values go into
 * the arguments bundle. When zoom is on, touches on the root view feed a ScaleGestureDetector, and
 * its listener scales the image between 1x and 3x.
 */
package com.dalnobex.event.helper.gallery

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.product.ProductImage
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.iadc102019.R

class ImageFragment : BaseFragment(), View.OnTouchListener {
    /**
     * Any value other than a ProductImage leaves the path null when the image loads.
     */
    private var imageDetail: Any? = null
    private var mScaleGestureDetector: ScaleGestureDetector? = null
    private lateinit var imgView: ImageView
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var zoomEnabled: Boolean = false

    companion object {
        fun createImageFragment(): ImageFragment {
            val args = Bundle()
            val fragment = ImageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.layout_image_item_view, container, false)
        imgView = view.findViewById(R.id.img_pic)
        if (zoomEnabled) {
            // mScaleFactor is declared further down, but it is set when the fragment is
            // constructed, so it already holds 1.1 here. The listener gets its own copy.
            val scaleListener = ScaleListener(imgView, mScaleFactor)
            mScaleGestureDetector = ScaleGestureDetector(baseActivity, scaleListener)
            view.setOnTouchListener(this)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        mScaleGestureDetector?.onTouchEvent(event)
        // Every touch is consumed, so the detector receives the whole pinch gesture.
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var path: String? = null
        if (imageDetail is ProductImage) {
            path = (imageDetail as ProductImage).path
        }
        imgView.scaleType = scaleType
        val url = ApiService2.resolveUrl(appPreferenceManager, path)
        Glide.with(baseActivity)
                .asBitmap()
                .load(url).into(imgView)
    }

    fun setImageDetail(imageDetail: Any) {
        this.imageDetail = imageDetail
    }

    private val mScaleFactor = 1.1f

    /**
     * The listener keeps its own running factor, starting at 1.1. The first pinch therefore
     * multiplies from 1.1, not from 1.
     */
    private inner class ScaleListener internal constructor(private val mImageView: ImageView, private var mScaleFactor: Float) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            mScaleFactor *= scaleGestureDetector.scaleFactor

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(1f, Math.min(mScaleFactor, 3.0f))

            mImageView.scaleX = mScaleFactor
            mImageView.scaleY = mScaleFactor
            return true
        }
    }
}
