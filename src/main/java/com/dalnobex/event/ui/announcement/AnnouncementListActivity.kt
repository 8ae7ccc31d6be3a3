/*
 * Shows the announcement list for one event edition, filled by a presenter that calls back into
 * this view with messages and with the refreshing and empty states. The edition id comes from the
 * launching intent, or from stored preferences when the intent has no valid id, and its details
 * are fetched once it is resolved. While resumed, the activity clears all notifications and
 * listens on a local broadcast action suffixed with the edition id. A broadcast, a
 * swipe-to-refresh, a theme change or a resume each call presenter.setMessageRead for that
 * edition, and tapping an item opens its detail screen.
 */
package com.dalnobex.event.ui.announcement

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.crashlytics.android.Crashlytics
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import app.inbox.InboxMessage
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.receiver.InboxReceiver
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailActivity
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class AnnouncementListActivity : BaseActivity(), AnnouncementListContract.View,
        OnItemViewClickListener {

    /**
     * Runs on each local broadcast registered in onResume and passes true, as swipe-to-refresh
     * does, whereas onApplyTheme and onResume pass false.
     */
    private val notificationRefreshListener = object : InboxReceiver.OnInboxListener {
        override fun onIntentReceived(intent: Intent) {
            presenter?.setMessageRead(appEditionId, true)
        }
    }

    lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    lateinit var emptyLayout: EmptyStateLayout

    /**
     * Nullable so that every call can go through ?.; it is created in onCreate and detached in
     * onDestroy.
     */
    private var presenter: AnnouncementListContract.Presenter? = null

    private var announcementListAdapter: AnnouncementListAdapter? = null

    private var inboxReceiver: InboxReceiver? = null

    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    /**
     * The adapter is reached with ?., so if it is still null only the spinner colours change
     * before the presenter is called with false.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)

        val primaryColor = appEdition.getPrimaryColorInt()
        swipeRefreshLayout.setColorSchemeColors(primaryColor)
        announcementListAdapter?.setPrimaryColor(primaryColor)

        presenter?.setMessageRead(appEditionId, false)
    }

    /**
     * Requires onCreate to have created the adapter; the !! throws otherwise.
     */
    override fun onBindInboxList(inboxDetailList: MutableList<InboxMessage>) {
        announcementListAdapter!!.addItems(inboxDetailList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inbox_list)

        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        emptyLayout = findViewById(R.id.empty_layout)

        setUpToolbar(findViewById(R.id.toolbar))
        ViewUtil.getInstance().setupRecyclerView(recyclerView, 1, true, true)

        announcementListAdapter = AnnouncementListAdapter(this, this)
        recyclerView.adapter = announcementListAdapter

        // Keeps an existing presenter rather than replacing it.
        if (presenter == null) {
            presenter = AnnouncementListPresenter(this)
        }

        swipeRefreshLayout.setOnRefreshListener {
            presenter?.setMessageRead(appEditionId, true)
        }

        // Comes last, so the views, adapter and presenter already exist when resolving the edition
        // starts getAppEditionDetail.
        handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detach()
    }

    override fun onItemViewClick(obj: Any, parent: ViewGroup, view: View, position: Int) {
        val inboxMessage = obj as InboxMessage
        val bundle = Bundle()
        // A null inboxId is sent as 0, and the detail screen is started with request code 10.
        bundle.putInt("INBOX_ID", inboxMessage.inboxId ?: 0)
        navigateTo(InboxDetailActivity::class.java, bundle, 10)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the new extras, not the original
        // launch ones.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_mark_all_read -> {
                // The mark-all-read item calls openMessage with the edition id, then falls through
                // to the default handling.
                presenter?.openMessage(appEditionId)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so broadcasts are handled only between onResume
        // and onPause.
        inboxReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    override fun onResume() {
        super.onResume()
        presenter?.attach(this)
        cancelAll(this)

        // For edition 42 the action is NOTIFY_ACTION + ".42", so broadcasts aimed at other
        // editions do not match this filter.
        val filter = IntentFilter(NOTIFY_ACTION + ".$appEditionId")

        // The same receiver instance is reused across resumes, which lets onPause unregister
        // exactly what was registered.
        if (inboxReceiver == null) {
            inboxReceiver = InboxReceiver(notificationRefreshListener)
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(inboxReceiver!!, filter)

        // The presenter is called only when fetchingEditionDetail is false.
        if (!fetchingEditionDetail) {
            presenter?.setMessageRead(appEditionId, false)
        }
    }

    override fun refreshLayoutVisibility(refreshing: Boolean) {
        swipeRefreshLayout.isRefreshing = refreshing
    }

    private fun handleIntent(intent: Intent?) {

        // A missing key yields -1, and an intent with no extras leaves the previous appEditionId
        // as it was.
        intent?.extras?.let {
            appEditionId = it.getInt("app_edition_id", -1)
        }

        // Without a valid edition in the intent, fall back to the stored one; otherwise remember it
        appEditionId = if (appEditionId <= 0) {
            appPreferenceManager.selectedAppEditionId
        } else {
            appPreferenceManager.setActiveAppEditionId(appEditionId)
            appEditionId
        }

        getAppEditionDetail(appEditionId)

    }

    companion object {
        const val NOTIFY_ACTION = "com.dalnobex.iadc102019.ANNOUNCEMENT"

        /**
         * Cancels every notification posted by the app, not only announcement ones.
         */
        fun cancelAll(context: Context) {
            val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancelAll()
        }

        fun cancelNotification(context: Context, id: Int) {
            try {
                val notificationManager = context.getSystemService(
                        Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(id)
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }
        }

        /**
         * Both tag and id must match the posted notification for it to be cancelled.
         */
        fun cancelTaggedNotification(context: Context, id: Int, tag: String) {
            val notificationManager = context.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(tag, id)
        }
    }
}
