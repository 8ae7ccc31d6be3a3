/*
 * Reads speaker data from the local SQLite database and groups it into sections for a sectioned
 * speaker list. Public entry points taking a Handler start a new thread for each call, running a
 * task object that receives this DAO and can call its internal query methods. The query methods
 * build raw SQL, walk the cursor from the first row to past the last, parse each row into model
 * objects and close the cursor before returning. The three section builders turn an already-loaded
 * speaker list into a SparseArray of headers keyed by their position once headers are placed among
 * the items.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionCourse
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.dao.model.session.SessionSpeaker
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection

/**
 * Holds no caches or mutable state of its own; every method works directly against the database
 * handle taken from the provider.
 */
class SpeakerDao(internal val dataManager: AppProvider) {

    companion object {
        private const val TAG = "SpeakerDao"
    }

    /**
     * Read once at construction, so every query in this class runs on the same SQLiteDatabase
     * instance the provider returned then.
     */
    internal val db: SQLiteDatabase = dataManager.sqLiteDatabase
    internal val appPreferences = dataManager.appPreferenceManager


    /**
     * Each call starts a fresh Thread running a SyncSpeakersTask built from this DAO, the refresh
     * flag, the handler, the item id and the sort mode; nothing here waits for, cancels or reuses
     * earlier threads.
     */
    fun getSpeakerList(itemId: Int, sortBy: Int, isRefresh: Boolean, handler: Handler) {
        val loadSpeakerTask = SyncSpeakersTask(this, isRefresh, handler, itemId, sortBy)
        val speakerThread = Thread(loadSpeakerTask)
        speakerThread.start()
    }


    /**
     * Runs LoadSpeakerDetailTask on a new thread, giving it this DAO, the handler and the speaker
     * id.
     */
    fun getSpeakerDetail(speakerId: Int, handler: Handler) {
        val mSpeakerTask = LoadSpeakerDetailTask(this, handler, speakerId)
        val speakerThread = Thread(mSpeakerTask)
        speakerThread.start()
    }

    /**
     * Although typed as nullable, it never returns null: when no row matches, the elvis expression
     * throws NullPointerException, so callers must catch that case rather than test for null.
     */
    internal fun getSpeakerDetail(speakerId: Int): SpeakerDetail? {
        val query = "SELECT * FROM speaker WHERE sp_speaker_id = $speakerId"
        var speakerDetail: SpeakerDetail? = null

        val cursor = db.rawQuery(query, null)

        // Only the first matching row is parsed; any further rows with the same speaker id are
        // ignored.
        if (cursor.moveToFirst()) {
            speakerDetail = SpeakerDetail().parseCursorDetail(cursor)
        }
        cursor.close()

        return speakerDetail ?: throw NullPointerException("Speaker Details not found")
    }

    /**
     * Returns every speaker of one edition ordered by first name in SQL; an edition with no
     * speakers gives an empty list because moveToFirst fails.
     */
    private fun getSpeakersSorted(appEditionId: Int): MutableList<SpeakerDetail> {

        val speakerList: MutableList<SpeakerDetail> = ArrayList()
        val buildQuery = StringBuilder()

        buildQuery.append("SELECT * FROM speaker  ")
        buildQuery.append("WHERE sp_app_edition_id = $appEditionId ")
        buildQuery.append(" ORDER BY sp_first_name ASC")

        val cursor = db.rawQuery(buildQuery.toString(), null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val mSpeakerDetail = SpeakerDetail().parseCursorDetail(cursor)
                speakerList.add(mSpeakerDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return speakerList
    }

    /*Function return Array based on Section counter and set Anchor
    * SparseArray is used  for Indexing*/
    internal fun createSectionByAlphabet(speakerDetails: MutableList<SpeakerDetail>): SparseArray<SpeakerSection> {
        var sparseArray = SparseArray<SpeakerSection>()

        try {

            // Lists of zero or one element are left as they are, since there is nothing to order.
            if (speakerDetails.size>1) {
                //Sort List so that Section are Maintained
                speakerDetails.sortWith(SpeakerNameComparator())
            }

            /*Set to hold temporary keys to track
            *   the section index*/
            val keyList = HashSet<String>()

            var key: String
            var section: SpeakerSection? = null
            var counter = 0
            var itemCount = 0

            var position: Int

            for ((index, subSpeakers) in speakerDetails.withIndex()) {

                // A null or empty first name falls into "Other".
                key = subSpeakers.speakerFirstName?.take(1)?.toUpperCase()?.takeIf { it.isNotEmpty() } ?: "Other"

                // sectionedPosition is the section's firstPosition plus the number of headers
                // already placed, i.e. its slot in a list where headers and items are mixed.
                // Example, assuming firstPosition holds the list index: Alex, Anna, Ben gives
                // header A at 0 (items at 1 and 2) and header B at 2 + 1 = 3, with Ben at 4.
                if (keyList.add(key)) {

                    (SpeakerSection(index, key, 1).also {
                        section = it
                        it.sectionedPosition = it.firstPosition + counter

                        position = it.sectionedPosition
                        sparseArray.append(position, it)
                        ++counter
                        itemCount = 1
                    })


                } else {
                    /*To track item Count*/
                    itemCount++
                    section?.count = itemCount
                }
            }

        } catch (ex: Exception) {
            sparseArray = SparseArray<SpeakerSection>()
        }

        return sparseArray

    }

    /*Sections keyed by country name, sorted by country and then by first name*/
    internal fun createSectionByCountry(speakerDetails: MutableList<SpeakerDetail>): SparseArray<SpeakerSection> {
        var sparseArray = SparseArray<SpeakerSection>()

        try {
            // Sorts by country name and then by first name; Kotlin's compareBy places null
            // selector values before non-null ones, so speakers without a country come first and
            // are grouped under "Other".
            speakerDetails.sortWith(compareBy<SpeakerDetail>({ it.country?.country }, { it.speakerFirstName }))

            val keyList = HashSet<String>()

            var section: SpeakerSection? = null
            var itemCount = 0
            var counter = 0

            for (index in 0 until speakerDetails.size) {
                val subSpeakers = speakerDetails[index]
                // Speakers whose country object or its name is null share the single "Other" key.
                val key = subSpeakers.country?.country ?: "Other"

                if (keyList.add(key)) {
                    val newSection = SpeakerSection(index, key)
                    // The flag shown for a country section comes from the first speaker in that
                    // section after sorting.
                    newSection.flagUrl = subSpeakers.country?.flagImage
                    newSection.count = 1
                    // Same arithmetic as in createSectionByAlphabet: the header count placed so
                    // far shifts each header past the items and headers before it.
                    newSection.sectionedPosition = newSection.firstPosition + counter
                    sparseArray.append(newSection.sectionedPosition, newSection)
                    ++counter
                    section = newSection
                    itemCount = 1
                } else {
                    /*To track item Count*/
                    itemCount++
                    section?.count = itemCount
                }
            }

        } catch (ex: Exception) {
            sparseArray = SparseArray<SpeakerSection>()
        }

        return sparseArray
    }

    /*Sections keyed by speaker title, list order is kept*/
    internal fun createSectionByItemID(speakerDetails: MutableList<SpeakerDetail>): SparseArray<SpeakerSection> {
        var sparseArray = SparseArray<SpeakerSection>()

        try {
            val keyList = HashSet<String>()

            var section: SpeakerSection? = null
            var itemCount = 0
            var counter = 0

            for (index in 0 until speakerDetails.size) {
                val subSpeakers = speakerDetails[index]
                // The key is the title's string form as it stands; because the list is not sorted
                // here, counts are only correct when callers pass speakers already grouped by
                // title.
                val key = subSpeakers.speakerTitle?.toString() ?: "Other"

                if (keyList.add(key)) {
                    val newSection = SpeakerSection(index, key)
                    newSection.count = 1
                    newSection.sectionedPosition = newSection.firstPosition + counter
                    sparseArray.append(newSection.sectionedPosition, newSection)
                    ++counter
                    section = newSection
                    itemCount = 1
                } else {
                    /*To track item Count*/
                    itemCount++
                    section?.count = itemCount
                }
            }

        } catch (ex: Exception) {
            sparseArray = SparseArray<SpeakerSection>()
        }

        return sparseArray
    }


    /**
     * Runs LoadLecturesTask for the speaker on a new thread with the given handler.
     */
    fun getSpeakerLectureList(speakerId: Int, handler: Handler) {
        val mLecturesTask = LoadLecturesTask(this, handler, speakerId)
        val lecturesThread = Thread(mLecturesTask)
        lecturesThread.start()
    }

    /**
     * Same query as getSpeakersSorted without the ORDER BY clause, so row order is whatever SQLite
     * returns.
     */
    private fun getSpeakersUnsorted(appEditionId: Int): MutableList<SpeakerDetail> {

        val speakerList: MutableList<SpeakerDetail> = ArrayList()
        val buildQuery = StringBuilder()

        buildQuery.append("SELECT * FROM speaker  ")
        buildQuery.append("WHERE sp_app_edition_id = $appEditionId ")

        val cursor = db.rawQuery(buildQuery.toString(), null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val mSpeakerDetail = SpeakerDetail().parseCursorDetail(cursor)
                speakerList.add(mSpeakerDetail)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return speakerList
    }


    /**
     * Each row is parsed twice from the same joined cursor, once as the LectureSpeaker link and
     * once as its SpeakerDetail. The join to lecture only filters: a link is returned only if both
     * the speaker and the lecture exist in the same edition.
     */
    fun getSpeakersByLectureId(appEditionId: Int, lectureId: Int): MutableList<LectureSpeaker> {
        val list: MutableList<LectureSpeaker> = ArrayList()
        val buildQuery = StringBuilder()
        buildQuery.append("SELECT * FROM lecture_speaker LT_SP ")
        buildQuery.append(" INNER JOIN speaker SP ON  SP.sp_speaker_id = LT_SP.lt_sp_speaker_id ")
        buildQuery.append(" AND SP.sp_app_edition_id = LT_SP.app_edition_id ")

        buildQuery.append(" INNER JOIN lecture LT ON LT.lt_lecture_id = LT_SP.lt_sp_lecture_id ")
        buildQuery.append(" AND LT.app_edition_id = LT_SP.app_edition_id ")

        buildQuery.append(" WHERE LT_SP.app_edition_id = $appEditionId ")


        buildQuery.append(" AND LT_SP.lt_sp_lecture_id = $lectureId ")

        val cursor = db.rawQuery(buildQuery.toString(), null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val speaker = LectureSpeaker().parseCursorDetail(cursor)
                speaker.speakerDetail = SpeakerDetail().parseCursorDetail(cursor)
                list.add(speaker)
                cursor.moveToNext()
            }
        }

        cursor.close()
        return list
    }

    /**
     * Runs LoadSessionTask for the speaker on a new thread with the given handler.
     */
    fun getSessionsBySpeakerId(speakerId: Int, handler: Handler) {
        val mSessionsTask = LoadSessionTask(this, handler, speakerId)
        val sessionsThread = Thread(mSessionsTask)
        sessionsThread.start()
    }

    /**
     * Returns only sessions with se_status = 1, earliest start date first, each wrapped in a new
     * SessionSpeaker with no speaker detail set.
     */
    internal fun getSessionsBySpeakerId(appEditionId: Int, speakerId: Int): List<SessionSpeaker> {
        val sessionSpeakers: MutableList<SessionSpeaker> = ArrayList()
        val buildQuery = StringBuilder()
        buildQuery.append("SELECT * FROM session_speaker SP_SE ")
        buildQuery.append(" INNER JOIN sessions SE ON SE.se_session_id = SP_SE.sp_se_session_id ")
        buildQuery.append(" AND SE.app_edition_id = SP_SE.app_edition_id ")
        buildQuery.append(" WHERE SP_SE.app_edition_id = $appEditionId")
        buildQuery.append(" AND SE.se_status = 1 ")
        buildQuery.append(" AND SP_SE.sp_se_speaker_id = $speakerId ")
        buildQuery.append("ORDER BY SE.se_start_date ASC")

        val cursor = db.rawQuery(buildQuery.toString(), null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val sessionSpeaker = SessionSpeaker()
                val session = SessionDetail().parseCursorDetail(cursor)
                sessionSpeaker.sessionDetail = session
                // The !! expects a new SessionSpeaker to already carry a pivot object; if it does
                // not, this throws and the cursor is left open.
                sessionSpeaker.pivot!!.sessionId = session.id
                sessionSpeakers.add(sessionSpeaker)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return sessionSpeakers
    }

    /**
     * The chain of inner joins drops any lecture whose session, or whose session's course, has no
     * row in the same edition, as well as lectures whose lt_status is not 1. Results are ordered
     * by lecture start date.
     */
    internal fun getSpeakerLectureList(appEditionId: Int, speakerId: Int): List<LectureSpeaker> {
        val lectureSpeakers: MutableList<LectureSpeaker> = arrayListOf()
        val buildQuery = StringBuilder()
        buildQuery.append("SELECT * FROM lecture_speaker LT_SP ")
        buildQuery.append(" INNER JOIN lecture LT ON LT_SP.lt_sp_lecture_id = LT.lt_lecture_id ")
        buildQuery.append(" AND LT_SP.app_edition_id = LT.app_edition_id ")

        buildQuery.append(" INNER JOIN sessions SE ON SE.se_session_id = LT.lt_session_id ")
        buildQuery.append(" AND SE.app_edition_id = LT.app_edition_id ")

        //With Course Link
        buildQuery.append(" INNER JOIN session_course SC ON SC.session_course_id = SE.se_session_course_id ")
        buildQuery.append(" AND SC.app_edition_id = SE.app_edition_id ")

        buildQuery.append(" WHERE LT_SP.app_edition_id = $appEditionId ")
        buildQuery.append("  AND LT_SP.lt_sp_speaker_id = $speakerId ")
        buildQuery.append(" AND LT.lt_status = 1 ")
        buildQuery.append("ORDER BY LT.lt_start_date ASC")

        val cursor = db.rawQuery(buildQuery.toString(), null)

        if (cursor.moveToFirst()) {

            // Created once per call, and only when at least one row exists, then reused for the
            // per-row lookups below.
            val mSessionDao = SessionDao(dataManager)

            while (!cursor.isAfterLast) {

                val mLectureSpeaker = LectureSpeaker()
                val mLectureDetail = LectureDetail().loadFromCursor(cursor)

                val mSessionDetail = SessionDetail().parseCursorDetail(cursor)
                mSessionDetail.itemDetail = SessionCourse().fromCursor(cursor)

                // Three further queries run for each lecture row, keyed by the lecture id read
                // from this cursor, so the total cost grows with the number of lectures; the !!
                // throws if the lecture id parsed as null.
                mLectureDetail.track = mSessionDao.getSessionLocation(appEditionId, mLectureDetail.id!!)
                mLectureDetail.edition = mSessionDao.getSessionTrack(appEditionId, mLectureDetail.id!!)
                mLectureDetail.extras = mSessionDao.getRegistrationLecture(appEditionId, mLectureDetail.id!!)

                // The session parsed from the same joined row, with its course attached, is stored
                // on the lecture.
                mLectureDetail.location = mSessionDetail

                mLectureSpeaker.lectureDetail = mLectureDetail
                // Unlike the session methods, a null pivot here is skipped silently instead of
                // throwing.
                mLectureSpeaker.pivot?.lectureId = mLectureDetail.id
                lectureSpeakers.add(mLectureSpeaker)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return lectureSpeakers
    }


    /**
     * Returns active sessions (se_status = 1) joined with their speakers for one session id; each
     * row yields one SessionSpeaker whose pivot is filled from the parsed session, the parsed
     * speaker and the role column.
     */
    fun getSpeakersBySession(appEditionId: Int, sessionId: Int): MutableList<SessionSpeaker> {
        val sessionSpeakers: MutableList<SessionSpeaker> = ArrayList()
        val buildQuery = StringBuilder()
        buildQuery.append("SELECT * FROM session_speaker SP_SE ")
        buildQuery.append(" INNER JOIN sessions SE ON SE.se_session_id = SP_SE.sp_se_session_id ")
        buildQuery.append(" AND SE.app_edition_id = SP_SE.app_edition_id ")

        buildQuery.append(" INNER JOIN speaker SP ON  SP.sp_speaker_id = SP_SE.sp_se_speaker_id ")
        buildQuery.append(" AND SP.sp_app_edition_id = SP_SE.app_edition_id ")

        buildQuery.append(" WHERE SP_SE.app_edition_id = $appEditionId ")
        buildQuery.append(" AND SE.se_status = 1 ")
        buildQuery.append(" AND SP_SE.sp_se_session_id = $sessionId")

        val cursor = db.rawQuery(buildQuery.toString(), null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val mSessionSpeaker = SessionSpeaker().parseCursorDetail(cursor)
                val session = SessionDetail().parseCursorDetail(cursor)
                mSessionSpeaker.sessionDetail = session
                mSessionSpeaker.speakerDetail = SpeakerDetail().parseCursorDetail(cursor)
                mSessionSpeaker.pivot!!.sessionId = session.id
                mSessionSpeaker.pivot!!.speakerId = mSessionSpeaker.speakerDetail!!.id
                // The role id is read by column name, so getColumnIndexOrThrow throws
                // IllegalArgumentException if sp_se_speaker_role_id is missing from the result.
                mSessionSpeaker.pivot!!.speakerRoleId = cursor.getInt(cursor.getColumnIndexOrThrow("sp_se_speaker_role_id"))
                sessionSpeakers.add(mSessionSpeaker)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return sessionSpeakers
    }

    /**
     * Returns every session_course row with sc_status = 1 for the edition; the query filters on
     * nothing else.
     */
    private fun getItemName(itemId: Int?, appEditionId: Int): List<SessionCourse> {
        val courseItems: MutableList<SessionCourse> = ArrayList()
        val query = "SELECT * FROM session_course WHERE app_edition_id = $appEditionId AND sc_status = 1 "

        val cursor = db.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                courseItems.add(SessionCourse().fromCursor(cursor))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return courseItems
    }

    //Fetch Speakers on the basis of Session Course
    internal fun getSpeakersOnBasisOfSessionCourseID(sessionCourseID: Int, appEditionId: Int): MutableList<SpeakerDetail> {

        //Step -1-  all session by session course ID
        val sessionIDs: MutableList<Int> = ArrayList()
        //Step -2-  all session_speakers by all session ID list
        val sessionSpeakerIDs: MutableList<Int> = ArrayList()
        //Lectures by All session ID
        val lectureIDs: MutableList<Int> = ArrayList()
        //Lecture SpeakerIDs
        val lectureSpeakerIDs: MutableList<Int> = ArrayList()

        val fullSpeakers: MutableList<SpeakerDetail> = ArrayList()
        val allSpeakerIDs: MutableSet<Int> = HashSet()

        // Step one: ids of all sessions in this course and edition, with no status filter.
        var queryStr = "SELECT * FROM sessions "
        queryStr += " WHERE se_session_course_id = $sessionCourseID"
        queryStr += "  AND app_edition_id = $appEditionId"

        val sessionIDCursor = db.rawQuery(queryStr, null)
        if (sessionIDCursor.moveToFirst()) {
            while (!sessionIDCursor.isAfterLast) {
                sessionIDs.add(
                    sessionIDCursor.getInt(sessionIDCursor.getColumnIndexOrThrow("se_session_id"))
                )
                sessionIDCursor.moveToNext()
            }
        }
        sessionIDCursor.close()
        /* Getting Speaker IDs */
        queryStr = "SELECT * FROM session_speaker "
        // The ids are joined with commas into the IN list; for example sessions 3 and 8 give "IN
        // (3,8)".
        queryStr += " WHERE sp_se_session_id IN (${TextUtils.join(",", sessionIDs)}) AND app_edition_id = $appEditionId"

        val sessionSpeakerCursor = db.rawQuery(queryStr, null)
        if (sessionSpeakerCursor.moveToFirst()) {
            while (!sessionSpeakerCursor.isAfterLast) {
                sessionSpeakerIDs.add(
                    sessionSpeakerCursor.getInt(sessionSpeakerCursor.getColumnIndexOrThrow("sp_se_speaker_id"))
                )
                sessionSpeakerCursor.moveToNext()
            }
        }
        sessionSpeakerCursor.close()
        queryStr = "SELECT * FROM lecture "
        // Lectures are found from the same session id list, not from the session_speaker results.
        queryStr += " WHERE lt_session_id IN (${TextUtils.join(",", sessionIDs)}) AND app_edition_id = $appEditionId"

        val lectureCursor = db.rawQuery(queryStr, null)
        if (lectureCursor.moveToFirst()) {
            while (!lectureCursor.isAfterLast) {
                lectureIDs.add(
                    lectureCursor.getInt(lectureCursor.getColumnIndexOrThrow("lt_lecture_id"))
                )
                lectureCursor.moveToNext()
            }
        }
        lectureCursor.close()

        queryStr = "SELECT * FROM lecture_speaker "
        queryStr += " WHERE lt_sp_lecture_id IN (${TextUtils.join(",", lectureIDs)})"
        queryStr += "AND app_edition_id = $appEditionId"

        val lectureSpeakersCursor = db.rawQuery(queryStr, null)
        if (lectureSpeakersCursor.moveToFirst()) {
            while (!lectureSpeakersCursor.isAfterLast) {
                lectureSpeakerIDs.add(
                    lectureSpeakersCursor.getInt(lectureSpeakersCursor.getColumnIndexOrThrow("lt_sp_speaker_id"))
                )
                lectureSpeakersCursor.moveToNext()
            }
        }
        lectureSpeakersCursor.close()
        // The set removes speakers reached by both routes; for example session speakers [4, 7] and
        // lecture speakers [7, 9] give {4, 7, 9}, so each speaker is loaded once.
        allSpeakerIDs.addAll(sessionSpeakerIDs)
        allSpeakerIDs.addAll(lectureSpeakerIDs)

        queryStr = "SELECT * FROM speaker "
        queryStr += " WHERE sp_app_edition_id = $appEditionId"
        queryStr += " AND sp_speaker_id IN "
        // The final query loads full speaker rows for the merged ids within the edition; ids with
        // no speaker row in that edition are simply absent from the result.
        queryStr += "(${TextUtils.join(",", allSpeakerIDs.toList())})"

        val speakerCursor = db.rawQuery(queryStr, null)
        if (speakerCursor.moveToFirst()) {
            while (!speakerCursor.isAfterLast) {
                fullSpeakers.add(SpeakerDetail().parseCursorDetail(speakerCursor))
                speakerCursor.moveToNext()
            }
        }
        speakerCursor.close()

        allSpeakerIDs.clear()
        return fullSpeakers
    }


}
