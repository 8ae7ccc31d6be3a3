/*
 * Receives chat broadcasts and routes them to an optional listener. A true SYNC_ALL flag forwards
 * the whole intent; otherwise only a positive MESSAGE_ID is passed on. Whenever extras exist,
 * shown notifications are also cleared through the announcement list screen. Intents without
 * extras are ignored entirely.
 */
package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalnobex.event.ui.announcement.AnnouncementListActivity

class ChatReceiver(private val iChatRefreshListener: IChatRefreshListener?) : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {
        intent.let {
            it.extras?.let {bundle ->
                //when sync all
                if (bundle.getBoolean(SYNC_ALL,false)){
                    iChatRefreshListener?.onSyncAllReceived(intent)
                } else {
                    // A missing id defaults to 0, so zero or negative ids are dropped without any
                    // callback.
                    val id = bundle.getInt(MESSAGE_ID,0)
                    if (id > 0){
                        iChatRefreshListener?.onMessageIdReceived(id)
                    }
                }
                // Clears the shown notifications for every intent with extras, even with no listener.
                AnnouncementListActivity.cancelAll(context)
            }
        }
    }

    interface IChatRefreshListener{
        fun onSyncAllReceived(intent: Intent)
        fun onMessageIdReceived(id: Int)
    }

    companion object {
        const val CHAT_INTENT = "com.dalnobex.iadc102019.CHAT_INTENT"
        const val MESSAGE_ID = "MESSAGE_ID"
        const val MESSAGE = "MESSAGE"
        const val SYNC_ALL = "SYNC_ALL"
    }
}
