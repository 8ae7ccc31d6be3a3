/*
 * Shows a searchable, pull-to-refresh list of product categories and opens the product list for a
 * tapped category. The activity is the view for a presenter. onCreate wires the views and adapter,
 * creates the presenter and requests the edition detail. onApplyTheme, which receives that
 * edition, colours the adapter and spinner, installs the refresh and scroll listeners and starts
 * the first load. The presenter reports back through onBindProductCategoryList,
 * productEmptyVisibility and swipeRefreshing, and is attached in onResume and detached in
 * onDestroy.
 */
package com.dalnobex.event.ui.product.category

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalnobex.iadc102019.R
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.product.category.adapter.ProductCategoryListAdapter
import com.dalnobex.event.ui.product.list.ProductListActivity
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.ViewUtil

/**
 * Class implementation for product category
 */
class ProductCategoryListActivity : BaseActivity(), ProductCategoryListContract.ProductCategoryListView, OnItemViewClickListener {

    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var layoutProductCategories: ViewGroup
    lateinit var recyclerView: RecyclerView
    lateinit var productCategoryListAdapter: ProductCategoryListAdapter
    lateinit var emptyLayout: EmptyStateLayout
    /**
     * Nullable so onCreate can create it only once and every call can go through a safe call.
     */
    private var presenter: ProductCategoryListContract.ProductCategoryListPresenter? = null
    var searchItem: MenuItem? = null
    var refreshItem: MenuItem? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Either request code triggers a reload with false, whatever resultCode the child
        // returned, so edits made in the product list show up on return.
        if (requestCode == ADD_PROD_REQ_CODE || requestCode == REQ_UPDATE_CATEGORY) {
            presenter?.reloadProductCategories(false)
        }
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        // mPrimaryColor comes from the base class's theming and is only usable once the edition
        // has been applied, which is why colouring happens here and not in onCreate.
        productCategoryListAdapter.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A user pull passes true, like the toolbar refresh item, while automatic reloads
                // pass false.
                presenter?.reloadProductCategories(true)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Pull-to-refresh is allowed only when item 0 is fully visible and search is not
                // expanded. For example, after scrolling until item 3 is the first fully visible
                // row, the value is false. The cast assumes the LinearLayoutManager set up in
                // onCreate.
                val topRowVerticalPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0 && searchItem?.isActionViewExpanded != true
                // The decision is posted to the RecyclerView's queue instead of being applied
                // inside the scroll callback.
                recyclerView.post(ProductCategorySwipeRefreshRunnable(this@ProductCategoryListActivity, topRowVerticalPosition))
            }
        })
        // First load of the screen, made once the theme is known.
        presenter?.reloadProductCategories(false)
    }

    override fun onBindProductCategoryList(productCategoryDetailList: MutableList<ProdCategoryResponse.ProductCategoryDetail>) {
        // Only the list container is toggled here. The separate empty-state view is driven by
        // productEmptyVisibility.
        layoutProductCategories.visibility = if (productCategoryDetailList.isEmpty()) View.GONE else View.VISIBLE
        productCategoryListAdapter.addItems(productCategoryDetailList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_category_list)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        layoutProductCategories = findViewById<ConstraintLayout>(R.id.layout_product_categories)
        recyclerView = findViewById(R.id.recycler_view)
        emptyLayout = findViewById(R.id.empty_layout)
        ViewUtil.getInstance().setupRecyclerView(recyclerView, LinearLayoutManager.VERTICAL, false, true)
        productCategoryListAdapter = ProductCategoryListAdapter(context = this, listener = this)
        recyclerView.adapter = productCategoryListAdapter

        if (presenter == null) {
            // Keeps an existing presenter if one is already set instead of replacing it.
            presenter = ProductCategoryListPresenter(this)
        }
        getAppEditionDetail()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_product_category_list, menu)
        refreshItem = menu.findItem(R.id.item_refresh)
        searchItem = menu.findItem(R.id.app_bar_search)
        // Casts the search item's action view to SearchView, so the menu resource must declare
        // that action view for app_bar_search or this cast throws.
        with(searchItem?.actionView as SearchView) {
            queryHint = ""
            // Looks up SearchView's inner text field by id to tint its hint. The is-EditText check
            // skips tinting if that view is missing or of another type.
            val searchEditText = findViewById<View>(com.dalnobex.iadc102019.R.id.search_src_text)
            if (searchEditText is EditText) {
                val colorFromAttr = ColorUtils.getColorFromAttr(this@ProductCategoryListActivity, R.attr.searchHintColor)
                searchEditText.setHintTextColor(colorFromAttr)
            }
        }

        // Hide the other menu items and disable pull-to-refresh while searching
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, false)
                swipeRefreshLayout.isEnabled = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, true)
                swipeRefreshLayout.isEnabled = true
                return true
            }

        })

        (searchItem?.actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                // Filters the adapter on every keystroke. Returning false leaves SearchView's
                // default handling in place.
                productCategoryListAdapter.filter(s)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        return super.onCreateOptionsMenu(menu);
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val prodCategoryDetail = obj as ProdCategoryResponse.ProductCategoryDetail
        val bundle = Bundle()
        // A category with a null id is sent as 0.
        bundle.putInt("prod_category_id", prodCategoryDetail.id ?: 0)
        bundle.putString("prod_category_name", prodCategoryDetail.name)
        // Uses REQ_UPDATE_CATEGORY so that onActivityResult reloads the categories when the
        // product list closes.
        navigateTo(ProductListActivity::class.java, bundle, REQ_UPDATE_CATEGORY)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_refresh -> {
                presenter?.reloadProductCategories(true)
            }
        }
        // The refresh case still falls through to the base handler, so the item is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach(this)
        // While the edition detail is still being fetched, the reload is skipped because
        // onApplyTheme loads the list once the edition arrives, which avoids a second request.
        if (!fetchingEditionDetail) {
            presenter?.reloadProductCategories(false)
        }
    }

    override fun productEmptyVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        // Search and the refresh item are disabled for the duration of a refresh, so neither can
        // start filtering or another reload until it ends.
        searchItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = !refreshing
    }

    companion object {
        private const val TAG = "ProductCategoryListActivity"
        /**
         * Request codes compared in onActivityResult. Both lead to the same reload.
         */
        private const val ADD_PROD_REQ_CODE = 10
        private const val REQ_UPDATE_CATEGORY = 20
    }
}
