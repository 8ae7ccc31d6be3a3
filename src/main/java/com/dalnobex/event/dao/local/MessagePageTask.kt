/*
 * Loads one page of the messages between a visitor and an exhibitor for an app edition on a worker
 * thread and posts it to a Handler. It first sets that conversation's read rows back to unread. It
 * then looks up the user's exhibitor id and, for the first page only, downloads messages. Last, it
 * reads ten rows from the local table. The reply Message carries the list as obj, and its Bundle
 * carries SUCCESS, MESSAGE and response_code.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.os.Bundle
import android.os.Handler
import android.util.Log

import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.dao.remote.exception.WebServiceException

import java.util.ArrayList

internal class MessagePageTask(private val dao: DirectoryDao, private val handler: Handler, private val appEditionId: Int, private val exhibitorId: Int, private val visitorRegId: Int, private val offset: Int): Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle

        val values = ContentValues()
        values.put("msg_is_read", 0) // 0 for unread, 1 for read

        // updating row
        try {
            // Matches only rows of this edition, exhibitor and visitor whose msg_is_read is 1, so
            // the update flips them to 0. A failure here is only logged, and the page still loads.
            val updateQuery = "msg_app_edition_id = " + appEditionId + " AND msg_is_read = 1 " +
                    " AND msg_exhibitor_id = " + exhibitorId + " AND msg_visitor_reg_id = " + visitorRegId
            val done = dao.db.update("messages", values, updateQuery, null)
            Log.i("DirectoryDao", "Update as unread -> $done")
        } catch (e: Exception) {
            Log.e("DirectoryDao", "####Update unread ex. => ${e.message}")
            e.printStackTrace()
        }

        var hasData = true
        var priority = 0

        try {
            val staff = LoginDao(dao.dataManager)
            // Stays 0 if this call throws. The value is copied onto every record of the page
            // below.
            priority = staff.getUserExhibitorId(appEditionId)

            // An offset of 0 or less marks the first page. Only then are messages downloaded, and
            // only with a network.
            if (offset <= 0) {
                if (dao.dataManager.isNetworkConnected)
                    dao.downloadMessages(visitorRegId, exhibitorId, dao.appPreferences.editionPreferences)

                hasData = false
            }
        } catch (e: Exception) {
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.responseCode)
                // A fatal web error ends the task at once, with no SUCCESS and no list. Other
                // errors go on to read whatever is stored locally.
                if (e.isFatal) {
                    handler.sendMessage(message)
                    return
                }
            }
            hasData = false
        }

        // Reached only when offset is above 0 and no error occurred above.
        if (hasData) {
            try {
                Thread.sleep(100)
            } catch (ignored: Exception) {
            }
        }

        val list = ArrayList<MessageRecord>()
        try {
            // Newest first, ten per page, so offset 20 yields the 21st to 30th newest rows.
            val selectQuery = "SELECT * FROM messages" +
                    "  WHERE msg_app_edition_id = $appEditionId" +
                    "  AND msg_visitor_reg_id = $visitorRegId" +
                    "  AND msg_exhibitor_id = $exhibitorId" +
                    "  ORDER BY msg_created_at DESC" +
                    " LIMIT 10 OFFSET $offset"

            val cursor = dao.db.rawQuery(selectQuery, null)
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val messageItem = MessageRecord().fromCursor(cursor)
                    messageItem.priority = priority
                    list.add(messageItem)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            // SUCCESS can sit beside a MESSAGE left by a non-fatal error above. If reading fails,
            // the list sent may be empty or hold only the rows read so far.
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            bundle.putString("MESSAGE", e.message)
        }

        message.obj = list
        handler.sendMessage(message)
    }
}
