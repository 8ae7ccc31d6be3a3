/*
 * Loads one session with its course, speakers and lectures for the active edition. It sends the
 * result to the handler as the message's obj. The joined row is parsed into a SessionDetail and a
 * SessionCourse. The speakers and lectures come from separate DAO queries on the same edition and
 * session id. Not-found and exception cases still send exactly one message.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.session.SessionCourse
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException

class SessionDetailLoader(private val dao: SessionDao, private val sessionId: Int, private val handler: Handler) : Runnable {
    override fun run() {
        val data = Bundle()
        val msg = Message.obtain()
        msg.data = data

        try {
            val activeEdition = dao.appPreferences.selectedAppEditionId
            // The join matches the course by id and by app_edition_id, so a course with the same
            // id in another edition is not paired. The sessionId is put straight into the SQL
            // text.
            val query = "SELECT * FROM sessions SE  " +
                    "INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id" +
                    " AND SE.app_edition_id = SC.app_edition_id " +
                    " WHERE se_session_id = $sessionId "
            val cursor = dao.db.rawQuery(query, null)

            var itemDetail: SessionDetail? = null

            // The finally block closes the cursor even when parsing or the nested speaker and
            // lecture queries throw.
            try {
            // Only the first matching row is read, and any extra rows are ignored.
            if (cursor.moveToFirst()) {
                val speakerDao = SpeakerDao(dao.dataManager)

                itemDetail = SessionDetail().parseCursorDetail(cursor)

                val courseDetail = SessionCourse().fromCursor(cursor)
                itemDetail.itemDetail = courseDetail

                itemDetail.speakers = speakerDao.getSpeakersBySession(activeEdition, sessionId)
                itemDetail.lectures = dao.getLecturesBySessionId(activeEdition, sessionId)
            }
            } finally {
                cursor.close()
            }

            msg.obj = itemDetail

            // No row gives SUCCESS = false, a null obj and the not-found message.
            data.putBoolean("SUCCESS", itemDetail != null)
            data.putString("MESSAGE", if (itemDetail != null) "Success" else "Session details not found")

        } catch (e: Exception) {
            if (e is WebServiceException) {
                // Unlike the other loaders, this one puts the status code in the bundle under
                // response_code rather than in what.
                data.putInt("response_code", e.statusCode)
            }
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(msg)
    }
}
