/*
 * Passes each broadcast it receives to the listener given at construction; with a null listener
 * the broadcast is ignored.
 */
package com.dalnobex.event.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class InboxReceiver(private val onInboxListener: OnInboxListener?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        onInboxListener?.onIntentReceived(intent)
    }

    interface OnInboxListener {
        fun onIntentReceived(intent: Intent)
    }
}
