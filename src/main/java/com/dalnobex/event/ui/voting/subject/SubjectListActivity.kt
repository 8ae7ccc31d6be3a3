/*
 * Shows a searchable, pull-to-refresh list of voting subjects and reacts to a presenter through
 * view callbacks. onCreate binds the views, adapter and presenter, then calls getAppEditionDetail.
 * onApplyTheme receives the edition info, colours the views, attaches the refresh and scroll
 * listeners and makes the first fetch. The presenter pushes results back through onBindSubjects,
 * swipeRefreshing, emptyLayoutVisibility, showSnackMessage and navigateToVote. Expanding search
 * turns off refresh and scroll tracking, and collapsing turns them back on.
 */
package com.dalnobex.event.ui.voting.subject

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.iadc102019.R
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.utils.ColorUtils
import com.dalnobex.event.utils.ViewUtil

class SubjectListActivity : BaseActivity(), SubjectListContract.SubjectListView {

    private lateinit var rvSubject: RecyclerView

    var searchItem: MenuItem? = null


    /**
     * GONE rather than INVISIBLE, so the hidden empty view takes no space.
     */
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * Built during construction, before onCreate, so it holds the activity object while the views
     * are still unset; AuthCodeSubmitListener reaches the presenter through its activity field.
     */
    private val onItemClickListener = SubjectItemClickListener(this)

    private lateinit var emptyLayout: EmptyStateLayout
    /**
     * Null until onCreate, so each call through ?. before then is skipped.
     */
    internal var presenter: SubjectListContract.SubjectListPresenter? = null

    private var subjectListAdapter: SubjectListAdapter? = null

    private lateinit var coordinatorLayout: CoordinatorLayout
    internal var authCodeDialogFragment: AuthCodeDialogFragment? = null
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subject_list)
        setUpToolbar(findViewById<Toolbar>(R.id.app_tool_bar))
        coordinatorLayout = findViewById(R.id.coordinator_layout)
        emptyLayout = findViewById(R.id.empty_layout)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        subjectListAdapter = SubjectListAdapter(this, onItemClickListener)
        rvSubject = findViewById(R.id.rv_subject)
        ViewUtil.getInstance().setupRecyclerView(rvSubject)
        rvSubject.adapter = subjectListAdapter
        // Created before getAppEditionDetail, so the fetch made from onApplyTheme finds a
        // presenter.
        presenter = SubjectListPresenter(this)
        getAppEditionDetail()
    }

    override fun navigateToVote(subjectId: Int) {
        // Closes any code dialog still open before leaving for the voting screen.
        authCodeDialogFragment?.dismiss()
        val bundle = Bundle()
        bundle.putInt("subject_id", subjectId)
        // Subjects opened from this list always get the status "In progress".
        bundle.putString("subject_status", "In progress")
        navigateTo(VotingActivity::class.java, bundle)
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        // mPrimaryColor is read after super.onApplyTheme, which must run first.
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        if (subjectListAdapter != null) {
            subjectListAdapter!!.setPrimaryColor(mPrimaryColor)
        }
        // Pull-to-refresh and the menu refresh pass true, while the automatic loads here and in
        // onResume pass false.
        swipeRefreshLayout.setOnRefreshListener { presenter?.fetchSubjects(appEditionId, true) }
        rvSubject.addOnScrollListener(onScrollListener)
        presenter?.fetchSubjects(appEditionId,false)
    }

    override fun swipeRefreshing(swipeRefreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = swipeRefreshing
    }

    override fun showSnackMessage(message: String) {

        val snackbar = Snackbar.make(coordinatorLayout, message,
                Snackbar.LENGTH_LONG)

        val sbView = snackbar.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        // The lookup can return null, so the white text colour is applied only when the view
        // exists.
        textView?.setTextColor(ContextCompat.getColor(snackbar.context, android.R.color.white))
        snackbar.show()
    }

    override fun onBindSubjects(subjects: List<VotingSubject>) {
        if (subjectListAdapter != null) {
            subjectListAdapter!!.addItems(subjects)
        }

    }

    override fun onResume() {
        super.onResume()
        // Refetches only once the edition detail has finished loading and exists; on first launch
        // the load comes from onApplyTheme instead.
        if (!fetchingEditionDetail && mAppEdition != null)
            presenter?.fetchSubjects(appEditionId,false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_voting_list, menu)
        searchItem = menu.findItem(R.id.app_bar_search)
        val searchView = searchItem?.actionView as SearchView
        // An empty hint, with the hint colour taken from the theme attribute below.
        searchView.queryHint = ""

        val searchText = searchView.findViewById<View>(com.dalnobex.iadc102019.R.id.search_src_text)
        // The colour is set only if the found view really is an EditText.
        if (searchText is EditText) {
            searchText.setHintTextColor(ColorUtils.getColorFromAttr(this, R.attr.searchHintColor))
        }

        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Collapse undoes everything expand did: it shows the other items, re-enables
                // refresh and re-adds the scroll listener.
                setMenuItemsVisibility(menu, searchItem, true)
                swipeRefreshLayout.isEnabled = true
                rvSubject.addOnScrollListener(onScrollListener)
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                setMenuItemsVisibility(menu, searchItem, false)
                swipeRefreshLayout.isEnabled = false
                // Clears every scroll listener, so onScrollListener stops posting swipe updates
                // while search is open.
                rvSubject.clearOnScrollListeners()
                return true
            }
        })
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {

                return false
            }

            // Filters on each keystroke; returning false here and on submit leaves SearchView's
            // default handling in place.
            override fun onQueryTextChange(newText: String): Boolean {
                subjectListAdapter?.filterList(newText)
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.item_refresh -> {
            presenter?.fetchSubjects(appEditionId, true)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Initialized as part of the constructor, so it already exists when onApplyTheme and the
     * collapse handler add it.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // True while the first item of the list is fully visible
            val topRowIsAtTop =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0
            // The check is posted to run after the current scroll pass. For example, if item 0 is
            // partly scrolled off so that the first fully visible item is 1, the flag passed is
            // false.
            recyclerView.post(SubjectSwipeEnabler(this@SubjectListActivity, topRowIsAtTop))
        }
    }

}
