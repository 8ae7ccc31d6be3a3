/*
 * Shows the message records of one app edition in a pull-to-refresh list and opens a chat screen
 * when a record is tapped. onViewCreated reads the edition id from the arguments and wires up the
 * views and adapter, and onActivityCreated creates the presenter and hooks swipe-to-refresh to a
 * reload. onResume attaches the presenter, registers a local broadcast receiver and loads the
 * messages, while onPause unregisters that receiver and onDestroyView detaches the presenter. The
 * presenter drives the screen back through the contract methods, which toggle the empty state and
 * the spinner and pass records to the adapter.
 */
package com.dalnobex.event.ui.inbox.message

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnobex.iadc102019.R
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.receiver.MessageReceiver
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.utils.ViewUtil

class VisitorMessagingFragment : BaseFragment(), VisitorMessagingContract.View, OnItemViewClickListener {
    /**
     * Stays 0 until onViewCreated reads the "app_edition_id" argument, and Bundle.getInt also
     * returns 0 when the key is absent.
     */
    @JvmField var appEditionId = 0
    lateinit var emptyLayout : EmptyStateLayout
    private var inboxReceiver: MessageReceiver? = null
    /**
     * Created once per fragment and handed to the receiver that onResume builds.
     */
    private val messageRefreshListener = MessagingRefreshCallback(this)
    @JvmField var presenter : VisitorMessagingContract.Presenter? = null
    lateinit var recyclerView : RecyclerView
    lateinit var swipeRefreshLayout : SwipeRefreshLayout
    private var visitorMessagingAdapter: VisitorMessagingAdapter? = null
    override fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Creates a presenter only when none is set, so a presenter assigned beforehand is kept.
        if (this.presenter == null) {
            this.presenter = VisitorMessagingPresenterImpl(this)
        }
        this.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pulling to refresh runs the same full load as onResume, with both flags true so
                // the spinner is shown.
                this@VisitorMessagingFragment.presenter?.loadMessages(this@VisitorMessagingFragment.appEditionId, true, true)
            }
        })

    }

    override fun onBindMessages(list: MutableList<MessageRecord>) {
        // Hands the presenter's list to the adapter's addItems.
        this.visitorMessagingAdapter?.addItems(list)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.visitor_messaging_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach call in onResume.
        this.presenter?.detach()
    }

    override fun onItemViewClick(obj: Any?, parent: ViewGroup?, view: View?, position: Int) {
        // The adapter must pass only MessageRecord items here, or the cast throws.
        val message : MessageRecord = (obj as MessageRecord)
        // ChatActivity gets the record's visitor id, its exhibitor id and the catalog name, and
        // the name is null when the record has no extra.
        val intent = Intent(this.baseActivity, ChatActivity::class.java)
        intent.putExtra("VISITOR_REG_ID", message.visitorId)
        intent.putExtra("EXHIBITOR_ID", message.exhibitorId)
        intent.putExtra( "MSG_RECEIVED_FROM_NAME", obj.extra?.catalogName)
        this.startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // The guard skips unregistering when no receiver was ever created.
        if (this.inboxReceiver != null) {
            LocalBroadcastManager.getInstance(this.baseActivity).unregisterReceiver(this.inboxReceiver!!)
        }
    }

    override fun onResume() {
        super.onResume()
        this.presenter?.attach(this)
        // New-message broadcasts are scoped to the current app edition
        val intentFilter = IntentFilter("com.dalnobex.iadc102019.MESSAGE_INTENT.${this.appEditionId}")
        // The receiver is reused across resumes, so onPause always unregisters the same instance
        // that was registered here.
        if (this.inboxReceiver == null) {
            this.inboxReceiver = MessageReceiver(this.messageRefreshListener)
        }
        LocalBroadcastManager.getInstance(this.baseActivity).registerReceiver(this.inboxReceiver!!, intentFilter)
        // Reloads on every resume, so messages that arrived while the screen was paused are
        // fetched.
        this.presenter?.loadMessages(this.appEditionId, true, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = this.arguments
        // Arguments are null when the fragment is not built through newInstance, and then the
        // edition id stays 0.
        if (args != null) {
            this.appEditionId = args.getInt("app_edition_id")
        }
        // this.view is the layout just inflated in onCreateView.
        this.swipeRefreshLayout = this.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        this.recyclerView =  this.view!!.findViewById<RecyclerView>(R.id.recycler_view)
        this.emptyLayout =  this.view!!.findViewById<EmptyStateLayout>(R.id.empty_layout)
        ViewUtil.getInstance().setupRecyclerView(this.recyclerView, 1, true, false)
        this.swipeRefreshLayout.setColorSchemeColors(this.baseActivity.primaryColor)
        // Passing this as the listener routes item taps to onItemViewClick.
        this.visitorMessagingAdapter = VisitorMessagingAdapter(this.baseActivity, this)
        this.visitorMessagingAdapter?.setPrimaryColor(this.baseActivity.primaryColor)
        this.recyclerView.setAdapter(this.visitorMessagingAdapter)
    }

    override fun refreshLayoutVisibility(refreshing: Boolean) {
        this.swipeRefreshLayout.setRefreshing(refreshing)
    }


    companion object {

        /**
         * Stores the edition id under the key that onViewCreated reads back.
         */
        fun newInstance(appEdition: Int): VisitorMessagingFragment {
            val visitorMessagingFragment = VisitorMessagingFragment()
            val bundle = Bundle()
            bundle.putInt("app_edition_id", appEdition)
            visitorMessagingFragment.arguments = bundle
            return visitorMessagingFragment
        }
    }

}
