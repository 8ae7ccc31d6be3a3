/*
 * Shows the visitor message list for the current app edition and opens a chat when an entry is
 * tapped. onViewCreated builds the views, the adapter and an ExMessagingPresenter, so it must run
 * before onResume. onResume attaches that presenter, registers a local broadcast receiver for this
 * edition and loads the messages quietly. The presenter calls back through the contract methods
 * below to toggle the spinner, bind records and show the empty state. onPause unregisters the
 * receiver and onDestroyView detaches the presenter.
 */
package com.dalnobex.event.ui.directory.message

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.receiver.MessageReceiver
import com.dalnobex.event.ui.base.BaseFragment
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R

class ExMessagingFragment : BaseFragment(), ExMessagingContract.View, OnItemViewClickListener {

    private lateinit var rvMessage: RecyclerView
    private lateinit var adapter: ExMessagingAdapter
    /**
     * Stays zero until onViewCreated copies the activity's value, and it feeds both the broadcast
     * action and every loadMessages call.
     */
    @JvmField var appEditionId = 0
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Nullable because it is only created in onViewCreated, hence the null check before each use.
     */
    var presenter: ExMessagingContract.Presenter? = null
    /**
     * Created on the first resume and then reused, so each resume registers and each pause
     * unregisters the same instance.
     */
    private var chatReceiver: MessageReceiver? = null
    private val messageRefreshListener: NewMessageListener = NewMessageListener(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.dalnobex.iadc102019.R.layout.fragment_message, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appEditionId = baseActivity!!.appEditionId
        rvMessage = getView()!!.findViewById(R.id.rv_message)
        swipeRefreshLayout = getView()!!.findViewById(R.id.swipe_refresh_layout)
        emptyLayout = getView()!!.findViewById(R.id.empty_layout)
        presenter = ExMessagingPresenter(this)

        ViewUtil.getInstance().setupRecyclerView(rvMessage)
        adapter = ExMessagingAdapter(baseActivity, this)
        adapter.setPrimaryColor(baseActivity!!.getPrimaryColor())
        rvMessage.setAdapter(adapter)
        swipeRefreshLayout.setColorSchemeColors(baseActivity!!.getPrimaryColor())
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh syncs with the server and lets the presenter show the spinner,
                // which it clears when the result arrives.
                if (presenter != null) presenter!!.loadMessages(appEditionId, true, true)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        if (presenter != null) presenter!!.attach(this)
        // Register chat message receiver for foreground
        val intentFilter = IntentFilter("com.dalnobex.iadc102019.MESSAGE_INTENT.$appEditionId")
        if (chatReceiver == null) {
            chatReceiver = MessageReceiver(messageRefreshListener)
        }
        LocalBroadcastManager.getInstance(baseActivity).registerReceiver(chatReceiver!!, intentFilter)
        // Reloads on every resume, syncing with the server but without the refresh spinner.
        if (presenter != null) presenter!!.loadMessages(appEditionId, true, false)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so no broadcasts arrive while the fragment is
        // paused.
        if (chatReceiver != null) LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(chatReceiver!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After detach, the presenter's isViewAttached checks drop any result that arrives late.
        if (presenter != null) presenter!!.detach()
    }

    override fun refreshPage() {
        if (presenter != null) presenter!!.loadMessages(appEditionId, true, true)
    }

    override fun setSwipeRefreshing(isRefreshing: Boolean) {
        swipeRefreshLayout.setRefreshing(isRefreshing)
    }

    override fun emptyLayoutVisibility(visible: Boolean) {
        emptyLayout.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The presenter calls this only after a successful load, and the list may be empty.
     */
    override fun onBindMessages(records: MutableList<MessageRecord>) {
        adapter.addItems(records)
    }

    override fun onItemViewClick(data: Any?, viewGroup: ViewGroup?, viewLayout: View?, clickedPosition: Int) {
        // Only MessageRecord items open a chat, and other click data is ignored. The name extra is
        // null when visitorInfo is null.
        if (data is MessageRecord) {
            val visitorRegRecord: MessageRecord = data as MessageRecord
            val chatIntent: Intent = Intent(baseActivity, ChatActivity::class.java)
            chatIntent.putExtra("VISITOR_REG_ID", visitorRegRecord.visitorId)
            chatIntent.putExtra("MSG_RECEIVED_FROM_NAME", visitorRegRecord.visitorInfo?.fullName)
            startActivity(chatIntent)
        }
    }

    companion object {
        fun newInstance(): ExMessagingFragment {
            val fragment: ExMessagingFragment = ExMessagingFragment()
            val args: Bundle = Bundle()
            fragment.setArguments(args)
            return fragment
        }
    }
}
