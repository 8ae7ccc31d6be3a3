/*
 * Shows exhibitors in a sortable, searchable list with pull-to-refresh, handing loading to a
 * presenter that reports back through the View contract methods at the end. onCreate binds the
 * views, wraps the list adapter in a section adapter and requests edition details, but the first
 * load, the refresh listener and the scroll listener are only set up in onApplyTheme. The selected
 * sort is kept in sortByTypeId and reused by every reload. Expanding search turns off refresh and
 * scroll tracking, and collapsing it turns them back on.
 */
package com.dalnobex.event.ui.exhibitor.list

import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.ActivityOptionsCompat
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
import android.widget.RelativeLayout

import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorListAdapter
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSectionAdapter
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class ExhibitorListActivity : BaseActivity(), ExhibitorListContract.View, OnItemViewClickListener {

    private var presenter: ExhibitorListContract.Presenter? = null
    @JvmField var exhibitorListAdapter: ExhibitorListAdapter? = null
    @JvmField var sectionAdapter: ExhibitorSectionAdapter? = null
    /**
     * Holds the menu item id of the active sort, starting as alphabetical, and is passed to every
     * loadExhibitors call.
     */
    @IdRes
    private var sortByTypeId: Int = R.id.sort_by_alphabet

    lateinit var rvExhibitor: RecyclerView
    lateinit var swipeRefreshLayout : SwipeRefreshLayout
    lateinit var emptyLayout: EmptyStateLayout

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exhibitor_list)

        rvExhibitor = findViewById(R.id.recycler_view)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        emptyLayout = findViewById(R.id.empty_layout)

        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))

        // Setup the RecyclerView
        ViewUtil.getInstance().setupRecyclerView(rvExhibitor, 1, false, false)

        exhibitorListAdapter = ExhibitorListAdapter(this, this)
        exhibitorListAdapter?.setHasStableIds(true)

        // The section adapter wraps the list adapter and is the one attached, so the type of
        // rvExhibitor.adapter later decides which adapter receives search filtering.
        sectionAdapter = ExhibitorSectionAdapter(this, exhibitorListAdapter!!)
        sectionAdapter?.setHasStableIds(true)
        rvExhibitor.adapter = sectionAdapter

        // The presenter is created only when absent, so repeated onCreate calls on this instance
        // keep the same one.
        if (presenter == null) presenter = ExhibitorListPresenterImpl(this)

        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        // The primary color is only known once the theme is applied, so coloring and the first
        // load wait until here.
        exhibitorListAdapter?.setPrimaryColor(mPrimaryColor)

        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A swipe passes true to request a refresh, while the initial load and sort
                // changes pass false.
                presenter?.loadExhibitors(sortByTypeId, true)
            }
        })
        rvExhibitor.addOnScrollListener(onScrollListener)

        presenter?.loadExhibitors(sortByTypeId, false)
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // This is 0 only while the first item is fully visible, so the posted flag enables
            // swipe refresh only at the top. For example, when the second row is the first full
            // one, the position is 1 and the flag is false.
            val topRowVerticalPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            recyclerView.post(SwipeRefreshUpdater(this@ExhibitorListActivity, topRowVerticalPosition == 0))
        }
    }

    private var refreshItem: MenuItem? = null
    private var sortItem: MenuItem? = null
    private var searchItem: MenuItem? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_exhibitor_list, menu)

        refreshItem = menu.findItem(R.id.item_refresh)
        sortItem = menu.findItem(R.id.item_filter)
        searchItem = menu.findItem(R.id.app_bar_search)

        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = ""
        (searchView.findViewById<View>(R.id.search_src_text) as EditText?)?.setHintTextColor(ColorUtils.getColorFromAttr(this, R.attr.searchHintColor))

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Hides the other menu items and drops every scroll listener so a scroll during
                // search cannot turn refresh back on. Collapsing restores both.
                setMenuItemsVisibility(menu, searchItem, false)
                swipeRefreshLayout.isEnabled = false
                rvExhibitor.clearOnScrollListeners()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, true)
                swipeRefreshLayout.isEnabled = true
                rvExhibitor.addOnScrollListener(onScrollListener)
                return true
            }
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(s: String): Boolean {
                if (rvExhibitor.adapter is BaseRecyclerViewAdapter<*, *>) {
                    // The query is lowercased and trimmed before filtering, so "  Booth " becomes
                    // "booth". Returning false leaves the SearchView's own handling in place.
                    exhibitorListAdapter?.filter(s.toLowerCase().trim())
                } else {
                    sectionAdapter?.filter(s.toLowerCase().trim())
                }
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        (obj as ExhibitorDetail).run {
            // This is true whenever exhibitorId is non-null, so the fallback 0 below is never
            // taken.
            if (exhibitorId?.toInt() != null) {
                val bundle = Bundle()
                bundle.putInt("exhibitor_id", exhibitorId ?: 0)

                // The shared-element transition animates the img_exhibitor view under the
                // transition name from resources. The detail screen is started with request code
                // 12.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@ExhibitorListActivity,
                        parent.findViewById<View>(R.id.img_exhibitor),
                        getString(R.string.transition_exhibitor_icon))
                navigateTo(ExhibitorDetailActivity::class.java, bundle, options, 12)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.item_refresh -> {
                presenter?.loadExhibitors(sortByTypeId, true)
                return true
            }

            R.id.sort_by_alphabet,
            R.id.sort_by_country,
            R.id.sort_by_product_category -> {
                // All three sort options store the clicked id before reloading without forcing a
                // refresh.
                sortByTypeId = item.itemId
                presenter?.loadExhibitors(sortByTypeId, false)
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }

        }
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // INVISIBLE hides the empty state but keeps its layout space.
        emptyLayout.visibility = if (visibility) RelativeLayout.VISIBLE else RelativeLayout.INVISIBLE
    }

    override fun populateExhibitorList(filterType: Int, mSections: SparseArray<ExhibitorSection>, exhibitorDetailList: MutableList<ExhibitorDetail>) {
        // Posting delays the adapter update until the RecyclerView's message queue runs it,
        // instead of changing the adapter during the caller's pass.
        rvExhibitor.post(ExhibitorListUpdater(this, mSections, filterType, exhibitorDetailList))
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        // While a refresh is running, search, sort and refresh are disabled, so no second load or
        // filter can start alongside it.
        searchItem?.isEnabled = !refreshing
        sortItem?.isEnabled = !refreshing
        refreshItem?.isEnabled = !refreshing
    }
}
