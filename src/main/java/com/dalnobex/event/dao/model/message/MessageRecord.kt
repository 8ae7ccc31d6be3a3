/*
 * Holds a message record that links an exhibitor and a visitor. Gson can fill it from JSON keyed
 * by the @SerializedName names, or fromCursor can fill it from one joined database row. The row's
 * columns carry msg_, msg_ex_ and msg_v_ prefixes. fromCursor copies those columns into the flat
 * fields, builds nested Attendee and VisitorInfo objects from the same row, and derives display
 * date and time strings from createdAt. Fields without @Expose hold local state that a Gson set to
 * honour only exposed fields skips.
 */
package com.dalnobex.event.dao.model.message

import android.database.Cursor
import app.exhibitor.ExhibitorDetail
import app.master.model.JobTitleResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.utils.DateTimeUtil

class MessageRecord {

    @Expose
    @SerializedName("id")
    var messageId: Int? = null

    /**
     * Local row key read from msg_id. Unlike messageId it has no Gson annotations, so it never
     * comes from the "id" JSON key.
     */
    var msgId: Long? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("app_edition_id")
    var appEditionId: Int? = null

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("visitor_id")
    var visitorId: Int? = null

    @Expose
    @SerializedName("exhibitor_registration_id")
    var exhibitorRegistrationId: Int? = null

    @Expose
    @SerializedName("from")
    var from: String? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("visitor_info")
    var visitorInfo: VisitorInfo? = null

    @Expose
    @SerializedName("exhibitor_info")
    var exhibitorInfo: Attendee? = null

    /**
     * Not touched by fromCursor, so it stays null unless a caller sets it.
     */
    var extra: ExhibitorDetail? = null

    /**
     * Neither read from the cursor nor exposed, so it keeps 0 unless a caller sets it.
     */
    var priority = 0

    var isRead = 0

    /**
     * Derived in fromCursor rather than stored, so it changes only when createdAt is read again.
     */
    var dateText: String? = null

    var timeText: String? = null

    /**
     * Fills this instance from the cursor's current row and returns it. The caller must position
     * the cursor first and use a new record per row, or earlier values are overwritten. A null
     * cursor throws NullPointerException. Because getInt returns a plain Int, every id read here
     * ends up non-null, even where the JSON path could leave it null.
     */
    fun fromCursor(cursor: Cursor?): MessageRecord {
        if (cursor == null) throw NullPointerException("Record not found")

        msgId = cursor.getLong(cursor.getColumnIndex("msg_id"))
        messageId = cursor.getInt(cursor.getColumnIndex("msg_message_id"))
        exhibitorRegistrationId = cursor.getInt(cursor.getColumnIndex("msg_ex_reg_id"))
        exhibitorId = cursor.getInt(cursor.getColumnIndex("msg_exhibitor_id"))
        visitorId = cursor.getInt(cursor.getColumnIndex("msg_visitor_reg_id"))
        from = cursor.getString(cursor.getColumnIndex("msg_from"))
        message = cursor.getString(cursor.getColumnIndex("msg_message"))
        createdAt = cursor.getString(cursor.getColumnIndex("msg_created_at"))
        updatedAt = cursor.getString(cursor.getColumnIndex("msg_updated_at"))
        // Both display strings come from the same createdAt string: dateText uses a day-month-year
        // pattern and timeText a 12-hour clock with an am/pm marker.
        dateText = DateTimeUtil.getInstance().convertServiceDate(createdAt, "dd-MM-yyyy")
        timeText = DateTimeUtil.getInstance().convertServiceDate(createdAt, "hh:mm aa")

        run {
            exhibitorInfo = Attendee()
            // Reads msg_ex_reg_id a second time, so this id always equals exhibitorRegistrationId.
            exhibitorInfo!!.setRegistrationId(cursor.getInt(cursor.getColumnIndex("msg_ex_reg_id")))
            exhibitorInfo!!.setFirstName(cursor.getString(cursor.getColumnIndex("msg_ex_first_name")))
            exhibitorInfo!!.setMiddleName(cursor.getString(cursor.getColumnIndex("msg_ex_middle_name")))
            exhibitorInfo!!.setLastName(cursor.getString(cursor.getColumnIndex("msg_ex_last_name")))
            exhibitorInfo!!.setEmail(cursor.getString(cursor.getColumnIndex("msg_ex_email")))
        }

        run {
            visitorInfo =VisitorInfo()
            // Uses the same column as visitorId above, so the two always match after fromCursor.
            visitorInfo!!.registrationId = cursor.getInt(cursor.getColumnIndex("msg_visitor_reg_id"))
            visitorInfo!!.firstName = cursor.getString(cursor.getColumnIndex("msg_v_first_name"))
            visitorInfo!!.middleName = cursor.getString(cursor.getColumnIndex("msg_v_middle_name"))
            visitorInfo!!.lastName = cursor.getString(cursor.getColumnIndex("msg_v_last_name"))
            visitorInfo!!.entityName = cursor.getString(cursor.getColumnIndex("msg_v_entity_name"))
            visitorInfo!!.otherTitle = cursor.getString(cursor.getColumnIndex("msg_v_other_title"))

            visitorInfo!!.jobTitleId = cursor.getInt(cursor.getColumnIndex("msg_v_job_title_id"))

            val jobTitleId = visitorInfo!!.jobTitleId
            // Only a positive id builds a JobTitleData; an id of 0 or less leaves jobTitle unset.
            // For example, id 7 gives an object with jobTitleId 7 and its name from
            // msg_v_job_title.
            if (jobTitleId != null && jobTitleId > 0) {
                visitorInfo!!.jobTitle = JobTitleResponse.JobTitleData()
                visitorInfo!!.jobTitle!!.jobTitleId = jobTitleId
                visitorInfo!!.jobTitle!!.name = cursor.getString(cursor.getColumnIndex("msg_v_job_title"))
            }
        }

        isRead = cursor.getInt(cursor.getColumnIndex("msg_is_read"))
        status = cursor.getInt(cursor.getColumnIndex("msg_status"))


        return this
    }
}
