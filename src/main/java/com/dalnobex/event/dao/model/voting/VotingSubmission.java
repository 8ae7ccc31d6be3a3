/*
 * Gson-mapped request body describing one vote: the event and edition it belongs to, the subject,
 * question and chosen option, an answer id and the submitting device id. Every field is nullable
 * and only set through its setter, so any field left unset stays null; whether Gson then omits it
 * or writes null depends on the Gson instance's serializeNulls setting.
 */
package com.dalnobex.event.dao.model.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class VotingSubmission {
    @Expose
    @SerializedName(value = "event_id")
    @Nullable
    private Integer eventId;
    @Expose
    @SerializedName(value = "edition_id")
    @Nullable
    private Integer editionId;
    /**
     * The subject, question and option ids are independent fields; nothing here checks that the
     * option belongs to the question or the question to the subject.
     */
    @Expose
    @SerializedName(value = "voting_subject_id")
    @Nullable
    private Integer subjectId;
    @Expose
    @SerializedName(value = "voting_question_id")
    @Nullable
    private Integer questionId;
    @Expose
    @SerializedName(value = "voting_option_id")
    @Nullable
    private Integer optionId;
    @Expose
    @SerializedName(value = "answer_id")
    @Nullable
    private Integer answerId;
    /**
     * Device id is a String rather than an Integer, so it is serialized as a JSON string.
     */
    @Expose
    @SerializedName(value = "device_id")
    @Nullable
    private String deviceId;

    @Nullable
    public final Integer getAnswerId() {
        return this.answerId;
    }

    public final void setAnswerId(@Nullable Integer answerId) {
        this.answerId = answerId;
    }

    public final void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }

    @Nullable
    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    public final void setOptionId(@Nullable Integer optionId) {
        this.optionId = optionId;
    }

    @Nullable
    public final Integer getOptionId() {
        return this.optionId;
    }

    public final void setQuestionId(@Nullable Integer questionId) {
        this.questionId = questionId;
    }

    @Nullable
    public final Integer getQuestionId() {
        return this.questionId;
    }

    public final void setSubjectId(@Nullable Integer subjectId) {
        this.subjectId = subjectId;
    }

    @Nullable
    public final Integer getSubjectId() {
        return this.subjectId;
    }
}
