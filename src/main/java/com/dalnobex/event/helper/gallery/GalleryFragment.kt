/*
 * Shows a full-screen dialog that pages through a list of product images and is closed only by its
 * back image. newInstance packs the title, start position and images into the arguments bundle.
 * onCreate reads them back into fields, using an empty list and position 0 when they are missing.
 * onViewCreated then binds the views, gives the images to the pager adapter, sets the indicator
 * count to the list size and jumps to the start page. A page-change listener keeps the indicator's
 * selected dot in step with the pager.
 */
package com.dalnobex.event.helper.gallery

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.event.dao.model.product.ProductImage
import com.dalnobex.event.ui.base.BaseDialogFragment
import com.dalnobex.iadc102019.R
import com.rd.PageIndicatorView
import java.util.Collections

class GalleryFragment : BaseDialogFragment() {
    private lateinit var imgBack: AppCompatImageView
    private lateinit var textTitle: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var mPageIndicatorView: PageIndicatorView
    private lateinit var layoutHeader: ViewGroup
    /**
     * Holds the images only after onCreate reads the arguments. Its size becomes the indicator
     * count, so it must be set before initView runs.
     */
    private var mProductImageList: List<ProductImage> = Collections.emptyList()
    private var mTitle: String? = null
    private var mSelectedPosition: Int = 0

    companion object {

        const val PRODUCT_IMAGES_KEY = "product_images_key"
        const val PI_SELECTED_POSITION_KEY = "pi_selected_position"
        const val TITLE_KEY = "pi_title_key"

        @JvmStatic
        fun newInstance(title: String?, pictures: List<ProductImage>, selectedPosition: Int = 0): GalleryFragment {
            val fragment = GalleryFragment()
            val args = Bundle().apply {
                putString(TITLE_KEY, title)
                putInt(PI_SELECTED_POSITION_KEY, selectedPosition)
                // The bundle stores only ArrayList, so the list passed in is copied into one.
                putParcelableArrayList(PRODUCT_IMAGES_KEY, ArrayList<ProductImage>(pictures))
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing list becomes an empty one, so the pager and indicator get a count of 0
            // instead of a null.
            mProductImageList = it.getParcelableArrayList<ProductImage>(PRODUCT_IMAGES_KEY) ?: Collections.emptyList()
            this.mTitle = it.getString(TITLE_KEY)
            this.mSelectedPosition = it.getInt(PI_SELECTED_POSITION_KEY, 0)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(baseActivity, R.style.MyDialogFragment_FullScreen)
        // With both flags false, neither an outside touch nor the back key closes the dialog. Only
        // the back image's click listener in initView dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window?.apply {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            requestFeature(Window.FEATURE_NO_TITLE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            }
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_photo_pager, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The listener is built with the fragment but registered only in initView. It reads
     * mPageIndicatorView, which is assigned there first, so it must not be attached any earlier.
     */
    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            // The pager index is passed straight through, so page 2 lights dot 2 out of the count
            // set in initView.
            mPageIndicatorView.setSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }

    override fun onStart() {
        super.onStart()
        // On each start the dialog window is stretched to fill the screen in both directions. The
        // !! throws if the dialog has no window.
        dialog?.run {
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }


    /**
     * Called from onViewCreated, so every lateinit view is bound before the back click or page
     * listener can use it.
     */
    private fun initView(view: View) {
        imgBack = view.findViewById(R.id.img_back)
        textTitle = view.findViewById(R.id.text_brand_name)
        viewPager = view.findViewById(R.id.view_pager)
        layoutHeader = view.findViewById(R.id.layout_header)
        mPageIndicatorView = view.findViewById(R.id.pageIndicatorView)
        mPageIndicatorView.setSelectedColor(baseActivity.primaryColor)
        textTitle.text = mTitle
        val adapter = ImagePagerAdapter(childFragmentManager)
        adapter.apply {
            imgScaleType = ImageView.ScaleType.FIT_CENTER
            isZoomEnabled = true
            addTitles(mProductImageList)
        }
        viewPager.adapter = adapter
        // One dot per image: for example, 5 images give 5 dots for positions 0 to 4.
        mPageIndicatorView.setCount(mProductImageList.size)
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Passing false jumps without animation. The listener is added just before this, so a
        // selection change caused by the jump can reach the indicator.
        viewPager.setCurrentItem(mSelectedPosition, false)
        imgBack.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
