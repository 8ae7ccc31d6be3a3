/*
 * Shows the current exhibitor's own products in a refreshable, searchable and sortable list. The
 * activity handles views and menus, and a MyProductListContract presenter does the loading. The
 * presenter is created once, attached on every resume and detached on destroy. Its callbacks first
 * store the exhibitor id through onBindMyExhibitorDetail, then deliver the sorted data through
 * onBindProductList. User actions such as refreshing, sorting, opening or editing a product and
 * toggling its publish state go back to the presenter or start another activity with
 * REQ_UPDATE_PROD.
 */
package com.dalnobex.event.ui.product.userlist

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.dalnobex.iadc102019.R.id as ResourceIds
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.custom.fab.FloatingTextButton
import app.auth.EventInfo
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.event.ui.product.terms.ProductTermsActivity
import com.dalnobex.event.ui.product.userlist.adapter.MyProductListAdapter
import com.dalnobex.event.ui.product.userlist.adapter.MyProductSectionAdapter
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class MyProductListActivity : BaseActivity(), MyProductListContract.View, OnItemViewClickListener {

    /**
     * The listener checks, on every scroll, whether item 0 is fully visible. For example, if the
     * first fully visible position is 3, swipe is disabled. The update is posted so it runs after
     * the current scroll pass.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val isTopDisplay = linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
            // Pull-to-refresh is only allowed while the list is scrolled to the top
            recyclerView.post { swipeRefreshLayout.isEnabled = isTopDisplay }
        }
    }

    /**
     * This is nullable, so every call uses a safe call and does nothing until onCreate has built
     * the presenter.
     */
    private var presenter: MyProductListContract.Presenter? = null
    /**
     * This stays 0 until onBindMyExhibitorDetail supplies an id, and it becomes 0 again if that id
     * is null.
     */
    private var userExhibitorId = 0
    /**
     * This holds the id of the chosen sort menu item and is passed on every list request, so
     * refreshes keep the current order.
     */
    private var sortByType = R.id.sort_by_alphabet

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    var searchItem: MenuItem? = null
    @JvmField var myProductListAdapter: MyProductListAdapter? = null
    lateinit var fabAdd: FloatingTextButton
    lateinit var emptyLayout: EmptyStateLayout
    lateinit var recyclerView: RecyclerView

    var refreshItem: MenuItem? = null

    /**
     * This wraps myProductListAdapter. Search filtering goes to whichever of the two adapters
     * matches the one currently attached.
     */
    @JvmField var myProductSectionAdapter: MyProductSectionAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        setUpToolbar(findViewById(ResourceIds.toolbar))

        swipeRefreshLayout = findViewById(ResourceIds.swipe_refresh)
        recyclerView = findViewById(ResourceIds.recycler_view)
        emptyLayout = findViewById(ResourceIds.empty_layout)

        fabAdd = findViewById(ResourceIds.fab_add)
        // When the terms preference says not to show again, the button opens AddProductActivity,
        // otherwise it opens ProductTermsActivity. The no-internet toast does not prevent the
        // navigation that follows it.
        fabAdd.setOnClickListener {
            if (editionPreferences.termsNoShowAgain) {
                if (!isNetworkConnected) {
                    showToastMessage(R.string.no_internet)
                }
                
				navigateTo(AddProductActivity::class.java, REQ_UPDATE_PROD)
            } else
			{
				navigateTo(ProductTermsActivity::class.java, REQ_UPDATE_PROD)
            }
        }

        ViewUtil.getInstance().setupRecyclerView(recyclerView,1,true,false)
        myProductListAdapter = MyProductListAdapter(this, this)
        myProductSectionAdapter = MyProductSectionAdapter(this, myProductListAdapter!!)
        recyclerView.adapter = myProductListAdapter

        // This guard keeps a single presenter instance for the activity.
        if (presenter == null) {
            presenter = MyProductListPresenter(this)
        }
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        fabAdd.setCardBackgroundColor(getActionColor())

        // The scroll listener is attached only once theming is applied, which is also when the
        // refresh listener exists.
        recyclerView.addOnScrollListener(onScrollListener)

        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        myProductListAdapter?.setPrimaryColor(mPrimaryColor)

        // Swipe refresh and the refresh menu item pass true as the last argument, while sort
        // changes pass false.
        swipeRefreshLayout.setOnRefreshListener {
            presenter?.updateProductFlag(userExhibitorId, sortByType, true)
        }

        // This request uses appEditionId, and onResume repeats it unless fetchingEditionDetail is
        // set.
        presenter?.removeProduct(appEditionId)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_product_list, menu)
        refreshItem = menu.findItem(R.id.item_refresh)
        searchItem = menu.findItem(R.id.app_bar_search)
        // Expanding the search hides the other menu items, turns off swipe refresh and clears
        // every scroll listener, so onScrollListener cannot turn swipe back on during a search.
        // Collapsing reverses all three.
        ViewUtil.getInstance().setupSearchView(this, searchItem, "", object :
            MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, true)
                swipeRefreshLayout.isEnabled = true

                recyclerView.addOnScrollListener(onScrollListener)
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, false)
                swipeRefreshLayout.isEnabled = false
                recyclerView.clearOnScrollListeners()
                return true
            }
        }, object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // The query is lowercased and trimmed first, so " Shoes " becomes "shoes".
                // Returning false leaves the SearchView's default handling in place.
                if (recyclerView.adapter is BaseRecyclerViewAdapter<*, *>) {
                    myProductListAdapter?.filter(s.toLowerCase().trim())
                } else {
                    myProductSectionAdapter?.filter(s.toLowerCase().trim())
                }
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_refresh ->
            {
                presenter?.updateProductFlag(userExhibitorId, sortByType, true)
                true
            }
            R.id.sort_by_alphabet, R.id.sort_by_product_category ->
            {
                // The new sort id is stored before the request, so later refreshes use it too.
                sortByType = item.itemId
                presenter?.updateProductFlag(userExhibitorId, sortByType, false)

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    /**
     * The search and refresh items are disabled while a load is running, which keeps a second
     * request from starting.
     */
    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        searchItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = !refreshing
    }

    override fun updatePublishStatusSuccess(productId: Int, status: Int, position: Int, success: Boolean) {
        // The item is updated only if the row at that position still has the same product id,
        // because the list may have changed while the request was running.
        val itemData = myProductListAdapter?.getItem(position)
        if (itemData != null && productId == itemData.exhibitorProductId) {
            itemData.status = status
            myProductListAdapter?.notifyDataSetChanged()
        }
    }

    override fun onBindMyExhibitorDetail(exhibitorDetail: ExhibitorDetail) {
        // The exhibitor id is set before the list request at the end of this method, because that
        // request depends on it.
        userExhibitorId = exhibitorDetail.exhibitorId ?: 0
        if (exhibitorDetail.catalogName.isNullOrEmpty())
        {
            findViewById<Toolbar>(ResourceIds.toolbar).setTitle(R.string.my_products)
        }
		else
		{
            // The catalog name is used as the toolbar title only when it is present, otherwise the
            // default my_products string is shown.
            findViewById<Toolbar>(ResourceIds.toolbar).title = exhibitorDetail.catalogName!!
        }
        fabAdd.visibility = View.VISIBLE

        val handler = Handler()
        // Handler() uses the current thread's looper, so the starter runs on that thread about 500
        // ms later.
        handler.postDelayed(MyProductListActivityStarter(this), 500)

        // Update the list
        presenter?.updateProductFlag(userExhibitorId, sortByType, false)
    }

    override fun productEmptyVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun initToolTip()
    {
        // The tutorial appears only while the preference says it has not been shown. It cannot be
        // dismissed by tapping outside, and MyProductListTapTargetListener receives its events.
        if (!appPreferenceManager.isAddProdTutorialShown) 
		{
            TapTargetView.showFor(
                this,
                TapTarget.forView(fabAdd, "Add Product", "Tap add product button to add your product")
                    .cancelable(false)
                    .drawShadow(false)
                    .targetRadius(60)
                    .outerCircleColorInt(mPrimaryColor)
                    .titleTextColor(android.R.color.white)
                    .descriptionTextColor(android.R.color.white)
                    .titleTextDimen(R.dimen.text_font_size_sm)
                    .tintTarget(false),
                MyProductListTapTargetListener(this)
            )
        }
    }

    override fun onBindProductList(filterType: Int, mSections: SparseArray<ProductSection>, productDetails: MutableList<ProductDetail>) {
        // The list update is queued on the RecyclerView, so SectionListUpdater runs on the UI
        // thread after any pending layout.
        recyclerView.post(SectionListUpdater(this, mSections, filterType, productDetails))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // do nothing
    }

    override fun onBackPressed() {
        // The result is set before the activity finishes, so the caller always receives RESULT_OK
        // on back.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The presenter is attached again on every resume, which balances the detach in onDestroy.
        presenter?.attach(this)
        if (!fetchingEditionDetail) {
            presenter?.removeProduct(appEditionId)
        }
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // The cast assumes the adapter always passes a ProductDetail, and any other type would
        // throw.
        val productDetail = obj as ProductDetail
        val productId = productDetail.exhibitorProductId

        when (view.id) {
            // Both the edit action and the item action pass the same product_id extra but use
            // different intent actions. Both use REQ_UPDATE_PROD as the request code.
            R.id.btn_edit_product ->
            {
                val bundle = Bundle()
                bundle.putInt("product_id", productId)
                val intent = Intent(this,
                    AddProductActivity::class.java)
                intent.action = "com.dalnobex.iadc102019.UPDATE_PRODUCT"
                intent.putExtras(bundle)
                startActivityForResult(intent, REQ_UPDATE_PROD)
            }
            R.id.item_view ->
            {
                val productDetailIntent = Intent(this,
                    ProductDetailActivity::class.java)
                productDetailIntent.action = "com.dalnobex.iadc102019.MY_PRODUCT_INTENT_ACTION"
                val bundle = Bundle()
                bundle.putInt("product_id", productId)
                productDetailIntent.putExtras(bundle)
                startActivityForResult(productDetailIntent, REQ_UPDATE_PROD)
            }
            R.id.switch_publish ->
            {
                // The switch has already toggled when this click arrives. OK stores the new state
                // (checked → 1) and sends it to the presenter. Cancel stores the previous state,
                // so a switch that is now checked gets 0, and the redraw then turns the switch
                // back.
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.change_status_confirmation)
                    .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { _, _ ->
                        val status = if ((view as SwitchCompat).isChecked) 1 else 0
                        productDetail.status = status
                        presenter?.updatePublishStatus(productId, status, position)
                    })
                    .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener { _, _ ->
                        productDetail.status = if ((view as SwitchCompat).isChecked) 0 else 1
                        myProductListAdapter?.notifyDataSetChanged()
                    })
                    .create()
                // With both cancel paths blocked, the user must press OK or Cancel, and each one
                // sets the status explicitly.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        }
    }

    companion object {

        private const val TAG = "MyProductListActivity"

        /**
         * This one request code is shared by the add, edit, terms and detail screens.
         */
        private const val REQ_UPDATE_PROD = 10
    }
}
