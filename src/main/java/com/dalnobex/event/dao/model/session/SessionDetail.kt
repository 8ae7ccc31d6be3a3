/*
 * Holds one session record, filled either by Gson from JSON (each key named in @SerializedName) or
 * by parseCursorDetail from a local database row. A cursor parse also turns the raw start and end
 * strings into display date and time fields, which isSameDate compares. Several getters replace
 * null with a default: status reads 0, the lists read empty, and itemDetail and sessionDetail
 * build and keep a new object the first time they are read.
 */
package com.dalnobex.event.dao.model.session

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.utils.DateTimeUtil
import java.util.Collections

class SessionDetail {
    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("heading")
    var heading: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("starttime")
    var starttime: String? = null

    @Expose
    @SerializedName("endtime")
    var endtime: String? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("add_to_agenda")
    var addToAgenda: Int? = null

    @Expose
    @SerializedName("break")
    var breakSession: Int? = null

    @Expose
    @SerializedName("parent")
    var parent: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null
        get() = field ?: 0

    @Expose
    @SerializedName("created_by")
    var createdBy: Int? = null

    @Expose
    @SerializedName("updated_by")
    var updatedBy: Int? = null

    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int? = null

    @Expose
    @SerializedName("deleted_by")
    var deletedBy: Any? = null

    @Expose
    @SerializedName("deleted_at")
    var deletedAt: Any? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null

    @Expose
    @SerializedName("speakers")
    var speakers: List<SessionSpeaker>? = null
        get() = field ?: Collections.emptyList()

    @Expose
    @SerializedName("lectures")
    var lectures: List<LectureDetail>? = null
        get() = field ?: Collections.emptyList()

    /**
     * This list has no Gson annotations, so it is set only by code, and it also reads as empty
     * while null.
     */
    var filteredLectures: List<LectureDetail>? = null
        get() = field ?: Collections.emptyList()

    // Created on first access
    var itemDetail: SessionCourse? = null
        get() {
            if (field == null) {
                field = SessionCourse()
            }
            return field
        }

    var startUIDate: String? = null
    var startUITime: String? = null

    var endUIDate: String? = null
    var endUITime: String? = null

    // Created on first access
    var sessionDetail: SessionDetail? = null
        get() {
            // The nested instance is built only when read, so constructing a SessionDetail never
            // creates an endless chain of nested instances.
            if (field == null) {
                field = SessionDetail()
            }
            return field
        }

    val isSameDate: Boolean
        get() {
            // Compares the formatted day strings, so start and end times on the same day still
            // match; it is false while either date is unset, for example before parseCursorDetail
            // runs.
            return !(startUIDate.isNullOrEmpty()) && !(endUIDate.isNullOrEmpty()) && startUIDate == endUIDate
        }

    /**
     * Reads the "se_"-prefixed columns of the current row into this object and returns it; fields
     * it does not read, such as eventId, keep their earlier values.
     */
    fun parseCursorDetail(cursor: Cursor): SessionDetail {
        id = cursor.getInt(cursor.getColumnIndex("se_session_id"))
        name = cursor.getString(cursor.getColumnIndex("se_name"))
        heading = cursor.getString(cursor.getColumnIndex("se_heading"))
        description = cursor.getString(cursor.getColumnIndex("se_description"))
        starttime = cursor.getString(cursor.getColumnIndex("se_start_date"))
        endtime = cursor.getString(cursor.getColumnIndex("se_end_date"))
        breakSession = cursor.getInt(cursor.getColumnIndex("se_break_session"))
        status = cursor.getInt(cursor.getColumnIndex("se_status"))

        // The display fields are derived from the raw strings just read, so they must follow those
        // assignments: "dd MMM yyyy" asks for the day, abbreviated month and year, and "hh:mm aa"
        // asks for a 12-hour time with an AM/PM marker.
        startUIDate = DateTimeUtil.instance.convertServiceDate(starttime, "dd MMM yyyy")
        startUITime = DateTimeUtil.instance.convertServiceDate(starttime, "hh:mm aa")

        endUIDate = DateTimeUtil.instance.convertServiceDate(endtime, "dd MMM yyyy")
        endUITime = DateTimeUtil.instance.convertServiceDate(endtime, "hh:mm aa")

        return this
    }

    /**
     * As an inner class, each Pivot belongs to an outer SessionDetail; it holds the item and
     * session ids from the JSON "pivot" object.
     */
    inner class Pivot {
        @Expose
        @SerializedName("item_id")
        var itemId: Int? = null

        @Expose
        @SerializedName("session_id")
        var sessionId: Int? = null
    }

}
