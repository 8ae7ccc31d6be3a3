/*
 * Models one agenda entry that Gson maps from JSON through the @SerializedName keys, and that
 * loadFromCursor can also fill from a database row. loadFromCursor sets only four fields, from
 * ma_-prefixed columns, and leaves the other fields as they were.
 */
package app.agenda

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MyAgendaItem
{
    @Expose
    @SerializedName("id")
    var agendaId: Int? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("lecture_id")
    var lectureId: Int? = null

    @Expose
    @SerializedName("can_be_removed")
    var canBeRemoved: Int? = null

    // Unlike the other fields, status is non-null and starts at 0, so it holds 0 until JSON or the
    // cursor sets it.
    @Expose
    @SerializedName("status")
    var status: Int = 0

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

    fun loadFromCursor(cursor: Cursor): MyAgendaItem
    {
        agendaId = cursor.getInt(cursor.getColumnIndex("ma_my_agenda_id"))
        // The cursor gives no registration id, creator or timestamps, so those fields keep their
        // earlier values.
        lectureId = cursor.getInt(cursor.getColumnIndex("ma_lecture_id"))
        canBeRemoved = cursor.getInt(cursor.getColumnIndex("ma_can_be_removed"))
        status = cursor.getInt(cursor.getColumnIndex("ma_status"))

        // Returns the same instance, so a caller can write MyAgendaItem().loadFromCursor(cursor)
        // in one expression.
        return this
    }
}
