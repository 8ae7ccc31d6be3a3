/*
 * Holds one session course row read from a database cursor. fromCursor copies the current row's
 * columns into the private fields and returns the same instance, so a caller can write
 * SessionCourse().fromCursor(cursor) while iterating rows.
 */
package app.model.session

import android.database.Cursor

class SessionCourse {
    private var sessionCourseId: Int? = null
    private var appEditionId: Int? = null
    private var name: String? = null
    private var description: String? = null
    private var price: Double? = null
    private var startDate: String? = null
    private var endDate: String? = null
    private var createdAt: String? = null
    private var status: Int? = null

    /**
     * Reads only the row the cursor currently points at, so the caller positions the cursor first.
     * Each call overwrites every field on this object.
     */
    fun fromCursor(cursor: Cursor): SessionCourse {
        sessionCourseId = cursor.getInt(cursor.getColumnIndex("session_course_id"))
        appEditionId = cursor.getInt(cursor.getColumnIndex("app_edition_id"))
        description = cursor.getString(cursor.getColumnIndex("sc_desc"))
        price = cursor.getDouble(cursor.getColumnIndex("sc_price"))
        name = cursor.getString(cursor.getColumnIndex("sc_name"))
        startDate = cursor.getString(cursor.getColumnIndex("sc_start_dt"))
        endDate = cursor.getString(cursor.getColumnIndex("sc_end_dt"))
        createdAt = cursor.getString(cursor.getColumnIndex("sc_created_at"))
        status = cursor.getInt(cursor.getColumnIndex("sc_status"))
        return this
    }

    override fun toString(): String {
        return "sCName - $name"
    }
}
