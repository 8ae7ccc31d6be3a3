/*
 * Models one question of a voting with its options, mapped to JSON keys by Gson annotations.
 * parseCursorDetail refills it from a database row whose columns carry the vq_ prefix, leaving
 * options, option count, event and edition ids and timestamps as they were.
 */
package com.dalnobex.event.dao.model.voting

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VotingQuestion {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("voting_subject_id")
    var votingSubjectId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("order")
    var order: Int? = null

    @Expose
    @SerializedName("question_image")
    var questionImage: String? = null

    /**
     * Kept as the Int value it arrives with, not turned into a Boolean the way Voting turns its
     * access flag into one.
     */
    @Expose
    @SerializedName("multiselect")
    var multiselect: Int? = null

    @Expose
    @SerializedName("visible")
    var visible: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("answers_count")
    var answersCount: Int? = null

    @Expose
    @SerializedName("options_count")
    var optionsCount: Int? = null

    @Expose
    @SerializedName("options")
    var options: List<VotingOption>? = null

    /**
     * Returns this after filling it, so it can be chained on a new instance; votingSubjectId reads
     * the vq_subject_id column and answersCount reads vq_answer_count, names that differ from the
     * JSON keys.
     */
    fun parseCursorDetail(cursor: Cursor): VotingQuestion {
        id = cursor.getInt(cursor.getColumnIndex("vq_id"))
        votingSubjectId = cursor.getInt(cursor.getColumnIndex("vq_subject_id"))
        name = cursor.getString(cursor.getColumnIndex("vq_name"))
        order = cursor.getInt(cursor.getColumnIndex("vq_order"))
        questionImage = cursor.getString(cursor.getColumnIndex("vq_image"))
        multiselect = cursor.getInt(cursor.getColumnIndex("vq_multiselect"))
        visible = cursor.getInt(cursor.getColumnIndex("vq_visible"))
        answersCount = cursor.getInt(cursor.getColumnIndex("vq_answer_count"))
        return this
    }

}
