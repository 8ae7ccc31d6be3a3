/*
 * Links a speaker to a session. It is filled by Gson or by parseCursorDetail, which puts the
 * join-row ids into a fresh Pivot and the role text into name. The getters for pivot,
 * sessionDetail and speakerDetail create an empty object the first time they are read. Even after
 * null is assigned, the next read returns a new empty instance.
 */
package com.dalnobex.event.dao.model.session

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.dao.model.speaker.SpeakerDetail

class SessionSpeaker {

    @Expose
    @SerializedName("speaker_id")
    var speakerId: Int? = null

    @Expose
    @SerializedName("role")
    var role: String? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null
        get() {

            if (field == null) {
                field = Pivot()
            }

            return field as Pivot?

        }

    fun parseCursorDetail(cursor: Cursor): SessionSpeaker {

        // This replaces any earlier pivot, so a rowId already set is dropped. The top-level
        // speakerId and sessionId are left untouched.
        this.pivot = Pivot()
        this.pivot!!.speakerRoleId = cursor.getInt(cursor.getColumnIndex("sp_se_speaker_role_id"))
        this.pivot!!.speakerId = cursor.getInt(cursor.getColumnIndex("sp_se_speaker_id"))
        this.pivot!!.sessionId = cursor.getInt(cursor.getColumnIndex("sp_se_session_id"))
        // name receives the role text from this column, not a speaker's name.
        this.name = cursor.getString(cursor.getColumnIndex("sp_se_speaker_role"))

        return this

    }

    @Expose
    @SerializedName("id")
    var sessionId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    var sessionDetail: SessionDetail? = null
        get() {
            if (field == null) {
                field = SessionDetail()
            }

            return field
        }

    var speakerDetail: SpeakerDetail? = null
        get() {
            if (field == null) {
                field = SpeakerDetail()
            }

            return field
        }

    /**
     * Carries the ids of the join row between a speaker, a role and a session.
     */
    class Pivot {

        @Expose
        @SerializedName("id")
        var rowId: Int? = null

        @Expose
        @SerializedName("speaker_role_id")
        var speakerRoleId: Int? = null

        @Expose
        @SerializedName("session_id")
        var sessionId: Int? = null

        @Expose
        @SerializedName("speaker_id")
        var speakerId: Int? = null
    }


}
