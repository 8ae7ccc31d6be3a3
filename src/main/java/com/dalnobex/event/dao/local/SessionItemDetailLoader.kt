/*
 * Loads one lecture for the active edition from a joined row. It sends the handler a LectureDetail
 * with its session, course, track, extras and speakers. The row is parsed three ways: as the
 * lecture, as the session and as the course. Further fields come from separate DAO queries keyed
 * by edition and lecture id. Exactly one message is sent, whether the lecture is found, missing or
 * the load fails.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.SessionCourse
import com.dalnobex.event.dao.model.session.SessionDetail

class SessionItemDetailLoader(internal val dao: SessionDao, internal val lectureId: Int, internal val handler: Handler) : Runnable {
    override fun run() {
        val data = Bundle()
        val msg = Message.obtain()
        msg.data = data
        try {
            val activeEdition = dao.appPreferences.selectedAppEditionId
            // The inner joins drop the lecture if its session or session course is missing. The
            // left joins keep it even with no agenda, track or location row. The lectureId is put
            // straight into the SQL text.
            val query = "SELECT * FROM sessions SE  " +
                    "INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id AND SE.app_edition_id = SC.app_edition_id " +
                    "INNER JOIN lecture LT ON SE.se_session_id = LT.lt_session_id " +
                    "LEFT JOIN my_agenda MA ON MA.ma_lecture_id = LT.lt_lecture_id " +
                    "LEFT JOIN session_tracks TK ON TK.session_track_id = LT.lt_se_track_id " +
                    "LEFT JOIN session_locations SL ON SL.session_location_id = LT.lt_se_location_id " +
                    "WHERE LT.lt_lecture_id = " + lectureId
            // use closes the cursor even if parsing or the nested queries throw.
            dao.db.rawQuery(query, null).use { cursor ->
            if (cursor.moveToFirst()) {
                val itemDetail = LectureDetail().loadFromCursor(cursor)

                // The session parsed from the same row is stored in the lecture's location field,
                // and the course is then attached to that session.
                val sessionDetail = SessionDetail().parseCursorDetail(cursor)
                itemDetail.location = sessionDetail

                val courseDetail = SessionCourse().fromCursor(cursor)
                sessionDetail.itemDetail = courseDetail

                // Each of these assignments runs its own DAO query. If any one throws, the whole
                // load fails and reports the generic message below.
                itemDetail.track = dao.getSessionLocation(activeEdition, lectureId)
                itemDetail.edition = dao.getSessionTrack(activeEdition, lectureId)
                itemDetail.extras = dao.getRegistrationLecture(activeEdition, lectureId)
                itemDetail.speakers = SpeakerDao(dao.dataManager).getSpeakersByLectureId(activeEdition, lectureId)

                msg.obj = itemDetail

                data.putBoolean("SUCCESS", true)
                data.putString("MESSAGE", "Success")
            } else {
                // On not found, obj stays null and SUCCESS is left unset.
                data.putString("MESSAGE", "Session Item detail not found")
            }
            }
        } catch (e: Exception) {
            // The original exception text is only printed. The handler always gets this fixed
            // message instead.
            println("SessionItemDetail.e = " + e.message)
            data.putString("MESSAGE", "Failed fetching lecture detail")
            e.printStackTrace()
        }

        handler.sendMessage(msg)
    }
}
