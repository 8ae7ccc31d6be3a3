/*
 * Shows one edition's inbox messages in a swipe-to-refresh list. Loading and mark-all-read are
 * handed to a NotificationContract presenter, which reports back through emptyLayoutVisibility,
 * refreshLayoutVisibility and onBindInboxList. The edition id comes in through the arguments set
 * by newInstance. It is read in onViewCreated, which runs before onActivityCreated and onResume
 * use it. While the fragment is resumed, a local broadcast receiver passes that edition's
 * announcements through NotificationRefreshListener, so the list reloads when they arrive.
 */
package com.dalnobex.event.ui.inbox.notification

import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.custom.EmptyStateLayout
import app.inbox.InboxMessage
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.receiver.InboxReceiver
import com.dalnobex.event.ui.announcement.AnnouncementListActivity
import com.dalnobex.event.ui.announcement.AnnouncementListAdapter
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.inbox.detail.InboxDetailActivity
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class NotificationFragment : BaseFragment(), NotificationContract.View, OnItemViewClickListener {

    private lateinit var recyclerView: RecyclerView
    /**
     * Public and nullable so NotificationRefreshListener can reach it. It is null until
     * onActivityCreated runs, and calls made before then do nothing.
     */
    var presenter: NotificationContract.Presenter? = null
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Public for NotificationRefreshListener. It stays 0 until onViewCreated runs, and it is also
     * 0 when the arguments lack the key.
     */
    var appEditionId = 0
    private var announcementListAdapter: AnnouncementListAdapter? = null
    private var inboxReceiver: InboxReceiver? = null
    /**
     * One listener per fragment instance. It reads the presenter when a broadcast arrives, so it
     * always uses the current one.
     */
    private val notificationRefreshListener = NotificationRefreshListener(this)

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A presenter set from outside beforehand is kept rather than replaced.
        if (presenter == null) {
            presenter = NotificationPresenter(this)
        }
        // This is registered here because swipeRefreshLayout is only assigned in onViewCreated,
        // which runs earlier. A pull by the user passes refreshing = true.
        swipeRefreshLayout.setOnRefreshListener { presenter?.refreshInbox(appEditionId, true) }
    }

    override fun onBindInboxList(inboxDetailList: List<InboxMessage>) {
        announcementListAdapter?.addItems(inboxDetailList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.menu_inbox_list, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.notification_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter object survives, so onResume can attach this fragment again.
        presenter?.detach()
    }

    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {
        // The clicked item is taken as an InboxMessage, and a null inboxId is sent on as 0.
        val inboxDetail = obj as InboxMessage
        val bundle = Bundle().apply {
            putInt("INBOX_ID", inboxDetail.inboxId ?: 0)
        }
        baseActivity.navigateTo(InboxDetailActivity::class.java, bundle, 10)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            // Falls through, so the method returns super's result even after this item is handled.
            R.id.item_mark_all_read -> presenter?.markAllAsRead(appEditionId)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so broadcasts are only handled while the
        // fragment is resumed.
        inboxReceiver?.let {
            LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reattaches on every resume, because onDestroyView detaches it.
        presenter?.attach(this)
        AnnouncementListActivity.cancelAll(baseActivity)
        // Only broadcasts for this edition count, e.g. edition 7 listens for
        // "com.dalnobex.iadc102019.ANNOUNCEMENT.7". appEditionId is already set by onViewCreated.
        val filter = IntentFilter("com.dalnobex.iadc102019.ANNOUNCEMENT." + appEditionId)
        // The same receiver instance is reused across pause and resume cycles.
        if (inboxReceiver == null) {
            inboxReceiver = InboxReceiver(notificationRefreshListener)
        }
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(inboxReceiver!!, filter)
        // Each return to the screen reloads the list with refreshing = false.
        presenter?.refreshInbox(appEditionId, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Set before onResume builds the broadcast filter and loads the list.
            appEditionId = it.getInt("app_edition_id")
        }
        swipeRefreshLayout = this.view!!.findViewById(R.id.swipe_refresh)
        recyclerView = this.view!!.findViewById(R.id.recycler_view)
        emptyLayout = this.view!!.findViewById(R.id.empty_layout)
        ViewUtil.getInstance().setupRecyclerView(recyclerView, 1, true, true)
        swipeRefreshLayout.setColorSchemeColors(baseActivity.primaryColor)
        announcementListAdapter = AnnouncementListAdapter(baseActivity, this)
        announcementListAdapter?.setPrimaryColor(baseActivity.primaryColor)
        // The adapter reports clicks to this fragment's onItemViewClick.
        recyclerView.adapter = announcementListAdapter
    }

    override fun refreshLayoutVisibility(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    companion object {

        fun newInstance(appEditionId: Int): NotificationFragment {
            val fragment = NotificationFragment()
            val bundle = Bundle()
            // Stored under the key that onViewCreated reads.
            bundle.putInt("app_edition_id", appEditionId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
