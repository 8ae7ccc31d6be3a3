/*
 * Runs a one-to-one chat screen between an exhibitor and a visitor within one app edition.
 * onCreate sets up the views and a reversed list, then handleIntent reads the ids and creates
 * ChatPresenter. onApplyTheme attaches the listeners and calls presenter.loadVisitorInfo, and
 * onBindUserInfo decides whether the sender is an exhibitor or a visitor. An exhibitor must wait
 * for onBindVisitorInfo before chats load, while a visitor loads them at once. Pages arrive
 * through onBindChats, later pages are requested from the scroll listener using offset, isLoading
 * and isLastPage, and local broadcasts for this conversation go to ChatReceiverCallback.
 */
package com.dalnobex.event.ui.directory.chat

import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.widget.EditText
import com.dalnobex.event.custom.EmptyStateLayout
import app.auth.EventInfo
import com.dalnobex.event.dao.model.message.Attendee
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.dao.model.message.VisitorInfo
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.receiver.ChatReceiver
import com.dalnobex.event.ui.announcement.AnnouncementListActivity
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.DateTimeUtil
import com.dalnobex.iadc102019.R

class ChatActivity : BaseActivity(), ChatContract.View {

    lateinit var rvChat: RecyclerView
    private lateinit var editMessage: EditText
    private lateinit var emptyLayout: EmptyStateLayout
    private lateinit var fabSend: FloatingActionButton
    private lateinit var appToolbar: Toolbar

    var presenter: ChatPresenter? = null

    @JvmField var chatAdapter: ChatAdapter? = null

    private var chatReceiver: ChatReceiver? = null

    /**
     * Set only by onBindUserInfo, to "Exhibitor" or "Visitor". onSendClick uses it to choose which
     * side of MessageRecord it fills.
     */
    private var composeFrom: String? = null

    /**
     * Paging state. offset is taken from the adapter's item count in startLoading, and all three
     * are reset in onNewIntent.
     */
    var offset: Int = 0
    var isLastPage: Boolean = false
    var isLoading: Boolean = false

    /// Passed from Intent
    private var visitorRegId: Int = 0
    private var exhibitorId: Int = 0
    private var titleName: String? = null
    private var senderRegId: Int = 0

    private lateinit var visitorInfo: VisitorInfo
    private lateinit var mLoginDetail: ExhibitorRegistration

    /**
     * When extras are absent, the ids keep their earlier values, which matters when this runs
     * again from onNewIntent. A missing app_edition_id reads as -1, so the edition stored in
     * preferences is used instead. A valid id is saved as the active edition.
     */
    private fun handleIntent(intent: Intent?) {
        val extras = intent?.extras
        if (extras != null) {
            appEditionId = extras.getInt("app_edition_id", -1)
            titleName = extras.getString(MSG_RECEIVED_FROM_NAME)
            visitorRegId = extras.getInt(VISITOR_REG_ID, 0)
            exhibitorId = extras.getInt(EXHIBITOR_ID, 0)
        }
        if (appEditionId <= 0) {
            appEditionId = appPreferenceManager.selectedAppEditionId
        } else {
            appPreferenceManager.setActiveAppEditionId(appEditionId)
        }

        // A zero id closes the screen before the presenter is created. This is why later presenter
        // calls use ?. and do nothing in that case.
        if (visitorRegId == 0) {
            showToastMessage("In-valid Visitor registration ID")
            finish()
            return
        }

        Log.i(TAG, "####AppEditionId = $appEditionId and Visitor Reg ID = $visitorRegId")

        title = titleName

        presenter = ChatPresenter(this)

        getAppEditionDetail(appEditionId)
    }

    /**
     * Marks loading and records the offset before the request, so the scroll listener cannot start
     * a second request for the same page.
     */
    private fun loadMoreItems() {
        startLoading()
        presenter?.loadChats(appEditionId = appEditionId, visitorRegId = visitorRegId, exhibitorId = exhibitorId, offset = offset)
    }

    private fun onSendClick() {
        if (isNetworkConnected().not()) {
            showToastMessage(R.string.no_internet)
            return
        }
        val message = editMessage.text.toString()
        // Sending needs onBindUserInfo to have run (mLoginDetail). An exhibitor also needs
        // onBindVisitorInfo (visitorInfo). Until then, taps are ignored without any message.
        if (message.isNotEmpty() && ::mLoginDetail.isInitialized && (composeFrom != "Exhibitor" || ::visitorInfo.isInitialized)) {
            // Disabled before the request. The text watcher only sets isEnabled again, so typing
            // re-enables the button while clickable and focusable stay as btnSendEnabled left
            // them.
            btnSendEnabled(false)
            editMessage.clearFocus()
            val exhibitorAppMessage = MessageRecord()
            exhibitorAppMessage.from = composeFrom
            if (composeFrom == "Exhibitor") {
                // The exhibitor id is placed in priority as well as in exhibitorId below.
                exhibitorAppMessage.priority = this.exhibitorId
                exhibitorAppMessage.visitorId = this.visitorRegId
                exhibitorAppMessage.exhibitorRegistrationId = senderRegId
                exhibitorAppMessage.visitorInfo = visitorInfo

                // Exhibitor Info
                val exhibitorInfo = Attendee()
                exhibitorInfo.firstName = mLoginDetail.firstName
                exhibitorInfo.middleName = mLoginDetail.middleName
                exhibitorInfo.lastName = mLoginDetail.lastName
                exhibitorInfo.registrationId = mLoginDetail.registrationId
                exhibitorInfo.email = mLoginDetail.email
                exhibitorAppMessage.exhibitorInfo = exhibitorInfo
            } else {
                exhibitorAppMessage.visitorId = senderRegId

                val visitorInfo = VisitorInfo()
                visitorInfo.registrationId = senderRegId
                visitorInfo.firstName = mLoginDetail.firstName
                visitorInfo.middleName = mLoginDetail.middleName
                visitorInfo.lastName = mLoginDetail.lastName
                visitorInfo.jobTitle = mLoginDetail.jobTitle
                // A missing job title gives jobTitleId 0.
                visitorInfo.jobTitleId = mLoginDetail.jobTitle?.jobTitleId ?: 0
                visitorInfo.entityId = mLoginDetail.typeId
                visitorInfo.entityName = mLoginDetail.entityName
                exhibitorAppMessage.visitorInfo = visitorInfo
            }
            exhibitorAppMessage.exhibitorId = this.exhibitorId
            exhibitorAppMessage.message = message
            exhibitorAppMessage.createdAt = DateTimeUtil.getInstance().formatCurrentDate("yyyy-MM-dd HH:mm:ss")
            exhibitorAppMessage.updatedAt = DateTimeUtil.getInstance().formatCurrentDate("yyyy-MM-dd HH:mm:ss")
            exhibitorAppMessage.status = 1

            // The date and time labels come from createdAt, so the new message shows the local
            // send time in the same text as loaded ones.
            exhibitorAppMessage.dateText = DateTimeUtil.getInstance().convertServiceDate(exhibitorAppMessage.createdAt, "dd MMM yyyy")
            exhibitorAppMessage.timeText = DateTimeUtil.getInstance().convertServiceDate(exhibitorAppMessage.createdAt, "hh:mm aa")

            // Clearing the field fires onTextChanged with empty text, which disables the send
            // button until more is typed.
            editMessage.setText(null)

            presenter?.sendMessage(appEditionId = appEditionId, chatMSG = exhibitorAppMessage)
        }
    }

    override fun addMessage(exhibitorAppMessage: MessageRecord) {
        Log.i(TAG, "####Message -> ${exhibitorAppMessage.message}")
        // The list uses reverseLayout, so position 0 is drawn at the bottom, where the newest
        // message belongs.
        chatAdapter?.addItemAt(0, exhibitorAppMessage)
    }

    /**
     * Sets clickable, focusable and enabled together, unlike the text watcher, which changes only
     * isEnabled.
     */
    override fun btnSendEnabled(enabled: Boolean) {
        fabSend.isClickable = enabled
        fabSend.isFocusable = enabled
        fabSend.isEnabled = enabled
    }

    private val textChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            fabSend.isEnabled = !(s == null || s.isEmpty())
        }

    }

    private val chatRefreshListener = ChatReceiverCallback(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        appToolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(appToolbar)

        rvChat = findViewById<RecyclerView>(R.id.rv_chat)
        editMessage = findViewById<AppCompatEditText>(R.id.edit_message)
        emptyLayout = findViewById<EmptyStateLayout>(R.id.empty_layout)
        fabSend = findViewById<FloatingActionButton>(R.id.fab_send)
        editMessage.setText(null)
        btnSendEnabled(false)

        rvChat.setHasFixedSize(true)
        // The third argument reverses the layout, so item 0 sits at the bottom and higher
        // positions move up toward older messages.
        val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true)
        rvChat.layoutManager = llm

        chatAdapter = ChatAdapter(this, null)
        rvChat.adapter = chatAdapter

        handleIntent(intent)
    }

    /**
     * The adapter receives the inherited mPrimaryColor, while the send button is tinted with the
     * color read from appEdition. The click and text listeners are only attached here.
     */
    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        val colorPrimary = appEdition.getPrimaryColorInt()
        chatAdapter?.primaryColor = mPrimaryColor

        fabSend.backgroundTintList = ColorStateList.valueOf(colorPrimary)

        // Only this adapter gets the observer. The adapter built in onNewIntent is registered only
        // if this method runs again.
        chatAdapter?.registerAdapterDataObserver(chatRegisterReceiver)

        fabSend.setOnClickListener {
            onSendClick()
        }

        editMessage.addTextChangedListener(textChangeListener)

        presenter?.loadVisitorInfo(appEditionId)
    }

    override fun startLoading() {
        isLoading = true
        chatAdapter?.run {
            // offset is read before the null entry is added. For example, 20 loaded messages give
            // offset 20, and the adapter then holds 21 items.
            offset = itemCount
            addItem(null)
        }
    }

    override fun stopLoading() {
        isLoading = false
    }

    override fun onBindUserInfo(loginDetail: ExhibitorRegistration) {

        this.mLoginDetail = loginDetail

        this.senderRegId = loginDetail.registrationId

        val exhibitorId: Int = loginDetail.exhibitorId
        // A positive exhibitorId on the signed-in record marks an exhibitor. That id replaces the
        // one from the intent and is used for the filter and for chats.
        if (exhibitorId > 0) { // Sender is Exhibitor
            AnnouncementListActivity.cancelNotification(this, visitorRegId)
            composeFrom = "Exhibitor"
            this.exhibitorId = exhibitorId

            presenter?.loadUserInfo(visitorId = visitorRegId)
        } else {
            // Sender is Visitor
            AnnouncementListActivity.cancelNotification(this, this.exhibitorId)
            composeFrom = "Visitor"

            // An exhibitor gets this listener in onBindVisitorInfo instead, so that history loads
            // only after the visitor's details are known.
            rvChat.addOnScrollListener(recyclerViewOnScrollListener)

            presenter?.loadChats(appEditionId = appEditionId, visitorRegId = visitorRegId, exhibitorId = this.exhibitorId, offset = offset)
        }

        // Listens both to a conversation-specific action and to the general chat action. For
        // example, visitorRegId 12 and exhibitorId 7 give the suffix "_12_7".
        val chatIntent = IntentFilter("com.dalnobex.iadc102019.CHAT_INTENT_$visitorRegId" + "_${this.exhibitorId}")
        chatIntent.addAction("com.dalnobex.iadc102019.CHAT_INTENT")
        // One receiver instance is kept and registered with the current filter each time user info is bound.
        val bManager = LocalBroadcastManager.getInstance(this)
        // Re-registering first removes the old registration, so a second bind does not leave the
        // receiver listening on the old filter.
        if (chatReceiver == null) {
            chatReceiver = ChatReceiver(chatRefreshListener)
        } else {
            bManager.unregisterReceiver(chatReceiver!!)
        }
        bManager.registerReceiver(chatReceiver!!, chatIntent)
    }

    override fun onBindVisitorInfo(visitorInfo: VisitorInfo) {
        this.visitorInfo = visitorInfo
        appToolbar.title = visitorInfo.fullName

        // Each call adds another instance of the same listener.
        rvChat.addOnScrollListener(recyclerViewOnScrollListener)

        presenter?.loadChats(appEditionId = appEditionId, visitorRegId = visitorRegId, exhibitorId = exhibitorId, offset = offset)
    }

    override fun onBindChats(list: List<MessageRecord>) {
        // Posting defers AddPageTask to the view's message queue, so the page is applied on the UI
        // thread after the current layout pass.
        rvChat.post(AddPageTask(this, list))
    }

    private val chatRegisterReceiver = object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            val layoutManager = rvChat.layoutManager as LinearLayoutManager
            // Read when items are inserted, then handed to ScrollToPositionTask after 100 ms
            // through a Handler on the current looper.
            val visitPosition: Int = layoutManager.findFirstCompletelyVisibleItemPosition()

            Handler().postDelayed(ScrollToPositionTask(this@ChatActivity, visitPosition), 100)
        }

    }

    private val recyclerViewOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition()

            if (!isLoading && !isLastPage) {
                // With the reversed layout, this holds once the oldest loaded item is on screen.
                // For example, 12 items with the first visible at 4 and 8 visible gives 12 >= 12.
                // A value of -1 (no visible item) or fewer than 5 items stops paging.
                if (visibleItemCount + pastVisiblesItems >= totalItemCount && pastVisiblesItems >= 0 && totalItemCount >= 5) {
                    loadMoreItems()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Paging state and the adapter are reset before the new intent is handled, so the next
        // conversation starts from offset 0 with an empty list.
        offset = 0
        isLastPage = false
        isLoading = false
        chatAdapter = ChatAdapter(this, null)
        rvChat.adapter = chatAdapter
        handleIntent(intent)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        // The presenter is null if handleIntent finished the screen early, and the call is then
        // skipped.
        presenter?.attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // chatReceiver stays null until onBindUserInfo has run. The check keeps !! from throwing
        // when the screen closes earlier.
        if (chatReceiver != null) {
            val lbm = LocalBroadcastManager.getInstance(this)
            lbm.unregisterReceiver(chatReceiver!!)
        }
    }

    companion object {
        const val TAG: String = "ChatActivity"

        const val PER_PAGE_COUNT = 10

        /**
         * These are the extra keys handleIntent reads. Callers must put the ids under these keys.
         */
        const val VISITOR_REG_ID = "VISITOR_REG_ID"

        const val EXHIBITOR_ID = "EXHIBITOR_ID"

        const val MSG_RECEIVED_FROM_NAME = "MSG_RECEIVED_FROM_NAME"
    }
}
