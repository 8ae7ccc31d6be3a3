/*
 * Marks one stored message as unread and sends the updated record back through the Handler. It
 * first looks up the selected edition and the user's exhibitor id; a fatal WebServiceException
 * there ends the task early. It then updates the messages table and re-reads the row into msg.obj.
 * The three steps run in that order and share appEditionId and registrationId.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class MessageMarkUnreadTask(private val dao: DirectoryDao,
                                     private val uiHandler: Handler,
                                     private val messageId: Int) : Runnable {

    override fun run() {
        val msg = uiHandler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        var message: MessageRecord? = null
        // These stay 0 if the lookup below fails non-fatally. The update and select then use
        // edition 0, and "SUCCESS" is false unless rows exist for that edition.
        var appEditionId = 0
        var registrationId = 0
        try {
            val appPreferences = dao.appPreferences
            appEditionId = appPreferences.selectedAppEditionId
            val loginDao = LoginDao(dao.dataManager)
            registrationId = loginDao.getUserExhibitorId(appEditionId)
        } catch (e: Exception) {
            // This message is kept in the bundle even if the later steps succeed, so the receiver
            // can see both "SUCCESS" true and a "MESSAGE".
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
                if (e.isFatal) {
                    uiHandler.sendMessage(msg)
                    return
                }
            }
        }
        try {
            val values = ContentValues()
            values.put("msg_is_read", 0)
            // The update returns the number of rows changed. A failure is only logged, so the row
            // is still re-read and may show as read.
            val i = dao.db.update("messages", values,
                    "msg_app_edition_id = ${appEditionId}" + " AND msg_message_id = $messageId",
                    null)
            Log.i("DirectoryDao", "Update as unread -> $i")
        } catch (ex: Exception) {
            Log.e("DirectoryDao", "####Update unread ex. => " + ex.message)
            ex.printStackTrace()
        }
        try {
            val sql = "SELECT * FROM messages WHERE msg_app_edition_id = $appEditionId " +
                    " AND msg_message_id = $messageId "
            val cursor = dao.db.rawQuery(sql, null)
            // If several rows match, the loop leaves the last one in message.
            if (cursor.moveToFirst()) {
                // loop records
                while (!cursor.isAfterLast) {
                    val m = MessageRecord().fromCursor(cursor)
                    // The priority field is set to the registration id, or 0 when the lookup
                    // failed.
                    m.priority = registrationId
                    message = m

                    // move to next record
                    cursor.moveToNext()
                }
            }
            // close cursor
            cursor.close()
            // success db
            bundle.putBoolean("SUCCESS", message != null)
        } catch (e: Exception) {
            // error is db
            bundle.putString("MESSAGE", e.message)
        }
        msg.obj = message
        uiHandler.sendMessage(msg)
    }
}
