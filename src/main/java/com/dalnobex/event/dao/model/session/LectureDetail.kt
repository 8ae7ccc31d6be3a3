/*
 * Holds one lecture, filled either from JSON through Gson's @Expose and @SerializedName mappings
 * or from a joined database row through loadFromCursor. Several getters hide nulls. name reads as
 * an empty string, and the three id and flag fields read as 0. The four object properties each
 * create a default instance the first time they are read. loadFromCursor copies the lt_ columns
 * and then derives the four display strings from the raw start and end values, and isSameDate
 * compares two of those strings.
 */
package com.dalnobex.event.dao.model.session

import android.database.Cursor
import app.agenda.MyAgendaItem
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.utils.DateTimeUtil

class LectureDetail {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("session_id")
    var sessionId: Int? = null

    @Expose
    @SerializedName("heading")
    var heading: String? = null

    /**
     * The getter returns an empty string when the field is null, so callers never get null here,
     * even though the stored field can still be null.
     */
    @Expose
    @SerializedName("name")
    var name: String? = null
        get() = field ?: ""

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("starttime")
    var startTime: String? = null

    @Expose
    @SerializedName("endtime")
    var endTime: String? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    /**
     * This field, sessionTrackId and addToAgenda all read as 0 when unset, so numeric checks on
     * them need no null handling.
     */
    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int? = null
        get() = field ?: 0

    @Expose
    @SerializedName("session_track_id")
    var sessionTrackId: Int? = null
        get() = field ?: 0

    @Expose
    @SerializedName("add_to_agenda")
    var addToAgenda: Int? = null
        get() = field ?: 0

    @Expose
    @SerializedName("public")
    var publicFlag: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("created_by")
    var createdBy: Int? = null

    @Expose
    @SerializedName("updated_by")
    var updatedBy: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("speakers")
    var speakers: List<LectureSpeaker>? = null

    /**
     * Created lazily: the first read stores and returns a new default object. Assigning null makes
     * the next read build a fresh one. loadFromCursor replaces it with the object parsed from the
     * same row.
     */
    var location: SessionDetail? = null
        get() {
            if (field == null)
                field = SessionDetail()
            return field
        }

    /**
     * Same lazy default as location. loadFromCursor never sets it.
     */
    var track: SessionLocation? = null
        get() {
            if (field == null)
                field = SessionLocation()
            return field
        }

    /**
     * Same lazy default as location, typed SessionTrack. loadFromCursor never sets it.
     */
    var edition: SessionTrack? = null
        get() {
            if (field == null)
                field = SessionTrack()
            return field
        }

    /**
     * Same lazy default. loadFromCursor leaves it untouched.
     */
    var extras: MyAgendaItem? = null
        get() {
            if (field == null)
                field = MyAgendaItem()
            return field
        }

    // formatted start date
    var startDate: String? = null

    // formatted start time
    var startTimeText: String? = null

    // formatted end date
    var endDate: String? = null

    // formatted end time
    var endTimeText: String? = null

    /**
     * Compares the formatted day strings, not the raw times, so two different hours on the same
     * day give true. It gives false if either string is null or empty, which is the case before
     * loadFromCursor has run.
     */
    fun isSameDate(): Boolean {
        if (!startDate.isNullOrEmpty() && !endDate.isNullOrEmpty() && startDate!!.equals(
                endDate!!
            )
        ) {
            return true
        }
        return false
    }

    // fills this lecture from a database row
    fun loadFromCursor(cursor: Cursor): LectureDetail {

        // Every value is found by column name, so the query must select these lt_ aliases.
        // eventId, editionId, createdBy, updatedBy, createdAt, updatedAt and speakers keep
        // whatever they held before.
        id = cursor.getInt(cursor.getColumnIndex("lt_lecture_id"))
        sessionId = cursor.getInt(cursor.getColumnIndex("lt_session_id"))
        heading = cursor.getString(cursor.getColumnIndex("lt_heading"))
        name = cursor.getString(cursor.getColumnIndex("lt_name"))
        description = cursor.getString(cursor.getColumnIndex("lt_description"))
        startTime = cursor.getString(cursor.getColumnIndex("lt_start_date"))
        endTime = cursor.getString(cursor.getColumnIndex("lt_end_date"))
        sessionLocationId = cursor.getInt(cursor.getColumnIndex("lt_se_location_id"))
        sessionTrackId = cursor.getInt(cursor.getColumnIndex("lt_se_track_id"))
        publicFlag = cursor.getInt(cursor.getColumnIndex("lt_public"))
        status = cursor.getInt(cursor.getColumnIndex("lt_status"))
        // Parses the location from this same cursor row, so the query must also carry the columns
        // that SessionDetail's parser reads.
        location = SessionDetail().parseCursorDetail(cursor)
        addToAgenda = cursor.getInt(cursor.getColumnIndex("lt_add_to_agenda"))

        // set local date and time
        startDate = DateTimeUtil.getInstance().convertServiceDate(startTime, "dd MMM yyyy")
        // These conversions must come after startTime and endTime are assigned above. Each passes
        // a pattern: a day, month and year pattern for the dates, or a 12-hour pattern with an
        // am/pm marker for the times.
        startTimeText =
            DateTimeUtil.getInstance().convertServiceDate(startTime, "hh:mm aa")
        endDate = DateTimeUtil.getInstance().convertServiceDate(endTime, "dd MMM yyyy")
        endTimeText = DateTimeUtil.getInstance().convertServiceDate(endTime, "hh:mm aa")
        // Returns this same instance, so a caller can create and fill in one expression, as in
        // LectureDetail().loadFromCursor(cursor).
        return this
    }


}
