/*
 * Loads the active edition's sessions, filtered by the given filter and grouped by the chosen
 * sort. It sends them to the handler as the message's obj. A failed edition lookup or a failed
 * query sends MESSAGE and returns early. Otherwise one message goes out with SUCCESS.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

class SessionFilterLoader(private val dao: SessionDao, private val handler: Handler, private val sortType: Int,
                          private val filter: SessionFilterDetail) : Runnable {
    override fun run() {
        val data = Bundle()
        val msg = Message.obtain()
        msg.data = data

        // The value is assigned inside the try, and the catch always returns, so it is definitely
        // set past that point.
        val activeEdition: Int
        try {
            activeEdition = dao.appPreferences.selectedAppEditionId
        } catch (e: Exception) {
            if (e is WebServiceException) {
                // Only a WebServiceException sets what; other exceptions leave it at 0.
                msg.what = e.statusCode
            }
            data.putString("MESSAGE", e.message)
            handler.sendMessage(msg)
            return
        }

        var sessions: List<*>? = null
        var trackSessions: List<*>? = null
        try {
            // The track sort fills trackSessions instead of sessions. Any unknown sortType falls
            // back to grouping by course.
            when (sortType) {
                R.id.sort_by_course -> sessions = dao.getSessionsByCourse(activeEdition, filter)
                R.id.sort_by_location -> sessions = dao.getSessionsByLocation(activeEdition, filter)
                R.id.sort_by_date -> sessions = dao.getSessionsByDate(activeEdition, filter)
                R.id.sort_by_track -> trackSessions = dao.getLecturesByTrack(activeEdition, filter)
                else -> sessions = dao.getSessionsByCourse(activeEdition, filter)
            }
        } catch (e: Exception) {
            data.putString("MESSAGE", e.message)
            handler.sendMessage(msg)
            return
        }

        try {
            // trackSessions wins whenever it is non-null. If the track query returns null,
            // sessions is still null, so obj is null but SUCCESS is still true.
            msg.obj = trackSessions ?: sessions

            data.putBoolean("SUCCESS", true)
            data.putString("MESSAGE", "Success")

            handler.sendMessage(msg)
        } catch (e: Exception) {
            // This runs only if building or sending the message throws.
            data.putString("MESSAGE", e.javaClass.simpleName + " - Failed to sort session detail")
            handler.sendMessage(msg)
        }
    }
}
