/*
 * Marks every inbox item as read through InboxDao and sends the handler a message whose bundle
 * holds SUCCESS, or MESSAGE if the DAO call threw.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.crashlytics.android.Crashlytics

class InboxReadStatusTask(private val inboxDao: InboxDao, private val handler: Handler) : Runnable {
    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {

            val updateStatus = inboxDao.markAllAsRead()

            data.putBoolean("SUCCESS", updateStatus)

            if (!updateStatus) {
                Crashlytics.log("Failed to update read status")
            }

        } catch (e: Exception) {
            // SUCCESS stays unset here, so a receiver that reads it with a false default sees
            // failure.
            Crashlytics.logException(e)
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(msg)
    }
}
