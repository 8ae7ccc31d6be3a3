/*
 * Registers or unregisters this user for notifications with the given token through InboxDao. It
 * then sends the handler a message with SUCCESS, STATUS and MESSAGE.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.preferences.EditionPreferences
import com.dalnobex.event.utils.WebServiceErrors

class RegisterTask(private val inboxDao: InboxDao, private val handler: Handler,
                   private val request: EditionPreferences, private val status: Boolean,
                   private val token: String) : Runnable {
    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            // SUCCESS is set only if this call returns without throwing.
            inboxDao.registerNotificationUser2(request, status, token)
            data.putBoolean("SUCCESS", true)
            data.putBoolean("STATUS", status)
            data.putString("MESSAGE", "Registered Successful")
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception becomes a service exception, using the DAO's default failure message
            // and 500 as fallbacks. Its status code goes into what.
            val exception = WebServiceErrors.toServiceException(e, inboxDao.defaultFailedMessage, 500)
            msg.what = exception.statusCode
            data.putString("MESSAGE", exception.message)
            // STATUS is the requested value on success and its inverse on failure. For example,
            // status = true that throws reports STATUS false.
            data.putBoolean("STATUS", !status)
        }

        handler.sendMessage(msg)
    }
}
