/*
 * Reads event schedule data from the app's SQLite database: sessions, lectures, their courses,
 * locations, tracks and agenda entries, each limited to one app_edition_id. Each synchronous query
 * method builds an SQL string, walks the cursor row by row, hands each row to model parsers, and
 * closes the cursor before it returns. Session-level queries call lecture-level queries, and most
 * lecture queries then call getSessionTrack, getSessionLocation and getRegistrationLecture once
 * per lecture, so one list can cost many queries. The getCategoryListBy methods build
 * SessionFilterDetail ids and names that the getSessionsBy and getLecturesBy methods read back as
 * filters. The methods that take a Handler only start a new Thread running a task object that gets
 * this dao.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.text.TextUtils
import app.agenda.MyAgendaItem as RegistrationLecture
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.SessionCourse
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.model.session.SessionLocation
import com.dalnobex.event.dao.model.session.SessionTrack
import app.preferences.AppPreferences
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.DateTimeUtil
import java.util.Collections

/**
 * Takes its database handle and preferences from the AppProvider once, when the dao is built, so
 * later changes to the provider are not seen here.
 */
class SessionDao(val dataManager: AppProvider) {
    /**
     * Read once at construction; every query method below runs on this same handle.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase
    val appPreferences: AppPreferences = dataManager.appPreferenceManager

    /**
     * Returns the locations on one floor plan that have positive x and y coordinates, so locations
     * with no coordinates set are left out. A null floorPlanId becomes the text null in the SQL,
     * and because "= null" is never true in SQLite, the result is then an empty list.
     */
    fun getSessionLocationList(appEditionId: Int, floorPlanId: Int?): List<SessionLocation> {
        val items = mutableListOf<SessionLocation>()
        val itemSql =
            "SELECT * FROM session_locations " +
                " WHERE sl_fp_id = $floorPlanId " +
                " AND sl_fp_x > 0 " +
                " AND sl_fp_y > 0 " +
                "  AND app_edition_id = $appEditionId "

        val itemCursor = db.rawQuery(itemSql, null)
        // moveToFirst is false on an empty result, so the loop is skipped and an empty list is
        // returned.
        if (itemCursor.moveToFirst()) {
            while (!itemCursor.isAfterLast) {
                val item = SessionLocation().fromCursor(itemCursor)
                items.add(item)
                itemCursor.moveToNext()
            }
        }
        itemCursor.close()

        return items
    }

    /**
     * Returns at once with no result; a new thread runs SessionFilterLoader with this dao, the
     * handler, the sort option and the filter.
     */
    fun getLectureList(
        sortBy: Int,
        sessionFilterDetail: SessionFilterDetail,
        handler: Handler
    ) {
        Thread(SessionFilterLoader(this, handler, sortBy, sessionFilterDetail)).start()
    }

    /**
     * Returns at once with no result; the counting task runs on its own new thread and is given
     * the handler.
     */
    fun isTrackAvailable(appEditionId: Int, handler: Handler) {
        Thread(CountSessionTracksTask(this, handler, appEditionId)).start()
    }

    /**
     * Like getLectureList, but starts LocationSessionLoader with the same arguments.
     */
    fun getLectureListForDialog(sortBy: Int, sessionFilterDetail: SessionFilterDetail, handler: Handler) {
        Thread(LocationSessionLoader(this, handler, sortBy, sessionFilterDetail)).start()
    }

    private fun getAssetSessionItems(handler: Handler) {
        Thread(AssetAgendaLoader(this, handler)).start()
    }

    private fun getAssetSessionList(handler: Handler) {
        Thread(SessionListTask(this, handler)).start()
    }

    /**
     * Each call starts a separate new thread, so repeated calls can run their tasks at the same
     * time.
     */
    fun getLectureDetail(lectureId: Int, handler: Handler) {
        Thread(SessionItemDetailLoader(this, lectureId, handler)).start()
    }

    fun getSessionDetail(sessionId: Int, handler: Handler) {
        Thread(SessionDetailLoader(this, sessionId, handler)).start()
    }

    fun getAgendaGroupByDate(refresh: Boolean, handler: Handler) {
        Thread(AgendaLoader(this, handler, refresh)).start()
    }

    fun updateAgenda(lectureId: Int, status: Int, handler: Handler) {
        Thread(AgendaToggleTask(this, handler, status, lectureId)).start()
    }

    fun getCategoryListByType(filterType: Int, isRefresh: Boolean, handler: Handler) {
        Thread(SessionListLoader(this, handler, isRefresh, filterType)).start()
    }

    /**
     * Finds the track of one lecture by joining lecture to session_tracks on the track id and the
     * edition. Returns null when the lecture has no matching track row, for example when
     * lt_se_track_id is 0 or NULL. Only the first row is read.
     */
    fun getSessionTrack(appEditionId: Int, lectureId: Int): SessionTrack? {
        val trackSql = "SELECT * FROM lecture LT " +
            " INNER JOIN session_tracks TK" +
            " ON TK.session_track_id = LT.lt_se_track_id " +
            " AND TK.app_edition_id = LT.app_edition_id " +
            " WHERE LT.lt_lecture_id = $lectureId " +
            " AND TK.app_edition_id = $appEditionId " +
            " AND LT.app_edition_id = $appEditionId"

        var item: SessionTrack? = null
        val itemCursor = db.rawQuery(trackSql, null)
        if (itemCursor.moveToFirst()) {
            item = SessionTrack().loadFromCursor(itemCursor)
        }
        itemCursor.close()

        return item
    }

    /**
     * Finds the location of one lecture by joining on lt_se_location_id. Returns null when no
     * location row matches in this edition.
     */
    fun getSessionLocation(appEditionId: Int, lectureId: Int): SessionLocation? {
        val locationSql = "SELECT * FROM lecture LT " +
            " INNER JOIN session_locations SL" +
            " ON SL.session_location_id = LT.lt_se_location_id" +
            " WHERE LT.lt_lecture_id = $lectureId" +
            " AND SL.app_edition_id = $appEditionId" +
            " AND LT.app_edition_id = $appEditionId"

        var item: SessionLocation? = null
        val itemCursor = db.rawQuery(locationSql, null)
        if (itemCursor.moveToFirst()) {
            item = SessionLocation().fromCursor(itemCursor)
        }
        itemCursor.close()

        return item
    }

    /**
     * Returns the lecture's my_agenda row, or null when the lecture has never been added to the
     * agenda. The ma_status value is not filtered here, so callers get the row whatever its
     * status.
     */
    fun getRegistrationLecture(appEditionId: Int, lectureId: Int): RegistrationLecture? {
        val agendaSql = "SELECT * FROM lecture LT " +
            " INNER JOIN my_agenda MA" +
            " ON MA.ma_lecture_id = LT.lt_lecture_id" +
            " AND MA.app_edition_id = LT.app_edition_id" +
            " WHERE LT.lt_lecture_id = $lectureId" +
            " AND MA.app_edition_id = $appEditionId"

        var item: RegistrationLecture? = null
        val itemCursor = db.rawQuery(agendaSql, null)
        if (itemCursor.moveToFirst()) {
            item = RegistrationLecture().loadFromCursor(itemCursor)
        }
        itemCursor.close()

        return item
    }

    companion object {
        private const val TAG = "SessionDao"

        private fun reset() {}
    }

    /**
     * Builds one filter entry per calendar day that has at least one session with se_status 1. The
     * SQL removes only exact duplicate start values, so the HashSet merges start times that fall
     * on the same day at different hours into one display date.
     */
    fun getCategoryListByDate(appEditionId: Int): List<SessionFilterDetail> {
        val filters = mutableListOf<SessionFilterDetail>()
        val dateSql = "SELECT DISTINCT(se_start_date) AS date_column " +
            "FROM sessions WHERE app_edition_id = $appEditionId " +
            "AND se_status = 1 " +
            "ORDER BY se_start_date ASC"

        val dateCursor = db.rawQuery(dateSql, null)
        val datePairs = HashSet<String>()
        if (dateCursor.moveToFirst()) {
            while (!dateCursor.isAfterLast) {
                // Only the part before the first space is used, so a stored value in "yyyy-MM-dd
                // time" form keeps just its date part.
                val startTime =
                    dateCursor.getString(dateCursor.getColumnIndexOrThrow("date_column"))
                if (!TextUtils.isEmpty(startTime)) {
                    val dateParts =
                        startTime.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    // A value made only of spaces splits into empty strings that dropLastWhile
                    // removes, which leaves an empty array; this check skips such a value.
                    if (dateParts.isNotEmpty()) {
                        // Turned into "dd MMM yyyy" form; getSessionsByDate later converts this
                        // name back to "yyyy-MM-dd" to query by it.
                        val displayDate = DateTimeUtil.getInstance().convertDate(
                            dateParts[0], "yyyy-MM-dd", "dd MMM yyyy"
                        )
                        if (!TextUtils.isEmpty(displayDate))
                            datePairs.add(displayDate)
                    }
                }
                dateCursor.moveToNext()
            }
        }
        dateCursor.close()

        // Ids start at 1 and follow HashSet iteration order, not date order. After the sort below,
        // the ids need not rise with the list position.
        var i = 1
        for (pair in datePairs) {
            filters.add(SessionFilterDetail(i, pair))
            i++
        }

        val comparator = SessionFilterNameComparator()
        filters.sortWith(comparator)

        return filters
    }

    /**
     * Lists course names that have at least one session with se_status 1. The INNER JOIN drops
     * courses with no such session, and GROUP BY sc_name gives one row per name. Each row's other
     * columns come from one row of that group, chosen by SQLite.
     */
    fun getCourseList(appEditionId: Int): List<SessionFilterDetail> {
        val items = mutableListOf<SessionFilterDetail>()
        val courseSql = "SELECT * FROM session_course SC " +
            " INNER JOIN sessions SE" +
            " ON SE.se_session_course_id = SC.session_course_id " +
            " AND SE.app_edition_id = SC.app_edition_id " +
            " WHERE SC.app_edition_id = $appEditionId " +
            " AND SE.se_status = 1 " +
            " GROUP BY SC.sc_name " +
            " ORDER BY SC.sc_name ASC"

        val locationCursor = db.rawQuery(courseSql, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val sessionFilter = SessionFilterDetail().parseCourseDetail(locationCursor)
                items.add(sessionFilter)
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()

        return items
    }

    /**
     * Lists every location of the edition by name, whether or not it has lectures. It then adds an
     * "Others" entry with id 0 when at least one lecture has no location.
     */
    fun getCategoryListByLocation(appEditionId: Int): List<SessionFilterDetail> {
        val filters = mutableListOf<SessionFilterDetail>()
        val locationSql = "SELECT * FROM session_locations " +
            "WHERE app_edition_id = $appEditionId " +
            " ORDER BY sl_name ASC"

        val locationCursor = db.rawQuery(locationSql, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val sessionFilter = SessionFilterDetail().parseLocationDetail(locationCursor)
                filters.add(sessionFilter)
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()

        val queryLectureCount = "SELECT COUNT(lt_lecture_id) FROM lecture " +
            "WHERE app_edition_id = $appEditionId " +
            "AND (lt_se_location_id = 0 OR lt_se_location_id IS NULL)"
        // Counts lectures with location 0 or NULL whatever their lt_status. The id 0 of the
        // "Others" entry takes getLecturesByLocation into its no-location branch.
        val count = DatabaseUtils.longForQuery(db, queryLectureCount, null)
        // Added after the sorted rows, so "Others" is always last when it is present.
        if (count > 0)
            filters.add(SessionFilterDetail(0, "Others"))

        return filters
    }

    /**
     * Lists every track of the edition by track_name. Unlike the location list, no id 0 entry is
     * added here for lectures with no track.
     */
    fun getCategoryListByTrack(appEditionId: Int): List<SessionFilterDetail> {
        val filters = mutableListOf<SessionFilterDetail>()
        val trackSql = "SELECT * FROM session_tracks " +
            "WHERE app_edition_id = $appEditionId " +
            "ORDER BY track_name ASC"

        val trackCursor = db.rawQuery(trackSql, null)
        if (trackCursor.moveToFirst()) {
            while (!trackCursor.isAfterLast) {
                val sessionFilter = SessionFilterDetail().parseTrackDetail(trackCursor)
                filters.add(sessionFilter)
                trackCursor.moveToNext()
            }
        }
        trackCursor.close()
        return filters
    }

    /**
     * Returns the active lectures of one active session, ordered by start date, each with its
     * session and course parsed from the same joined row.
     */
    fun getLecturesBySessionId(
        appEditionId: Int,
        sessionId: Int
    ): MutableList<LectureDetail> {
        val items = mutableListOf<LectureDetail>()

        val locationSql = "SELECT * FROM sessions SE " +
            " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
            " AND SE.app_edition_id = SC.app_edition_id " +
            " INNER JOIN lecture LT ON LT.lt_session_id = SE.se_session_id " +
            " AND SE.app_edition_id = LT.app_edition_id " +
            " WHERE SE.se_session_id = $sessionId " +
            " AND LT.app_edition_id = $appEditionId " +
            " AND SE.se_status = 1 AND LT.lt_status = 1 " +
            " GROUP BY LT.lt_lecture_id " +
            " ORDER BY LT.lt_start_date ASC"
        val locationCursor = db.rawQuery(locationSql, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val item = LectureDetail().loadFromCursor(locationCursor)
                val lcId: Int? = item.id
                // Rows whose lecture id is null or not positive are skipped, so no extra queries
                // are run with an invalid id.
                if (null != lcId && lcId > 0) {
                    val location = SessionDetail().parseCursorDetail(locationCursor)
                    location.itemDetail = SessionCourse().fromCursor(locationCursor)
                    item.location = location
                    // Three extra queries per lecture: the track result goes into edition, the
                    // location result into track, and the agenda row into extras. Each may be
                    // null.
                    item.edition = getSessionTrack(appEditionId, lcId)
                    item.track = getSessionLocation(appEditionId, lcId)
                    item.extras = getRegistrationLecture(appEditionId, lcId)
                    items.add(item)
                }
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()
        return items
    }

    /**
     * Same as getLecturesBySessionId, but the join to session_locations keeps only lectures at the
     * given location. A session with no lecture there returns an empty list.
     */
    private fun getLecturesBySessionLocationId(
        appEditionId: Int,
        sessionId: Int,
        locationId: Int
    ): MutableList<LectureDetail> {
        val items = mutableListOf<LectureDetail>()

        val locationSql = "SELECT * FROM sessions SE " +
            " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
            " AND SE.app_edition_id = SC.app_edition_id " +
            " INNER JOIN lecture LT ON LT.lt_session_id = SE.se_session_id " +
            " AND SE.app_edition_id = LT.app_edition_id " +
            " INNER JOIN session_locations SL ON LT.lt_se_location_id = SL.session_location_id " +
            " AND LT.app_edition_id = SL.app_edition_id " +
            " WHERE SE.se_session_id = $sessionId " +
            " AND SL.session_location_id = $locationId" +
            " AND LT.app_edition_id = $appEditionId " +
            " AND SE.se_status = 1  " +
            " AND LT.lt_status = 1  " +
            " GROUP BY LT.lt_lecture_id " +
            " ORDER BY LT.lt_start_date ASC"
        val locationCursor = db.rawQuery(locationSql, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val item = LectureDetail().loadFromCursor(locationCursor)
                val location = SessionDetail().parseCursorDetail(locationCursor)
                location.itemDetail = SessionCourse().fromCursor(locationCursor)
                item.location = location
                val lcId: Int? = item.id
                // item.id is assumed to be non-null here; a null id ends in a
                // NullPointerException, because there is no positive-id check as in
                // getLecturesBySessionId.
                item.edition = getSessionTrack(appEditionId, lcId!!)
                item.track = getSessionLocation(appEditionId, lcId)
                item.extras = getRegistrationLecture(appEditionId, lcId)
                items.add(item)
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()
        return items
    }

    /**
     * Returns the lectures in the user's agenda with ma_status 1 and lt_status 1, whatever their
     * session's se_status. The LEFT JOINs keep lectures that have no location or track, so the
     * location and track are read from the same row instead of by extra queries.
     */
    fun getAgendaLectureList(appEditionId: Int): List<LectureDetail> {
        val items = mutableListOf<LectureDetail>()
        val locationSql = "SELECT * FROM sessions SE " +
            " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
            " AND SE.app_edition_id = SC.app_edition_id " +
            " INNER JOIN lecture LT ON LT.lt_session_id = SE.se_session_id " +
            " AND LT.app_edition_id = SE.app_edition_id " +
            " INNER JOIN my_agenda MA ON MA.ma_lecture_id = LT.lt_lecture_id " +
            " AND MA.app_edition_id = LT.app_edition_id " +
            " LEFT JOIN session_locations SL ON SL.session_location_id = LT.lt_se_location_id " +
            " AND SL.app_edition_id = LT.app_edition_id " +
            " LEFT JOIN session_tracks TK ON TK.session_track_id = LT.lt_se_track_id " +
            " AND TK.app_edition_id = LT.app_edition_id " +
            " WHERE MA.ma_status = 1 " +
            " AND LT.lt_status = 1 " +
            " AND MA.app_edition_id = $appEditionId " +
            " ORDER BY SE.se_start_date ASC"
        val locationCursor = db.rawQuery(locationSql, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val item = LectureDetail().loadFromCursor(locationCursor)
                val location = SessionDetail().parseCursorDetail(locationCursor)
                location.itemDetail = SessionCourse().fromCursor(locationCursor)
                item.location = location
                // Location and track are parsed from the same joined row, so their columns sit
                // beside the lecture and session columns in one cursor row.
                item.track = SessionLocation().fromCursor(locationCursor)
                item.edition = SessionTrack().loadFromCursor(locationCursor)
                items.add(item)
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()
        // The SQL order by session start is replaced by SessionTimeComparator's order.
        val comparator = SessionTimeComparator()
        items.sortWith(comparator)

        return items
    }

    /**
     * Returns the active sessions that start on the day named by filterDetail.name, each with its
     * lectures attached.
     */
    fun getSessionsByDate(
        appEditionId: Int,
        filterDetail: SessionFilterDetail
    ): MutableList<SessionDetail> {
        val items = mutableListOf<SessionDetail>()
        val dateSql = "SELECT * FROM sessions SE " +
            " INNER JOIN session_course SC" +
            " ON SE.se_session_course_id = SC.session_course_id " +
            " AND SE.app_edition_id = SC.app_edition_id " +
            " WHERE SE.app_edition_id = $appEditionId " +
            " AND SE.se_start_date LIKE ? " +
            " AND SE.se_status = 1 " +
            " ORDER BY SE.se_start_date ASC"
        // Reverses the format used in getCategoryListByDate: a "dd MMM yyyy" name becomes
        // "yyyy-MM-dd".
        val selectedValue = DateTimeUtil.getInstance().convertDate(
            filterDetail.name,
            "dd MMM yyyy", "yyyy-MM-dd"
        )

        // A null from the conversion throws here. The trailing % turns LIKE into a prefix match,
        // so a day value matches every start time on that day. The value is passed as a bound
        // argument rather than placed in the SQL text.
        val dateCursor = db.rawQuery(dateSql, arrayOf("${selectedValue!!}%"))
        if (dateCursor.moveToFirst()) {
            while (!dateCursor.isAfterLast) {
                val item = SessionDetail().parseCursorDetail(dateCursor)
                item.itemDetail = SessionCourse().fromCursor(dateCursor)
                val lcId: Int? = item.id
                // One nested lecture query per session, and each lecture then runs its own three
                // lookups.
                val children = getLecturesBySessionId(appEditionId, lcId!!)
                // Lectures inside each session are ordered by SessionEndTimeComparator, and the
                // sessions are ordered below by SessionItemStartComparator.
                val comparatorc = SessionEndTimeComparator()
                children.sortWith(comparatorc)
                item.lectures = children
                items.add(item)
                dateCursor.moveToNext()
            }
        }
        dateCursor.close()
        val comparator = SessionItemStartComparator()
        items.sortWith(comparator)
        return items
    }

    /**
     * Returns sessions that have lectures at the location whose id is in the filter. An id of 0 or
     * less, such as the "Others" entry, returns an empty list at once.
     */
    fun getSessionsByLocation(
        appEditionId: Int,
        sessionFilterDetail: SessionFilterDetail
    ): List<SessionDetail> {
        val locationId: Int = sessionFilterDetail.id
        if (locationId <= 0) return Collections.emptyList()
        val items = mutableListOf<SessionDetail>()
        // Only active sessions whose se_break_session is NULL or 0 are read.
        val locationSql = "SELECT * FROM sessions SE  " +
            " INNER JOIN session_course SC" +
            " ON SE.se_session_course_id = SC.session_course_id " +
            " AND SE.app_edition_id = SC.app_edition_id " +
            " WHERE SE.app_edition_id = $appEditionId " +
            "  AND SE.se_status = 1 " +
            " AND (SE.se_break_session IS NULL OR SE.se_break_session = 0) " +
            " ORDER BY SE.se_start_date ASC"
        val locationCursor = db.rawQuery(locationSql, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val item = SessionDetail().parseCursorDetail(locationCursor)
                item.itemDetail = SessionCourse().fromCursor(locationCursor)
                if (null != item.breakSession && item.breakSession!! > 0) {
                    items.add(item)
                } else {
                    val lcId: Int? = item.id
                    // Lectures are limited to this location, and a session is added only when at
                    // least one of its lectures is there.
                    val children = getLecturesBySessionLocationId(appEditionId, lcId!!, locationId)
                    if (children.isNotEmpty()) {
                        children.sortWith(SessionScheduleComparator())
                        item.lectures = children
                        items.add(item)
                    }
                }
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()
        val comparator = SessionItemTimeComparator()
        items.sortWith(comparator)
        return items
    }

    /**
     * With a positive filter id, returns the active lectures at that location; with 0 or less,
     * such as "Others", it returns the lectures whose location is NULL or 0. Unlike
     * getLecturesBySessionId there is no GROUP BY, so rows are not merged by lecture id.
     */
    fun getLecturesByLocation(
        appEditionId: Int,
        sessionFilterDetail: SessionFilterDetail
    ): MutableList<LectureDetail> {
        val items = mutableListOf<LectureDetail>()
        val id = sessionFilterDetail.id
        val sqlLocation =
            if (id > 0) {
                "SELECT * FROM sessions SE " +
                    " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
                    " AND SE.app_edition_id = SC.app_edition_id " +
                    " INNER JOIN lecture LT ON SE.se_session_id = LT.lt_session_id " +
                    " AND SE.app_edition_id = LT.app_edition_id " +
                    " INNER JOIN session_locations SL" +
                    " ON LT.lt_se_location_id = SL.session_location_id " +
                    " AND LT.app_edition_id = SL.app_edition_id " +
                    " WHERE LT.lt_se_location_id = $id " +
                    " AND LT.app_edition_id = $appEditionId " +
                    " AND SE.se_status = 1 " +
                    " AND LT.lt_status = 1 " +
                    " ORDER BY LT.lt_start_date ASC"
            } else {
                "SELECT * FROM sessions SE " +
                    " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
                    " AND SE.app_edition_id = SC.app_edition_id " +
                    " INNER JOIN lecture LT ON SE.se_session_id = LT.lt_session_id " +
                    " AND SE.app_edition_id = LT.app_edition_id " +
                    " WHERE (LT.lt_se_location_id IS NULL OR LT.lt_se_location_id = 0) " +
                    " AND LT.app_edition_id = $appEditionId " +
                    " AND SE.se_status = 1 " +
                    " AND LT.lt_status = 1 " +
                    " ORDER BY LT.lt_start_date ASC"
            }

        val locationCursor = db.rawQuery(sqlLocation, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val item = LectureDetail().loadFromCursor(locationCursor)
                val session = SessionDetail().parseCursorDetail(locationCursor)
                session.itemDetail = SessionCourse().fromCursor(locationCursor)
                // A null lecture id throws here, before the three per-lecture lookups run.
                val lectureId = item.id!!
                item.track = getSessionLocation(appEditionId, lectureId)
                item.edition = getSessionTrack(appEditionId, lectureId)
                item.extras = getRegistrationLecture(appEditionId, lectureId)
                // Here location holds the lecture's session, with its course set as itemDetail,
                // not a SessionLocation.
                item.location = session
                items.add(item)
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()
        return items
    }

    /**
     * Returns active sessions of one course when the filter id is positive, or else sessions whose
     * course id is NULL or 0. Each session gets its lectures sorted by SessionStartTimeComparator,
     * and the session list is then ordered by SessionItemDateComparator.
     */
    fun getSessionsByCourse(
        appEditionId: Int,
        sessionFilterDetail: SessionFilterDetail
    ): List<SessionDetail> {
        val items = mutableListOf<SessionDetail>()
        val courseId: Int = sessionFilterDetail.id
        // This text is placed in the WHERE clause between the edition and status conditions.
        val sortSuffix = if (courseId > 0) "SE.se_session_course_id = $courseId" else " (SE.se_session_course_id IS NULL OR SE.se_session_course_id = 0) "
        val sortSql =
            "SELECT * FROM sessions SE  " +
                " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
                " AND SE.app_edition_id = SC.app_edition_id " +
                " WHERE SE.app_edition_id = $appEditionId " +
                "  AND " + sortSuffix + " " +
                " AND SE.se_status = 1 " +
                " ORDER BY SE.se_start_date ASC"
        val sortCursor = db.rawQuery(sortSql, null)
        if (sortCursor.moveToFirst()) {
            while (!sortCursor.isAfterLast) {
                val item = SessionDetail().parseCursorDetail(sortCursor)
                item.itemDetail = SessionCourse().fromCursor(sortCursor)
                val lcId: Int? = item.id
                // A null session id throws here; there is no positive-id check before the nested
                // query.
                val children = getLecturesBySessionId(appEditionId, lcId!!)
                val comparatorc = SessionStartTimeComparator()
                children.sortWith(comparatorc)
                item.lectures = children
                items.add(item)
                sortCursor.moveToNext()
            }

        }
        sortCursor.close()
        val comparator = SessionItemDateComparator()
        items.sortWith(comparator)
        return items
    }

    /**
     * With a positive filter id, returns the active lectures on that track, ordered by start date;
     * with 0 or less, it returns lectures whose track is NULL or 0. The variable day holds the
     * filter id and is compared with lt_se_track_id.
     */
    fun getLecturesByTrack(
        appEditionId: Int,
        sessionFilterDetail: SessionFilterDetail
    ): MutableList<LectureDetail> {
        val items = mutableListOf<LectureDetail>()
        val day: Int = sessionFilterDetail.id
        val sqlLocation =
            if (day > 0) {
                "SELECT * FROM sessions SE " +
                    " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
                    " AND SE.app_edition_id = SC.app_edition_id " +
                    " INNER JOIN lecture LT ON SE.se_session_id = LT.lt_session_id " +
                    " AND SE.app_edition_id = LT.app_edition_id " +
                    " INNER JOIN session_tracks TK" +
                    " ON LT.lt_se_track_id = TK.session_track_id " +
                    " AND LT.app_edition_id = TK.app_edition_id " +
                    " WHERE LT.lt_se_track_id = $day " +
                    " AND LT.app_edition_id = $appEditionId " +
                    " AND SE.se_status = 1 " +
                    " AND LT.lt_status = 1 " +
                    " ORDER BY LT.lt_start_date ASC"
            } else {
                "SELECT * FROM sessions SE  " +
                    " INNER JOIN session_course SC ON SE.se_session_course_id = SC.session_course_id " +
                    " AND SE.app_edition_id = SC.app_edition_id " +
                    " INNER JOIN lecture LT ON SE.se_session_id = LT.lt_session_id " +
                    " AND SE.app_edition_id = LT.app_edition_id " +
                    " WHERE (LT.lt_se_track_id IS NULL OR LT.lt_se_track_id = 0)  " +
                    " AND LT.app_edition_id = $appEditionId " +
                    " AND SE.se_status = 1 " +
                    " AND LT.lt_status = 1 " +
                    " ORDER BY LT.lt_start_date ASC"
            }

        val locationCursor = db.rawQuery(sqlLocation, null)
        if (locationCursor.moveToFirst()) {
            while (!locationCursor.isAfterLast) {
                val item = LectureDetail().loadFromCursor(locationCursor)
                val location = SessionDetail().parseCursorDetail(locationCursor)
                location.itemDetail = SessionCourse().fromCursor(locationCursor)
                // item.id is read three times with !!, so a null id throws at the first lookup. As
                // in the other lecture lists, the location result is stored in track and the track
                // result in edition.
                item.track = getSessionLocation(appEditionId, item.id!!)
                item.edition = getSessionTrack(appEditionId, item.id!!)
                item.extras = getRegistrationLecture(appEditionId, item.id!!)
                item.location = location
                items.add(item)
                locationCursor.moveToNext()
            }
        }
        locationCursor.close()
        return items
    }
}
