/*
 * Forwards every broadcast it receives to an optional listener as a bare refresh signal, whatever
 * its action or extras; with no listener it does nothing.
 */
package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class MessageReceiver(private val iMessageRefreshListener: IMessageRefreshListener?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        iMessageRefreshListener?.onMessageRefresh()
    }

    interface IMessageRefreshListener{
        fun onMessageRefresh()
    }

    companion object {
        const val MESSAGE_INTENT = "com.dalnobex.iadc102019.MESSAGE_INTENT"
    }
}
