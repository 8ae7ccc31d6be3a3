/*
 * Counts the app_editions rows and posts the total to the Handler's thread as an Int in
 * message.obj, with a SUCCESS flag in the message bundle.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler

internal class AppEditionCountTask internal constructor(
    private val dao: ExhibitionDao, private val handler: Handler
) : Runnable {

    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle
        try {
            val query = "SELECT COUNT(_id) FROM app_editions"
            val count = DatabaseUtils.longForQuery(dao.dataManager.sqLiteDatabase,
                query, null).toInt()
            message.obj = count
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            bundle.putString("MESSAGE", e.message)
            // On failure the receiver still gets 0 rather than null, and SUCCESS stays absent from
            // the bundle.
            message.obj = 0
        }

        handler.sendMessage(message)
    }
}
