/*
 * Downloads the session programme for the selected edition from the remote API and mirrors it into
 * local SQLite tables. execute2 builds the request from the stored edition preferences, checks the
 * response and passes the body to saveSession. saveSession walks courses, their sessions, session
 * speakers, lectures and lecture speakers, then calls the location and track savers. Each row is
 * upserted by first counting a match on app_edition_id plus its id, then inserting or updating.
 * The ids seen are collected during the walk, and afterwards each table loses this edition's rows
 * whose ids were absent from the response.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.model.session.SessionFilterResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import java.net.HttpURLConnection

/**
 * Downloads sessions with their courses, speakers, lectures, locations and tracks,
 * stores them in the local database and removes rows that are no longer in the response.
 */
class SessionDownload : BaseApiTask {

    /**
     * The no-argument form calls BaseApiTask's no-argument constructor; the other passes the given
     * AppProvider to the matching base constructor.
     */
    constructor()
    constructor(dataManager: AppProvider) : super(dataManager)

    /**
     * Runs the whole download in one call: the request is executed synchronously with execute(),
     * then the result is saved. Any exception, including the plain Exceptions thrown by the save
     * methods on a failed write, is printed and handed to WebServiceErrors.toServiceException with
     * HTTP_INTERNAL_ERROR and the same message.
     */
    @Throws(WebServiceException::class)
    override fun execute2() {
        try {
            // localId becomes the app_edition_id of every saved row, while eventId and editionId
            // from the edition preferences only go into the request; they are separate values.
            val localId = preferences.selectedAppEditionId
            val pref = preferences.editionPreferences
            val eventId = pref.eventId
            val editionId = pref.editionId
            val token = pref.token

            // Request parameters; the numeric ids are sent as decimal strings, so an eventId of 12
            // is sent as "12".
            val map = HashMap<String, String>().apply {
                put("event", eventId.toString())
                put("edition", editionId.toString())
                put("token", token)
            }

            val response = ApiService2.getInstance()
                .createService(ApiService::class.java)
                .getItemSessions(map)
                .execute()

            // Called before the body is read, so the response is checked before anything reaches
            // the database.
            WebServiceErrors.checkResponse(response, "Failed to download sessions")
            // A null body throws here and is caught below, ending on the same WebServiceException
            // path as other failures.
            val body = response.body() ?: throw NullPointerException()

            // Rows are written under localId, not editionId, so stored data is scoped to the
            // locally selected edition.
            saveSession(localId, body)

        } catch (e: Exception) {
            e.printStackTrace()
            throw WebServiceErrors.toServiceException(e, "Failed to download sessions", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
    }

    /**
     * Walks the response depth first and upserts one row per valid entry at each level. Each
     * nested level reads its parent, so a skipped course also skips everything beneath it. The
     * five lists are filled during the walk and read only afterwards, by the cleanup that deletes
     * rows missing from this response.
     */
    private fun saveSession(appEditionId: Int, response: SessionFilterResponse) {
        val db = helper.sqLiteDatabase
        // Ids are kept as strings because they are later bound as selection arguments in the NOT
        // IN deletes.
        val sessionCourseIds = ArrayList<String>()
        val sessionIds = ArrayList<String>()
        val speakerIds = ArrayList<String>()
        val lectureIds = ArrayList<String>()
        val lectureSpeakerIds = ArrayList<String>()

        // Session Courses
        for (course in response.items ?: emptyList()) {
            // A null or non-positive course id skips the course and all its nested entries, so
            // their ids are not recorded and any stored copies are removed in cleanup, unless they
            // also appear under another course.
            val courseId = course.courseId ?: continue
            if (courseId <= 0) continue
            sessionCourseIds.add(courseId.toString())

            val values = ContentValues().apply {
                put("session_course_id", courseId)
                put("app_edition_id", appEditionId)
                put("sc_name", course.courseName)
                put("sc_desc", course.description)
                put("sc_price", course.price)
                put("sc_start_dt", course.startDatetime)
                put("sc_end_dt", course.endDatetime)
                put("sc_status", course.status)
                put("sc_created_at", course.createdAt)
            }

            // Counts matches within this edition only; 0 chooses insert, and anything above 0
            // chooses an update with the same edition-and-id filter.
            val existing = android.database.DatabaseUtils.longForQuery(db,
                "SELECT COUNT(session_course_id) FROM session_course WHERE app_edition_id = $appEditionId AND session_course_id = $courseId", null)

            val result = if (existing <= 0) {
                db.insertWithOnConflict("session_course", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                db.updateWithOnConflict("session_course", values,
                    "app_edition_id = $appEditionId AND session_course_id = $courseId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }
            // insertWithOnConflict returns -1 on failure and updateWithOnConflict returns the
            // number of rows changed, so a failed insert or an update touching no row throws and
            // stops the whole save.
            if (result <= 0) throw Exception("Failed to save - ${course.courseName}")

            // Sessions within course
            for (session in course.sessions ?: emptyList()) {
                val sessionId = session.id ?: continue
                if (sessionId <= 0) continue
                sessionIds.add(sessionId.toString())

                val sValues = ContentValues().apply {
                    put("se_session_id", sessionId)
                    put("app_edition_id", appEditionId)
                    put("se_name", session.name)
                    put("se_heading", session.heading)
                    put("se_description", session.description)
                    put("se_start_date", session.starttime)
                    put("se_end_date", session.endtime)
                    put("se_break_session", session.breakSession)
                    // Links the session to its enclosing course; that id was already checked as
                    // positive above.
                    put("se_session_course_id", course.courseId)
                    put("se_status", session.status)
                    put("se_created_on", session.createdAt)
                }

                val sExisting = android.database.DatabaseUtils.longForQuery(db,
                    "SELECT COUNT(se_session_id) FROM sessions WHERE app_edition_id = $appEditionId AND se_session_id = $sessionId", null)

                val sResult = if (sExisting <= 0) {
                    db.insertWithOnConflict("sessions", null, sValues, SQLiteDatabase.CONFLICT_REPLACE)
                } else {
                    db.updateWithOnConflict("sessions", sValues,
                        "app_edition_id = $appEditionId AND se_session_id = $sessionId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                }
                if (sResult <= 0) throw Exception("Failed to save - ${session.name}")

                // Session Speakers
                for (speaker in session.speakers ?: emptyList()) {
                    // The row is keyed by the pivot's rowId, not by a speaker id, so one speaker
                    // in two sessions gives two rows. Entries without a pivot or with a
                    // non-positive rowId are skipped.
                    val pivot = speaker.pivot ?: continue
                    val spId = pivot.rowId ?: continue
                    if (spId <= 0) continue
                    speakerIds.add(spId.toString())

                    val spValues = ContentValues().apply {
                        put("session_speaker_id", spId)
                        put("app_edition_id", appEditionId)
                        put("sp_se_speaker_id", pivot.speakerId)
                        put("sp_se_session_id", pivot.sessionId)
                        put("sp_se_speaker_role_id", pivot.speakerRoleId)
                        put("sp_se_speaker_role", speaker.role)
                    }

                    val spExisting = android.database.DatabaseUtils.longForQuery(db,
                        "SELECT COUNT(session_speaker_id) FROM session_speaker WHERE app_edition_id = $appEditionId AND session_speaker_id = $spId", null)

                    val spResult = if (spExisting <= 0) {
                        db.insertWithOnConflict("session_speaker", null, spValues, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        db.updateWithOnConflict("session_speaker", spValues,
                            "app_edition_id = $appEditionId AND session_speaker_id = $spId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                    }
                    // The message names the session, since this speaker row belongs to it.
                    if (spResult <= 0) throw Exception("Failed to save - ${session.name}")
                }

                // Lectures
                for (lecture in session.lectures ?: emptyList()) {
                    // Lecture ids from every session go into one lectureIds list, so cleanup
                    // treats all of this edition's lectures as one set, whichever session they
                    // came under.
                    val lectureId = lecture.id ?: continue
                    if (lectureId <= 0) continue
                    lectureIds.add(lectureId.toString())

                    val ltValues = ContentValues().apply {
                        put("lt_lecture_id", lectureId)
                        // lt_session_id comes from the lecture's own sessionId field, not from the
                        // enclosing session's id.
                        put("lt_session_id", lecture.sessionId)
                        put("app_edition_id", appEditionId)
                        put("lt_name", lecture.name)
                        put("lt_heading", lecture.heading)
                        put("lt_description", lecture.description)
                        put("lt_se_location_id", lecture.sessionLocationId)
                        put("lt_se_track_id", lecture.sessionTrackId)
                        put("lt_add_to_agenda", lecture.addToAgenda)
                        put("lt_start_date", lecture.startTime)
                        put("lt_end_date", lecture.endTime)
                        put("lt_created_on", lecture.createdAt)
                        put("lt_status", lecture.status)
                    }

                    val ltExisting = android.database.DatabaseUtils.longForQuery(db,
                        "SELECT COUNT(lt_lecture_id) FROM lecture WHERE app_edition_id = $appEditionId AND lt_lecture_id = $lectureId", null)

                    val ltResult = if (ltExisting <= 0) {
                        db.insertWithOnConflict("lecture", null, ltValues, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        db.updateWithOnConflict("lecture", ltValues,
                            "app_edition_id = $appEditionId AND lt_lecture_id = $lectureId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                    }
                    if (ltResult <= 0) throw Exception("Failed to save - ${lecture.name}")

                    // Lecture Speakers
                    for (ls in lecture.speakers ?: emptyList()) {
                        // Keyed by the pivot's id; the speaker id is read from the entry itself
                        // and the lecture id from the pivot.
                        val lsPivot = ls.pivot ?: continue
                        val lsId = lsPivot.id ?: continue
                        if (lsId <= 0) continue
                        lectureSpeakerIds.add(lsId.toString())

                        val lsValues = ContentValues().apply {
                            put("lt_sp_lecture_speaker_id", lsId)
                            put("app_edition_id", appEditionId)
                            put("lt_sp_speaker_id", ls.speakerId)
                            put("lt_sp_lecture_id", lsPivot.lectureId)
                            put("lt_sp_speaker_role_id", lsPivot.speakerRoleId)
                            put("lt_sp_speaker_role", ls.role)
                        }

                        val lsExisting = android.database.DatabaseUtils.longForQuery(db,
                            "SELECT COUNT(lt_sp_lecture_speaker_id) FROM lecture_speaker WHERE app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id = $lsId", null)

                        val lsResult = if (lsExisting <= 0) {
                            db.insertWithOnConflict("lecture_speaker", null, lsValues, SQLiteDatabase.CONFLICT_REPLACE)
                        } else {
                            db.updateWithOnConflict("lecture_speaker", lsValues,
                                "app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id = $lsId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                        }
                        // The message names the lecture that owns this speaker row.
                        if (lsResult <= 0) throw Exception("Failed to save - ${lecture.name}")
                    }
                }
            }
        }

        // Session Locations
        saveSessionLocations(db, appEditionId, response)
        // Session Tracks
        saveSessionTracks(db, appEditionId, response)

        // Cleanup orphans
        if (sessionIds.isNotEmpty()) {
            val arr = sessionIds.toTypedArray()
            // The result goes inside NOT IN and arr supplies the bound values in order; a null
            // result skips the delete for this table.
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("sessions", "app_edition_id = $appEditionId AND se_session_id NOT IN ($p)", arr)
        } else { db.delete("sessions", "app_edition_id = $appEditionId", null) }

        // Each delete uses only its own table's id list, so the order of these cleanup blocks does
        // not change which rows are removed.
        if (sessionCourseIds.isNotEmpty()) {
            val arr = sessionCourseIds.toTypedArray()
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("session_course", "app_edition_id = $appEditionId AND session_course_id NOT IN ($p)", arr)
        } else { db.delete("session_course", "app_edition_id = $appEditionId", null) }

        // Lectures whose session was skipped or dropped are not in lectureIds, so they are removed
        // here as well.
        if (lectureIds.isNotEmpty()) {
            val arr = lectureIds.toTypedArray()
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("lecture", "app_edition_id = $appEditionId AND lt_lecture_id NOT IN ($p)", arr)
        } else { db.delete("lecture", "app_edition_id = $appEditionId", null) }

        // Pruned by the pivot rowIds collected above, not by speaker ids.
        if (speakerIds.isNotEmpty()) {
            val arr = speakerIds.toTypedArray()
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("session_speaker", "app_edition_id = $appEditionId AND session_speaker_id NOT IN ($p)", arr)
        } else { db.delete("session_speaker", "app_edition_id = $appEditionId", null) }

        // Pruned by the lecture-speaker pivot ids collected during the lecture walk.
        if (lectureSpeakerIds.isNotEmpty()) {
            val arr = lectureSpeakerIds.toTypedArray()
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("lecture_speaker", "app_edition_id = $appEditionId AND lt_sp_lecture_speaker_id NOT IN ($p)", arr)
        } else { db.delete("lecture_speaker", "app_edition_id = $appEditionId", null) }
    }

    /**
     * Applies the same upsert-then-prune steps to response.locations with its own id list. A null
     * list, or one with no positive ids, clears every location of this edition.
     */
    private fun saveSessionLocations(db: SQLiteDatabase, appEditionId: Int, response: SessionFilterResponse) {
        val locationIds = ArrayList<String>()
        for (loc in response.locations ?: emptyList()) {
            val locId = loc.sessionLocationId ?: continue
            if (locId <= 0) continue
            // The count runs before the id is recorded; the order does not matter, because the
            // list is read only after the loop.
            val existing = android.database.DatabaseUtils.longForQuery(db,
                "SELECT COUNT(session_location_id) FROM session_locations WHERE app_edition_id = $appEditionId AND session_location_id = $locId", null)
            locationIds.add(locId.toString())

            val values = ContentValues().apply {
                put("session_location_id", locId)
                put("sl_name", loc.name)
                put("app_edition_id", appEditionId)
                put("status", loc.status)
                // Floor plan id and x and y coordinates are copied from the response entry
                // unchanged.
                put("sl_fp_id", loc.floorPlanId)
                put("sl_fp_x", loc.xAxis)
                put("sl_fp_y", loc.yAxis)
            }

            val result = if (existing <= 0) {
                db.insertWithOnConflict("session_locations", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                db.updateWithOnConflict("session_locations", values,
                    "app_edition_id = $appEditionId AND session_location_id = $locId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }
            // A failed write throws out through saveSession to execute2's catch, so later tracks
            // are not saved.
            if (result <= 0) throw Exception("Failed to save - ${loc.name}")
        }
        // Same rule as the session cleanup: absent ids are pruned, and an empty list clears the
        // edition's locations.
        if (locationIds.isNotEmpty()) {
            val arr = locationIds.toTypedArray()
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("session_locations", "app_edition_id = $appEditionId AND session_location_id NOT IN ($p)", arr)
        } else { db.delete("session_locations", "app_edition_id = $appEditionId", null) }
    }

    /**
     * Upserts response.tracks and prunes session_tracks in the same way as locations; a null list
     * or one with no positive track ids clears every track of this edition.
     */
    private fun saveSessionTracks(db: SQLiteDatabase, appEditionId: Int, response: SessionFilterResponse) {
        val trackIds = ArrayList<String>()
        for (track in response.tracks ?: emptyList()) {
            val trackId = track.trackId ?: continue
            if (trackId <= 0) continue
            // Recorded before the write, so an id is listed even if its save then throws, though
            // the throw skips the prune anyway.
            trackIds.add(trackId.toString())

            val values = ContentValues().apply {
                put("session_track_id", trackId)
                put("track_name", track.trackName)
                put("app_edition_id", appEditionId)
                put("track_status", track.status)
                put("track_created_date", track.createdAt)
            }

            val existing = android.database.DatabaseUtils.longForQuery(db,
                "SELECT COUNT(session_track_id) FROM session_tracks WHERE app_edition_id = $appEditionId AND session_track_id= $trackId", null)

            val result = if (existing <= 0) {
                db.insertWithOnConflict("session_tracks", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                db.updateWithOnConflict("session_tracks", values,
                    "app_edition_id = $appEditionId AND session_track_id = $trackId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }
            // The failure message uses the track name, which may be null in the text.
            if (result <= 0) throw Exception("Failed to save - ${track.trackName}")
        }
        // Deletes this edition's tracks whose ids are not in trackIds, or all of them when the
        // list is empty.
        if (trackIds.isNotEmpty()) {
            val arr = trackIds.toTypedArray()
            val p = buildPlaceholders(arr)
            if (p != null) db.delete("session_tracks", "app_edition_id = $appEditionId AND session_track_id NOT IN ($p)", arr)
        } else { db.delete("session_tracks", "app_edition_id = $appEditionId", null) }
    }

    companion object {
        private const val TAG = "SessionDownload"
    }
}
