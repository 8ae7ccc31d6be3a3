package com.dalnobex.event.dao.model.voting

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VotingOption {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("voting_subject_id")
    var subjectId: Int? = null

    @Expose
    @SerializedName("voting_question_id")
    var questionId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("order")
    var optionOrder: Int? = null

    @Expose
    @SerializedName("answers_count")
    var answerCount: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdOn: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedOn: String? = null

    // Filled by VotingDao from the local tables: the question's answer count, this option's share
    // of it, whether this device chose it and the id of that answer.
    var totalAnswerCount: Int = 0
    var totalPercentage: Float = 0f
    var checked: Boolean = false
    var answerId: Int? = null

    // Reads the vo_-prefixed columns of a voting_options row.
    fun parseCursorDetail(cursor: Cursor): VotingOption {
        id = cursor.getInt(cursor.getColumnIndex("vo_id"))
        subjectId = cursor.getInt(cursor.getColumnIndex("vo_subject_id"))
        questionId = cursor.getInt(cursor.getColumnIndex("vo_question_id"))
        name = cursor.getString(cursor.getColumnIndex("vo_name"))
        optionOrder = cursor.getInt(cursor.getColumnIndex("vo_order"))
        answerCount = cursor.getInt(cursor.getColumnIndex("vo_answer_count"))
        return this
    }
}
