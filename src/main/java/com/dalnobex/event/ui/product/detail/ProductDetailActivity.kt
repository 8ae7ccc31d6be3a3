/*
 * Shows one product's details. The product id and an optional "my product" action come from the
 * launching intent, and onApplyTheme builds the image pager and asks the presenter to load the
 * product. The presenter then calls back onBindProductDetail, favoriteUpdated or
 * deleteProductSuccess. Binding fills the name, category, collapsible description, image pager
 * with page indicator, exhibitor card and favorite star, then rebuilds the options menu so the
 * delete item and first-run tutorials can depend on the loaded product. The pager adapter must
 * exist before the load is requested, because binding adds the images to it.
 */
package com.dalnobex.event.ui.product.detail

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageButton
import android.widget.TextView
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.dalnobex.event.custom.CardInfoView
import com.dalnobex.event.custom.ExpandableTextView
import com.dalnobex.event.custom.fab.FloatingTextButton
import app.auth.EventInfo
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.dao.model.product.ProductImage
import com.dalnobex.event.helper.gallery.GalleryActivity
import com.dalnobex.event.helper.gallery.GalleryFragment
import com.dalnobex.event.helper.recyclerview.TextViewClickMovement
import com.dalnobex.iadc102019.R
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.rd.PageIndicatorView

class ProductDetailActivity : BaseActivity(), ProductDetailContract.ProductDetailView {

    companion object {

        private val TAG = ProductDetailActivity::class.java.simpleName

        /**
         * When the launching intent carries this action, ownership can unlock the edit button and
         * delete item, and a logged-in user loses the favorite star.
         */
        const val MY_PRODUCT_INTENT_ACTION = "com.dalnobex.iadc102019.MY_PRODUCT_INTENT_ACTION"

        /**
         * Request code for the edit screen, checked in onActivityResult to trigger a reload.
         */
        private const val REQ_UPDATE_PROD = 10
    }

    private lateinit var viewPager: ViewPager

    private lateinit var textProdName: TextView

    private lateinit var layoutCategory: CardInfoView

    private lateinit var textDescription: ExpandableTextView

    private lateinit var textShowMore: TextView

    /**
     * Collapsed line limit of the description, read from the layout in onCreate before any expand
     * call, and compared with the real line count to decide whether "show more" appears.
     */
    private var maxLines: Int = 0

    private lateinit var btnFav: ImageButton

    lateinit var exhibitorLayout: ViewGroup

    private lateinit var fabEdit: FloatingTextButton

    private var presenter: ProductDetailContract.ProductDetailPresenter? = null

    private var productDetail: ProductDetail? = null

    private var exProductId: Int = 0

    private var productPagerAdapter: ProductPagerAdapter? = null

    private var dialogFragment: GalleryFragment? = null

    private var isMyProductIntent = false

    private var favorite = false

    private lateinit var pageIndicatorView: PageIndicatorView

    /**
     * Only page selection matters here: it keeps the dot indicator in step with swipes.
     */
    private val onPageChangeListener = object: ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            pageIndicatorView.onPageSelected(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_detail)

        setUpToolbar(findViewById(R.id.toolbar))

        viewPager = findViewById(R.id.view_pager)
        viewPager.addOnPageChangeListener(onPageChangeListener)
        btnFav = findViewById(R.id.btn_fav)
        btnFav.setOnClickListener { onFavClick() }

        fabEdit = findViewById(R.id.fab_edit)
        fabEdit.setOnClickListener { onClickEditProduct() }

        pageIndicatorView = findViewById(R.id.page_indicator_view)
        textProdName = findViewById(R.id.text_prod_name)
        layoutCategory = findViewById(R.id.layout_category)
        textDescription = findViewById(R.id.text_description)

        textShowMore = findViewById(R.id.text_show_more)
        textShowMore.setOnClickListener { onClickShowMore() }

        exhibitorLayout = findViewById(R.id.exhibitor_layout) as ViewGroup
        exhibitorLayout.setOnClickListener { onClickExhibitor(it) }

        maxLines = textDescription.maxLines

        // All views must be looked up before this call, since later callbacks use the lateinit
        // fields.
        handleIntent(intent)
    }

    /**
     * Also reached from onActivityResult, which re-sends this screen's own intent with
     * FLAG_ACTIVITY_SINGLE_TOP so the existing instance reloads instead of stacking a copy.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * Recomputes the mode flag and product id for each delivered intent. Extras without
     * "product_id" give -1, which closes the screen with a toast.
     */
    private fun handleIntent(intent: Intent){
        val action = intent.action
        isMyProductIntent = !TextUtils.isEmpty(action) && action == MY_PRODUCT_INTENT_ACTION

        val bundle = intent.extras
        if (bundle != null) {
            exProductId = bundle.getInt("product_id", -1)
        }

        if (exProductId == -1) {
            showToastMessage("Failed to open detail")
            finish()
            return
        }

        getAppEditionDetail()
    }

    override fun onPause() {
        super.onPause()
        dialogFragment?.dismiss()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        fabEdit.setCardBackgroundColor(mActionColor)
        textShowMore.setTextColor(mPrimaryColor)
        pageIndicatorView.setSelectedColor(mPrimaryColor)

        // A fresh adapter is built on every theme application, so images reappear only after the
        // next bind.
        val fragmentManager = supportFragmentManager
        productPagerAdapter = ProductPagerAdapter(fragmentManager)
        productPagerAdapter?.setPrimaryColor(mPrimaryColor)
        viewPager.adapter = productPagerAdapter

        // The presenter is created once and reused on later theme applications.
        if (presenter == null) {
            presenter = ProductDetailPresenter(this)
        }

        presenter?.loadProductDetail(appEditionId, exProductId)
    }

    /**
     * Filled amber star when favorite, grey outline otherwise.
     */
    private fun invalidateFavorite(){
        btnFav.setImageDrawable(ContextCompat.getDrawable(
                this,
                if(favorite) R.drawable.ic_star_amber_600_24dp else R.drawable.ic_star_border_grey_600_24dp))
    }

    /**
     * Guests get a non-cancelable prompt that leads to login. A signed-in user adds a favorite
     * immediately, with no dialog, but only once the product and its category id are loaded.
     * Removing asks for confirmation first and falls back to id 0 for missing values.
     */
    private fun onFavClick(){
        val dialog: Dialog?
        if(editionPreferences.isGuestUser){
            dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.guest_fav_prompt_msg)
                    .setPositiveButton(R.string.str_continue){ _, _ ->
                        LoginActivity.start(this)
                    }.setNegativeButton(R.string.cancel, null)
                    .create()
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
        }else{
            if(!favorite){
                val product = productDetail ?: return
                val categoryId = product.productCategoryId ?: return
                presenter?.toggleFavoriteProduct(product.exhibitorProductId, categoryId, true)
                return
            }
            dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                    .setTitle(getString(R.string.confirmation))
                    .setMessage(getString(R.string.remove_from_fav))
                    .setPositiveButton(R.string.remove) { _, _ ->
                        presenter?.toggleFavoriteProduct(productDetail?.exhibitorProductId ?: 0, productDetail?.productCategoryId ?: 0, false)
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
        }
        dialog.show()
    }

    /**
     * Each handled item still falls through to the superclass result. Home sets RESULT_OK before
     * finishing so the caller can react.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.item_delete -> {
                val dialog = AlertDialog.Builder(this, R.style.AlertDialogTheme_Remove)
                        .setTitle(R.string.confirmation)
                        .setMessage(R.string.product_delete_confirm)
                        .setPositiveButton(R.string.delete){ _, _ ->
                            presenter?.deleteProduct(productDetail!!)
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
            R.id.item_edit -> onClickEditProduct()
            R.id.item_fav -> onFavClick()
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQ_UPDATE_PROD && resultCode == Activity.RESULT_OK)
        {
            //reloading activity to have the updated data
            val intent = Intent(getIntent())
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }
    }

    /**
     * Stores the product and favorite state, then sets visibility. Example: owned product opened
     * with the "my product" action by a logged-in user gives a visible edit button and a hidden
     * star. Opened without that action, the edit button is gone and the star shows.
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, now with productDetail set.
     */
    override fun onBindProductDetail(productDetail: ProductDetail) {
        this.productDetail = productDetail
        favorite = productDetail.isFavorite
        val isOwnedByUser = productDetail.isOwnedByUser
        fabEdit.visibility = if (isOwnedByUser && isMyProductIntent) View.VISIBLE else View.GONE
        btnFav.visibility = if(isLoggedIn && isMyProductIntent) View.GONE else View.VISIBLE
        invalidateFavorite()
        invalidateOptionsMenu()
        textProdName.text = productDetail.name
        layoutCategory.setTitle(productDetail.productCategory!!.name)
        layoutCategory.setIconColor(mPrimaryColor)

        textDescription.text = productDetail.description
        textDescription.movementMethod = TextViewClickMovement(this, null)
        // Line count is only known after layout, so the check waits for the next pre-draw and
        // removes itself so it runs once. Example: maxLines 4 and a description laid out in 6
        // lines makes "show more" visible; 3 lines hides it.
        textDescription.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                textDescription.viewTreeObserver.removeOnPreDrawListener(this)
                textShowMore.visibility = if (textDescription.lineCount <= maxLines) View.GONE else View.VISIBLE
                return true
            }
        })

        val productImages = productDetail.images
        // With no images, a single blank ProductImage gives the pager one placeholder page while
        // the indicator count is set to 0.
        if (productImages != null && productImages.isNotEmpty()) {
            pageIndicatorView.count = productImages.size
            productPagerAdapter?.addItems(productImages)
        } else {
            val values = ArrayList<ProductImage>()
            values.add(ProductImage())
            productPagerAdapter?.addItems(values)
            pageIndicatorView.count = 0
        }
        // View.post defers the exhibitor card binding to a later pass of the UI thread's message
        // queue.
        exhibitorLayout.post(ExhibitorBindTask(this, productDetail))
    }

    override fun favoriteUpdated(favorite: Boolean, message: String) {
        this.favorite = favorite
        invalidateFavorite()
    }

    override fun deleteProductSuccess() {
        showToastMessage(R.string.product_deleted)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Before the product loads, the menu is inflated with its default visibility and no tutorial
     * starts. After binding, delete shows only for an owned product in "my product" mode.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_prod_detail, menu)
        productDetail?.let {
            val isOwnedByUser = it.isOwnedByUser

            menu.findItem(R.id.item_delete)?.isVisible = isMyProductIntent && isOwnedByUser

            initToolTips()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Builds at most two targets. The edit target is added only if its tutorial has not been shown
     * and the edit button is visible, which needs a prior bind. The favorite target is added only
     * if its tutorial has not been shown and the screen is not in "my product" mode. The sequence
     * starts only when a target exists, and the targets carry ids 1 and 2.
     */
    private fun initToolTips() {
        val tapTargets = ArrayList<TapTarget>()

        if (!appPreferenceManager.isEditButtonTutorialShown) {
            if (fabEdit.visibility == View.VISIBLE)
                tapTargets.add(TapTarget.forView(fabEdit, "Edit Product", "Tap Edit Product button to update your product").cancelable(false)
                        .drawShadow(false).titleTextColorInt(Color.WHITE).descriptionTextColorInt(Color.WHITE).outerCircleColorInt(mPrimaryColor)
                        .titleTextDimen(R.dimen.text_font_size_sm)
                        .tintTarget(false)
                        .id(1))
        }

        if(!appPreferenceManager.isFavProdTutorialShown){
            if(!isMyProductIntent)
                tapTargets.add(TapTarget.forView(btnFav, "Add Favorite", "Tap Star button to Add Product as your Favorite").cancelable(false)
                        .drawShadow(false).titleTextColorInt(Color.WHITE).descriptionTextColorInt(Color.WHITE).outerCircleColorInt(mPrimaryColor)
                        .titleTextDimen(R.dimen.text_font_size_sm)
                        .tintTarget(false)
                        .id(2))
        }

        if (tapTargets.size > 0)
            TapTargetSequence(this).targets(tapTargets).listener(ProductDetailSequenceListener(this)).start()
    }

    /**
     * Opens the editor for the same product id. A RESULT_OK under REQ_UPDATE_PROD reloads this
     * screen.
     */
    private fun onClickEditProduct(){
        val bundle = Bundle()
        bundle.putInt("product_id", exProductId)
        val intent = Intent(this, AddProductActivity::class.java)
        intent.action = "com.dalnobex.iadc102019.UPDATE_PRODUCT"
        intent.putExtras(bundle)
        startActivityForResult(intent, REQ_UPDATE_PROD)
    }

    /**
     * Toggles the description and keeps the label text opposite to the current state.
     */
    private fun onClickShowMore() {
        if (textDescription.isExpanded()) {
            textDescription.collapse()
            textShowMore.setText(R.string.show_more)
        } else {
            textDescription.expand()
            textShowMore.setText(R.string.show_less)
        }
    }

    /**
     * Does nothing until the product is loaded. A missing exhibitor id is sent as 0, and the
     * clicked card's exhibitor image is the shared element for the transition.
     */
    private fun onClickExhibitor(view: View) {
        val product = productDetail
        if (product != null) {
            val bundle = Bundle()
            bundle.putInt("exhibitor_id", product.exhibitorId ?: 0)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view.findViewById(R.id.img_exhibitor), getString(R.string.transition_exhibitor_icon))
            navigateTo(ExhibitorDetailActivity::class.java, bundle, options, 12)
        }
    }

    /**
     * Opens the full gallery at the pager's current page, but only when real images exist, so
     * tapping the placeholder page does nothing. The cast requires the images list to be a
     * java.util.ArrayList at runtime.
     */
    fun onViewPagerItemClick() {
        val product = productDetail
        if (product != null) {
            val title = product.name
            val productImages = product.images
            if (productImages != null && !productImages.isEmpty()) {
                val intent = Intent(this, GalleryActivity::class.java)
                val bundle = Bundle()

                bundle.putString("pi_title_key", title)
                bundle.putInt("pi_selected_position", viewPager.currentItem)
                bundle.putParcelableArrayList("product_images_key", productImages as java.util.ArrayList<out Parcelable>)

                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    private class ProductPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Starts empty and is only replaced with a non-null list, so getCount can assert non-null.
         */
        private var productImages: List<ProductImage>? = ArrayList()

        private var primaryColor: Int = 0

        /**
         * Replaces the whole list and refreshes the pager. The caller passes either the product's
         * images or a one-item placeholder list.
         */
        fun addItems(productImages: List<ProductImage>) {
            this.productImages = productImages
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return productImages!!.size
        }

        /**
         * FragmentPagerAdapter tags its cached fragments by this id, so tying it to the image
         * object's identity means a newly supplied list gets new page fragments instead of reusing
         * old ones.
         */
        override fun getItemId(position: Int): Long {
            return System.identityHashCode(productImages!![position]).toLong()
        }

        /**
         * Each page fragment gets the stored color, so setPrimaryColor has to be called before
         * pages are created, as onApplyTheme does.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = ProductImageFragment.newInstance(productImages!![position])
            fragment.setPrimaryColor(primaryColor)
            return fragment
        }

        fun setPrimaryColor(primaryColor: Int) {
            this.primaryColor = primaryColor
        }
    }
}
