/*
 * Shows leads in a sectioned, searchable and sortable list driven by a LeadListContract presenter.
 * onCreate finds the views and wraps LeadListAdapter inside LeadSectionAdapter; the first lead
 * load is requested from onApplyTheme, after colors are applied. The presenter reports back
 * through refreshLayoutVisibility, emptyLayoutVisibility and onBindLeads, which posts a
 * LeadListUpdater to the RecyclerView. The chosen sort id is kept in sortById and passed to every
 * reload, and a RESULT_OK return from RegistrationActivity triggers another reload.
 */
package com.dalnobex.event.ui.leads.list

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
import com.dalnobex.event.custom.fab.FloatingTextButton
import app.auth.EventInfo
import com.dalnobex.event.dao.model.leads.Lead as LeadDetail
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection
import com.dalnobex.event.ui.leads.list.adapter.LeadListAdapter
import com.dalnobex.event.ui.leads.list.adapter.LeadSectionAdapter
import com.dalnobex.event.ui.leads.registration.RegistrationActivity
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

/**
 * Acts as the presenter's view and as the click listener handed to LeadListAdapter.
 */
class LeadListActivity : BaseActivity(), LeadListContract.View, OnItemViewClickListener {

    companion object {
        private val TAG = LeadListActivity::class.java.simpleName
        /**
         * Used both for adding a lead from the FAB and for editing one from a row, so
         * onActivityResult reloads after either.
         */
        const val REG_REQUEST_CODE = 2
    }

    @JvmField var leadListAdapter: LeadListAdapter? = null

    @JvmField var sectionAdapter: LeadSectionAdapter? = null
    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    /**
     * Holds a menu item id, not an index; it starts as the date sort and goes into every
     * refreshLeads call so refreshes keep the chosen order.
     */
    @JvmField var sortById = R.id.sort_by_date

    lateinit var recyclerView: RecyclerView

    lateinit var emptyLayout: EmptyStateLayout

    private var searchItem: MenuItem? = null
    private var sortItem: MenuItem? = null
    private var refreshItem: MenuItem? = null
    private lateinit var fabAdd: FloatingTextButton
    /**
     * Created once in onCreate, attached in each onResume and detached in onDestroy.
     */
    private var presenter: LeadListContract.Presenter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lead_list)

        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        emptyLayout = findViewById(R.id.empty_layout)

        fabAdd = findViewById(R.id.fab_add)
        fabAdd.setOnClickListener { onFabAddClick() }
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(toolbar)
        ViewUtil.getInstance().setupRecyclerView(recyclerView, RecyclerView.VERTICAL, true, false)
        leadListAdapter = LeadListAdapter(this, this)
        // The section adapter takes the list adapter, so leadListAdapter must be built on the line
        // before or the !! would throw.
        sectionAdapter = LeadSectionAdapter(this, leadListAdapter!!)
        recyclerView.adapter = sectionAdapter

        if (presenter == null) {
            presenter = LeadListPresenter(this)
        }
        getAppEditionDetail()
    }

    private fun onFabAddClick() {
        navigateTo(RegistrationActivity::class.java, REG_REQUEST_CODE)
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        fabAdd.setCardBackgroundColor(mActionColor)
        if (leadListAdapter != null) {
            leadListAdapter!!.setPrimaryColor(mPrimaryColor)
        }
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // Pull-to-refresh is allowed only while item 0 is fully visible and search is collapsed;
        // scrolled to position 3, firstItemVisible is false and the gesture is switched off. The
        // change is posted so it runs after the current scroll pass.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstItemVisible = layoutManager.findFirstCompletelyVisibleItemPosition() == 0 && searchItem?.isActionViewExpanded != true
                recyclerView.post(SwipeRefreshEnabler(this@LeadListActivity, firstItemVisible))
            }
        })
        // Pull-to-refresh and the refresh menu item pass true; the initial load, a sort change and
        // a reload after registration pass false.
        swipeRefreshLayout.setOnRefreshListener {
            if (presenter != null)
                presenter!!.refreshLeads(sortById, true)
        }
        if (presenter != null)
            presenter!!.refreshLeads(sortById, false)
    }

    /**
     * Blocks search, sort and refresh while a load runs so no second request starts. Each item is
     * null until onCreateOptionsMenu has run, hence the checks.
     */
    override fun refreshLayoutVisibility(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
        if (searchItem != null)
            searchItem!!.isEnabled = !refreshing
        if (sortItem != null)
            sortItem!!.isEnabled = !refreshing
        if (refreshItem != null)
            refreshItem!!.isEnabled = !refreshing
    }

    override fun emptyLayoutVisibility(visibility: Boolean) {
        // INVISIBLE rather than GONE keeps the empty layout's space in the layout.
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_lead_list, menu)
        refreshItem = menu.findItem(R.id.item_refresh)
        sortItem = menu.findItem(R.id.item_filter)
        searchItem = menu.findItem(R.id.app_bar_search)

        val searchView = searchItem?.actionView as SearchView
        searchView.queryHint = ""
        val searchEditText = searchView.findViewById<View>(R.id.search_src_text)
        if (searchEditText is EditText) {
            searchEditText.setHintTextColor(ColorUtils.getColorFromAttr(this, R.attr.searchHintColor))
        }

        // Expanding search hides the other menu items and disables pull-to-refresh, and collapsing
        // restores both. The scroll listener also checks isActionViewExpanded, so scrolling cannot
        // turn the gesture back on mid-search.
        if (searchItem != null) {
            searchItem!!.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    setMenuItemsVisibility(menu, searchItem, true)
                    swipeRefreshLayout.setEnabled(true)
                    return true // Return true to collapse action view
                }

                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    setMenuItemsVisibility(menu, searchItem, false)
                    swipeRefreshLayout.setEnabled(false)
                    return true // Return true to expand action view
                }
            })
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            // Each keystroke filters whichever of the two adapters currently backs the
            // RecyclerView. Returning false leaves the rest of the handling to SearchView.
            override fun onQueryTextChange(newText: String): Boolean {
                if (recyclerView.adapter is LeadListAdapter) {
                    if (leadListAdapter != null)
                        leadListAdapter!!.filter(newText)
                } else {
                    if (sectionAdapter != null)
                        sectionAdapter!!.filter(newText)
                }

                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // Stores the chosen sort and reloads with false; returning true stops further handling
            // of the item.
            R.id.sort_by_date, R.id.sort_by_alphabet, R.id.sort_by_user -> {
                sortById = item.itemId
                if (presenter != null) {
                    presenter!!.refreshLeads(sortById, false)
                }
                return true
            }

            // This branch does not return, so after the reload it falls through to the superclass
            // result.
            R.id.item_refresh -> {
                if (presenter != null) {
                    presenter!!.refreshLeads(sortById, true)
                }
            }
        }


        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a registration screen closed with RESULT_OK reloads; a cancelled add or edit leaves
        // the list as it is.
        if (requestCode == REG_REQUEST_CODE && resultCode == Activity.RESULT_OK && presenter != null) {
            if (presenter != null) presenter!!.refreshLeads(sortById, false)
        }
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        // The adapter passes the bound lead as obj, so the cast assumes only LeadDetail rows
        // report clicks.
        val lead = obj as LeadDetail
        when (view.id) {
            // The message area opens a chat with this lead, passing its registration id and name
            // as extras.
            R.id.layout_message -> {
                val intentAI = Intent(this, ChatActivity::class.java)
                intentAI.putExtra("VISITOR_REG_ID", lead.getRegistrationId())
                intentAI.putExtra("MSG_RECEIVED_FROM_NAME", lead.getName())
                startActivity(intentAI)
            }

            // Tapping the row opens RegistrationActivity in update mode for this lead id, with the
            // shared request code so a saved edit reloads the list.
            R.id.item_view -> {
                val intent = Intent(this, RegistrationActivity::class.java)
                intent.action = "com.dalnobex.iadc102019.UPDATE_LEAD_ACTION"
                intent.putExtra("lead_detail_id", lead.getExhibitorLeadId())
                startActivityForResult(intent, REG_REQUEST_CODE)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the activity returns to the foreground, while the matching detach runs
        // only in onDestroy.
        presenter?.attach(this)
    }

    override fun onBindLeads(mSections: SparseArray<LeadHeaderSection>, leadList: MutableList<LeadDetail>) {
        // Posting to the RecyclerView runs the adapter update on the UI thread after the current
        // layout pass.
        recyclerView.post(LeadListUpdater(this, mSections, leadList))
    }

}
