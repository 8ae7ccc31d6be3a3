/*
 * Describes a session course with a nested list of sessions, mapped by Gson from JSON keyed by the
 * @SerializedName names. It can also be filled from a local database row. fromCursor sets only the
 * id, name and status from the session_course_id, sc_name and sc_status columns and leaves every
 * other field as it was.
 */
package com.dalnobex.event.dao.model.session

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SessionCourse {

    /**
     * Mutates and returns this, so callers position the cursor first and use a fresh instance per
     * row.
     */
    fun fromCursor(cursor: Cursor): SessionCourse {
        this.courseId = cursor.getInt(cursor.getColumnIndex("session_course_id"))
        this.courseName = cursor.getString(cursor.getColumnIndex("sc_name"))
        this.status = cursor.getInt(cursor.getColumnIndex("sc_status"))
        return this
    }

    @Expose
    @SerializedName("id")
    var courseId: Int? = null

    @Expose
    @SerializedName("name")
    var courseName: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("price")
    var price: Int? = null

    /**
     * Typed Any, so Gson picks the runtime type from whatever JSON value arrives, and readers must
     * check it before use.
     */
    @Expose
    @SerializedName("target")
    var target: Any? = null

    @Expose
    @SerializedName("startdatetime")
    var startDatetime: String? = null

    @Expose
    @SerializedName("enddatetime")
    var endDatetime: String? = null

    // A missing status reads as 0
    @Expose
    @SerializedName("status")
    var status: Int? = null
        get() {
            return field ?: 0
        }

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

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

    /**
     * fromCursor does not set this, so a course read from the database has no sessions unless a
     * caller adds them.
     */
    @Expose
    @SerializedName("sessions")
    var sessions: List<SessionDetail>? = null

}
