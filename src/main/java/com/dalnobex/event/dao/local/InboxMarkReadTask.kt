/*
 * Marks one inbox item as read through InboxDao and sends the handler a message whose bundle holds
 * SUCCESS, or MESSAGE if the DAO call threw.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.crashlytics.android.Crashlytics

class InboxMarkReadTask(private val inboxDao: InboxDao, private val handler: Handler, private val itemId: Int) : Runnable {
    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {

            // A false result still sends SUCCESS = false, and is also logged to Crashlytics.
            val updateStatus = inboxDao.markAsRead(itemId)

            data.putBoolean("SUCCESS", updateStatus)

            if (!updateStatus) {
                Crashlytics.log("Failed to update read status")
            }

        } catch (e: Exception) {
            // SUCCESS is never set on this path, and the message is still sent below.
            Crashlytics.logException(e)
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(msg)
    }
}
