/*
 * Shows one category's products in a pull-to-refresh list, with search, sorting, and links to the
 * detail and edit screens. The activity is the presenter's view. Loads are started from onResume,
 * theme application, refresh, sort changes and returning results. The presenter answers through
 * progressBarVisibility, productEmptyVisibility and onBindProductList. Results are posted to the
 * RecyclerView as a ProductListUpdateTask. The section adapter wraps the list adapter, and a
 * scroll listener enables pull-to-refresh only while the first row is fully visible.
 */
package com.dalnobex.event.ui.product.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.product.create.AddProductActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.event.ui.product.list.adapter.ProductListAdapter
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.event.ui.product.list.adapter.ProductSectionAdapter
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class ProductListActivity : BaseActivity(), ProductListContract.ProductListView, OnItemViewClickListener {
    /**
     * Stays 0 when the intent has no extras, but becomes -1 when extras exist without
     * PROD_CATEGORY_ID.
     */
    private var categoryId: Int = 0
    private var categoryName: String? = null
    var searchItem: MenuItem? = null
    var productListAdapter: ProductListAdapter? = null
    var productSectionAdapter: ProductSectionAdapter? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var emptyLayout: EmptyStateLayout
    private var presenter: ProductListContract.ProductListPresenter? = null

    /**
     * Holds the selected sort menu item's id and is passed to every loadProductList call; the list
     * starts sorted alphabetically.
     */
    private var sortById = R.id.sort_by_alphabet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)

        setUpToolbar(findViewById(R.id.toolbar))

        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        emptyLayout = findViewById(R.id.empty_layout)

        intent.extras?.let {
            categoryId = it.getInt(PROD_CATEGORY_ID, -1)
            // Falls back to the products string only when the key is absent, and the result
            // becomes the screen title below.
            categoryName = it.getString(PROD_CATEGORY_NAME, getString(R.string.products))
        }

        title = categoryName

        ViewUtil.getInstance().setupRecyclerView(recyclerView, 1, true, false)

        // The null check keeps an existing presenter instead of creating a second one.
        if (presenter == null) presenter = ProductListPresenter(this)

        recyclerView.addOnScrollListener(onScrollListener)
        productListAdapter = ProductListAdapter(this, this)
        // The section adapter wraps the list adapter, so the list adapter must be built on the
        // line before.
        productSectionAdapter = ProductSectionAdapter(this, productListAdapter!!)

        recyclerView.adapter = productSectionAdapter
        getAppEditionDetail()
    }

    override fun onResume() {
        super.onResume()

        presenter?.attach(this)

        // While fetchingEditionDetail is true no load is made here. onApplyTheme also calls
        // loadProductList, so the list is still requested once the theme is applied.
        if (!fetchingEditionDetail) {
            presenter?.loadProductList(categoryId, sortById, false)
        }
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        // Only a swipe refresh passes true as the third argument; every other load passes false.
        swipeRefreshLayout.setOnRefreshListener { presenter?.loadProductList(categoryId, sortById, true) }
        productListAdapter?.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        presenter?.loadProductList(categoryId, sortById, false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_product_list, menu)
        searchItem = menu.findItem(R.id.app_bar_search)

        val searchView = searchItem?.actionView as SearchView
        // An empty hint leaves the search field without placeholder text.
        searchView.queryHint = ""
        val searchEditText = searchView.findViewById<View>(R.id.search_src_text)
        if (searchEditText != null) {
            (searchEditText as EditText).setHintTextColor(ColorUtils.getColorFromAttr(this@ProductListActivity, R.attr.searchHintColor))
        }

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // While search is open, the other menu items are hidden and refresh is disabled.
                // The scroll listener is removed so scrolling cannot turn refresh back on.
                // Collapsing reverses all three.
                setMenuItemsVisibility(menu, searchItem, false)
                swipeRefreshLayout.isEnabled = false
                recyclerView.clearOnScrollListeners()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, true)
                swipeRefreshLayout.isEnabled = true
                recyclerView.addOnScrollListener(onScrollListener)
                return true
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // The filter goes to the list adapter only if the RecyclerView's adapter is a
                // BaseRecyclerViewAdapter, and otherwise to the section adapter. The query is
                // lowercased and trimmed of characters at or below a space, so "  Pump " becomes
                // "pump".
                if (recyclerView.adapter is BaseRecyclerViewAdapter<*, *>) {
                    productListAdapter?.filter(s.toLowerCase().trim { it <= ' ' })
                    return false
                }
                
                productSectionAdapter?.filter(s.toLowerCase().trim { it <= ' ' })
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_by_alphabet, R.id.sort_by_exhibitor -> {
                // Only the two sort items are handled here: the choice is stored and the list
                // reloads. Any other item goes to super.
                sortById = item.itemId
                presenter?.loadProductList(categoryId, sortById, false)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun progressBarVisibility(visible: Boolean) {
        swipeRefreshLayout.isRefreshing = visible
    }

    override fun productEmptyVisibility(visible: Boolean) {
        emptyLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onBindProductList(filterType: Int, mSection: SparseArray<ProductSection>, productDetails: List<ProductDetail>) {
        // Posting runs the update later on the RecyclerView's message queue instead of during this
        // callback.
        recyclerView.post(ProductListUpdateTask(this, mSection, filterType, productDetails))
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val product = obj as ProductDetail
        val productId = product.exhibitorProductId

        when (view.id) {
            R.id.item_view -> {
                val bundle = Bundle()
                // Both branches pass exhibitorProductId under "product_id" with the same request
                // code. A RESULT_OK from either screen reloads the list in onActivityResult.
                bundle.putInt("product_id", productId)
                navigateTo(ProductDetailActivity::class.java, bundle, REQ_UPDATE_PROD)
            }

            R.id.btn_edit_product -> {
                val bundle = Bundle()
                bundle.putInt("product_id", productId)

                val intent = Intent(this, AddProductActivity::class.java)
                intent.action = "com.dalnobex.iadc102019.UPDATE_PRODUCT"
                intent.putExtras(bundle)
                startActivityForResult(intent, REQ_UPDATE_PROD)
            }
        }
    }

    override fun onBackPressed() {
        // The caller always gets RESULT_OK when the user leaves with back.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQ_UPDATE_PROD && resultCode == Activity.RESULT_OK) {
            presenter?.apply { this.loadProductList(categoryId, sortById, false) }
        }
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val topRowVerticalPosition =
                    if ((recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) 0 else -1
            recyclerView.post(ProductListSwipeRefreshRunnable(this@ProductListActivity, topRowVerticalPosition >= 0))
        }
    }

    companion object {
        const val PROD_CATEGORY_ID = "prod_category_id"
        const val PROD_CATEGORY_NAME = "prod_category_name"

        /**
         * One request code is shared by the detail and edit screens, so either can trigger the
         * reload.
         */
        private const val REQ_UPDATE_PROD = 10
    }
}
