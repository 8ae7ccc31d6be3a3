/*
 * Gson model of one device's vote: the option picked for a question within a voting subject, with
 * created_at and updated_at strings mapped to createdOn and updatedOn.
 */
package com.dalnobex.event.dao.model.voting

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VotingAnswer {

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
    @SerializedName("voting_option_id")
    var optionId: Int? = null

    @Expose
    @SerializedName("device_id")
    var deviceId: String? = null

    @Expose
    @SerializedName("created_at")
    var createdOn: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedOn: String? = null
}
