/*
 * Loads the active edition's lectures grouped by location, with the given filter applied, and
 * hands them to the handler as the message's obj. There are three stages, and each one sends
 * exactly one message. A failed edition lookup sends MESSAGE and returns. A failed query does the
 * same. Otherwise the result goes out with SUCCESS.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

class LocationSessionLoader(private val dao: SessionDao, private val handler: Handler, private val sortType: Int,
                            private val filter: SessionFilterDetail) : Runnable {
    override fun run() {
        val data = Bundle()
        val msg = Message.obtain()
        msg.data = data

        // If the edition id can't be read, the message goes out at once and run returns; a
        // WebServiceException also puts its status code in what.
        val activeEdition: Int = try {
            dao.appPreferences.selectedAppEditionId
        } catch (e: Exception) {
            if (e is WebServiceException) {
                msg.what = e.statusCode
            }
            data.putString("MESSAGE", e.message)
            handler.sendMessage(msg)
            return
        }

        var sessions: List<*>? = null

        try {
            // Only R.id.sort_by_location loads data. Any other sortType leaves sessions null, and
            // the message is still sent with SUCCESS and a null obj.
            when (sortType) {
                R.id.sort_by_location -> sessions = dao.getLecturesByLocation(activeEdition, filter)
            }
        } catch (e: Exception) {
            data.putString("MESSAGE", e.message)
            handler.sendMessage(msg)
            return
        }

        try {
            msg.obj = sessions

            data.putBoolean("SUCCESS", true)
            data.putString("MESSAGE", "Success")

            handler.sendMessage(msg)
        } catch (e: Exception) {
            // This branch only runs if setting obj or the bundle, or sending the message, throws.
            data.putString("MESSAGE", e.javaClass.simpleName + " - Failed to sort session detail")
            handler.sendMessage(msg)
        }
    }
}
