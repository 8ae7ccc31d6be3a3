/*
 * Models one speaker's link to a lecture. speakerId, role, id, name and a nested Pivot holding the
 * join-row ids map from JSON through Gson. parseCursorDetail instead fills the pivot and role from
 * lt_sp_ columns of a database row. The pivot, lectureDetail and speakerDetail getters create a
 * default object on first read, so they never return null.
 */
package com.dalnobex.event.dao.model.session

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.dao.model.speaker.SpeakerDetail

class LectureSpeaker {
    @Expose
    @SerializedName("speaker_id")
    var speakerId: Int? = null

    @Expose
    @SerializedName("role")
    var role: String? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null
        get() {
            if (field == null)
                field = Pivot()
            return field
        }

    var lectureDetail: LectureDetail? = null
        get() {
            if (field == null)
                field = LectureDetail()
            return field
        }

    var speakerDetail: SpeakerDetail? = null
        get() {
            if (field == null)
                field = SpeakerDetail()
            return field
        }

    /**
     * Discards any existing pivot and builds a new one. It leaves speakerId and id on this object
     * unchanged, and gives name and role the same lt_sp_speaker_role text, so the two match after
     * the call.
     */
    fun parseCursorDetail(cursor: Cursor): LectureSpeaker {
        this.pivot = Pivot()
        this.pivot!!.speakerRoleId = cursor.getInt(cursor.getColumnIndex("lt_sp_speaker_role_id"))
        this.pivot!!.speakerId = cursor.getInt(cursor.getColumnIndex("lt_sp_speaker_id"))
        this.pivot!!.lectureId = cursor.getInt(cursor.getColumnIndex("lt_sp_lecture_id"))
        this.pivot!!.id = cursor.getInt(cursor.getColumnIndex("lt_sp_lecture_speaker_id"))
        this.name = cursor.getString(cursor.getColumnIndex("lt_sp_speaker_role"))
        this.role = this.name
        return this
    }

    class Pivot {
        @Expose
        @SerializedName("id")
        var id: Int? = null

        /**
         * Unlike the other pivot ids, this is a non-null Int starting at 0, so when
         * speaker_role_id is missing from the JSON the value stays 0 rather than null.
         */
        @Expose
        @SerializedName("speaker_role_id")
        var speakerRoleId: Int = 0

        @Expose
        @SerializedName("lecture_id")
        var lectureId: Int? = null
        @Expose
        @SerializedName("speaker_id")
        var speakerId: Int? = null
    }

}
