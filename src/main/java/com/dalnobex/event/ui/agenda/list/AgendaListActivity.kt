/*
 * Screen whose agenda groups are driven by a presenter. onCreate builds the views and the adapter,
 * creates the presenter and then requests the app edition. The first load and the refresh listener
 * are set up only when onApplyTheme delivers that edition. The presenter calls back through the
 * View methods to bind groups, toggle the empty state and show the refresh spinner, and it is
 * detached in onDestroy.
 */
package com.dalnobex.event.ui.agenda.list

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import app.auth.EventInfo
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.ui.agenda.AgendaDetails
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.iadc102019.R

/**
 * My Agenda: the user's agenda lectures grouped by date; pull to refresh downloads them again.
 */
class AgendaListActivity : BaseActivity(), AgendaListContract.View {

    lateinit var emptyLayout: EmptyStateLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: AgendaListAdapter
    private var presenter: AgendaListContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agenda_list)
        setUpToolbar(findViewById<Toolbar>(R.id.toolbar))
        emptyLayout = findViewById(R.id.empty_layout)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        ViewUtil.getInstance().setupRecyclerView(recyclerView)
        adapter = AgendaListAdapter(this, AgendaItemClickListener(this))
        recyclerView.adapter = adapter
        presenter = AgendaListPresenter(this)
        // The rest of the setup continues in onApplyTheme once this delivers the edition.
        getAppEditionDetail()
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        adapter.setPrimaryColor(mPrimaryColor)
        // A pull passes true to setRefreshing, while the first load on the next line passes false.
        swipeRefreshLayout.setOnRefreshListener { presenter?.setRefreshing(true) }
        presenter?.setRefreshing(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling back into this destroyed activity.
        presenter?.detach()
    }

    override fun onBindAgendaGroupByDate(agendas: List<AgendaDetails>) {
        adapter.addItems(agendas)
    }

    override fun emptyLayoutVisibility(visible: Boolean) {
        // Posted rather than applied at once, so the change runs later on the view's queue instead
        // of inside the presenter's call.
        emptyLayout.post(EmptyLayoutRunnable(this, visible))
    }

    override fun swipeRefreshing(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }
}
