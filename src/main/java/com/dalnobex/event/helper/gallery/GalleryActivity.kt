/*
 * Shows a swipeable gallery of the product images passed in the launching intent. onCreate binds
 * the views and reads the image list, title and start position from the extras. onApplyTheme then
 * builds the pager adapter from that list, colours the page indicator and opens at the chosen
 * image. onApplyTheme uses the views bound in onCreate, so it must not run before them.
 */
package com.dalnobex.event.helper.gallery

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import app.auth.EventInfo
import com.dalnobex.event.dao.model.product.ProductImage
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.iadc102019.R
import com.rd.PageIndicatorView

class GalleryActivity : BaseActivity() {

    private lateinit var viewPager: ViewPager
    private lateinit var mPageIndicatorView: PageIndicatorView
    private var mProductImageList: List<ProductImage> = emptyList()
    private var mSelectedPosition: Int = 0

    companion object

    private val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // do nothing
        }

        override fun onPageSelected(position: Int) {
            // Keeps the dot indicator on the same page as the pager after each swipe.
            mPageIndicatorView.setSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            // do nothing
        }
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        mPageIndicatorView.selectedColor = getPrimaryColor()

        val adapter = ImagePagerAdapter(supportFragmentManager)
        adapter.imgScaleType = ImageView.ScaleType.FIT_CENTER
        adapter.isZoomEnabled = true
        adapter.addTitles(mProductImageList)
        viewPager.adapter = adapter
        // The number of indicator dots matches the image count; with no images, both the pager and
        // the indicator are empty.
        mPageIndicatorView.count = mProductImageList.size
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Jumps without animation; ViewPager clamps a position outside the list, so 5 with three
        // images opens the last one.
        viewPager.setCurrentItem(mSelectedPosition, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        setUpToolbar(findViewById<Toolbar>(com.dalnobex.iadc102019.R.id.toolbar))
        viewPager = findViewById(com.dalnobex.iadc102019.R.id.view_pager)
        mPageIndicatorView = findViewById(com.dalnobex.iadc102019.R.id.pageIndicatorView)

        var title: String? = null
        val bundle: Bundle? = intent.extras

        if (bundle != null) {
            // A missing key yields an empty list rather than null.
            mProductImageList = bundle.getParcelableArrayList("product_images_key") ?: emptyList()
            title = bundle.getString("pi_title_key")
            mSelectedPosition = bundle.getInt("pi_selected_position", 0)
        }

        setTitle(title)
        getAppEditionDetail()
    }
}
