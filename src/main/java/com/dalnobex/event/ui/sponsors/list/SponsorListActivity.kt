/*
 * Shows the current event edition's sponsors as a searchable, sectioned list and opens a sponsor's
 * detail screen when an item is tapped. onCreate binds the views, wraps the list adapter in a
 * section adapter that the RecyclerView displays, creates the presenter and requests the edition
 * details. When the edition theme is applied, its primary color goes to the adapter and the
 * refresh spinner, and the presenter is asked to load sponsors. The presenter reports back through
 * populateSponsorList, swipeRefreshing and emptyLayoutVisibility. It is attached in onResume and
 * detached in onPause, following the screen's visible lifecycle.
 */
package com.dalnobex.event.ui.sponsors.list

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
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
import app.sponsor.Sponsor as SponsorDetail
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.sponsors.detail.SponsorDetailActivity
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorListAdapter
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorSectionAdapter
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class SponsorListActivity : BaseActivity(),
    SponsorListContract.SponsorListView,
    OnItemViewClickListener {

    var searchItem: MenuItem? = null
    private var refreshItem: MenuItem? = null
    lateinit var rvSponsor: RecyclerView
    lateinit var swipeRefreshLayout: SwipeRefreshLayout
    lateinit var emptyLayout: EmptyStateLayout

    lateinit var sponsorListAdapter: SponsorListAdapter
    /**
     * Nullable and exposed as a plain Java field; only the search callback uses it, through a safe
     * call.
     */
    @JvmField var sponsorSectionAdapter: SponsorSectionAdapter? = null

    private var presenter: SponsorListContract.SponsorListPresenter? = null

    companion object {
        /**
         * Passed with navigateTo so a result coming back from the detail screen can be matched to
         * this request.
         */
        private const val SPONSOR_DETAIL_REQ_CODE: Int = 10
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // INVISIBLE rather than GONE, so the empty layout keeps its space in the layout when
        // hidden.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        sponsorListAdapter.setPrimaryColor(mPrimaryColor)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // This is the only refresh call that passes false; the swipe gesture and the refresh menu
        // item both pass true.
        presenter?.refreshSponsors(appEditionId, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sponsor_list)

        // Initialize all the views
        rvSponsor = findViewById<RecyclerView>(R.id.recycler_view)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        emptyLayout = findViewById<EmptyStateLayout>(R.id.empty_layout)

        // Setup the toolbar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(toolbar)

        // Setup the recycler view
        ViewUtil.getInstance().setupRecyclerView(rvSponsor, 1, false, false)
        // The activity is passed twice, once as the context and once as the item click listener,
        // so taps arrive at onItemViewClick.
        sponsorListAdapter = SponsorListAdapter(this, this)

        // Wrap the list adapter in a section adapter
        sponsorSectionAdapter = SponsorSectionAdapter(this, sponsorListAdapter)
        // The section adapter, not the list adapter, is installed, so search text normally reaches
        // the else branch in onQueryTextChange.
        rvSponsor.adapter = sponsorSectionAdapter

        // Set refresh listener to the swipe refresh layout
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter?.refreshSponsors(appEditionId, true)
            }
        })

        // Create the presenter and load the current app edition
        if (presenter == null)
            presenter = SponsorListPresenter(this, this)
        getAppEditionDetail()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sponsors, menu)
        refreshItem = menu.findItem(R.id.item_refresh)
        searchItem = menu.findItem(R.id.app_bar_search)
        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = ""
        // The lookup may find no view, and may find one that is not an EditText, so both checks
        // guard the hint color change.
        val searchComplete = searchView.findViewById<View>(R.id.search_src_text)
        if (searchComplete != null) {
            if (searchComplete is EditText) {
                searchComplete.setHintTextColor(
                    ColorUtils.getColorFromAttr(
                        this,
                        R.attr.searchHintColor
                    )
                )
            }
        }
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Hides the other menu items while search is open and disables pull-to-refresh so
                // a swipe cannot start a refresh during a search.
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

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens as the text changes.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Filters whichever adapter the RecyclerView currently holds, so the visible list
                // is always the one filtered.
                if (rvSponsor.adapter is SponsorListAdapter)
                    sponsorListAdapter.filter(newText)
                else
                    sponsorSectionAdapter?.filter(newText)

                return false
            }
        })


        return super.onCreateOptionsMenu(menu)
    }


    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val sponsor = obj as SponsorDetail
        val bundle = Bundle()
        bundle.putInt(
            "sponsor_detail_id", sponsor.sponsorId ?: 0
        )
        navigateTo(SponsorDetailActivity::class.java, bundle, SPONSOR_DETAIL_REQ_CODE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.item_refresh -> {
                val presenter = this.presenter
                presenter?.refreshSponsors(appEditionId, true)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    override fun onPause() {
        super.onPause()
        presenter?.detach()
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach(this)
    }

    override fun populateSponsorList(
        sections: SparseArray<SponsorHeaderSection>,
        sponsors: List<SponsorDetail>
    ) {
        // Posting the updater runs the adapter update on the view's message queue instead of
        // inside this call.
        rvSponsor.post(SponsorListUpdater(this, sections, sponsors))
    }


    override fun swipeRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = isRefreshing
        // While a refresh runs, both search and the refresh menu item are disabled, so a second
        // refresh or a filter cannot start on a list that is being replaced.
        searchItem?.isEnabled = !isRefreshing
        refreshItem?.isEnabled = !isRefreshing
    }
}
