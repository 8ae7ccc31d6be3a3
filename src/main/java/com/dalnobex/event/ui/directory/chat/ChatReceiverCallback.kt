package com.dalnobex.event.ui.directory.chat

import android.content.Intent
import com.dalnobex.event.receiver.ChatReceiver

class ChatReceiverCallback(private val activity: ChatActivity) : ChatReceiver.IChatRefreshListener {

    override fun onMessageIdReceived(messageId: Int) {
        activity.presenter?.markRead(messageId)
    }

    override fun onSyncAllReceived(intent: Intent) {
        // A full sync restarts paging from the first page, and the reloaded page replaces what
        // the chat shows.
        activity.offset = 0
        activity.isLastPage = false
        activity.chatAdapter?.list?.clear()
        activity.chatAdapter?.notifyDataSetChanged()
        activity.presenter?.loadVisitorInfo(activity.appEditionId)
    }
}
