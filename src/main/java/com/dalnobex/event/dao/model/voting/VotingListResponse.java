/*
 * Gson-mapped response for a voting list: a status code, the voting subjects, the caller's own
 * answers and a participants map with string keys and integer values. All four fields are nullable
 * and every getter returns the stored value as is, with no empty default.
 */
package com.dalnobex.event.dao.model.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;

public final class VotingListResponse {
    @Expose
    @SerializedName(value = "status_code")
    @Nullable
     private Integer statusCode;
    /**
     * Gson builds this from a JSON object whose values must be numbers; each property name becomes
     * a key.
     */
    @Expose
    @SerializedName(value = "participants")
    @Nullable
     private Map<String, Integer> participants;
    @Expose
    @SerializedName(value = "voting_subjects")
    @Nullable
     private List<Voting> subjects;
    /**
     * Filled from the my_answers key; setMyAnswers replaces the whole list reference rather than
     * merging.
     */
    @Expose
    @SerializedName(value = "my_answers")
    @Nullable
    private List<VotingAnswer> myAnswers;

    @Nullable
    public final List<VotingAnswer> getMyAnswers() {
        return this.myAnswers;
    }

    public final void setStatusCode(@Nullable Integer statusCode) {
        this.statusCode = statusCode;
    }

    public final void setMyAnswers(@Nullable List<VotingAnswer> myAnswer) {
        this.myAnswers = myAnswer;
    }

    public final void setParticipants(@Nullable Map<String, Integer> participants) {
        this.participants = participants;
    }

    @Nullable
    public final Map<String, Integer> getParticipants() {
        return this.participants;
    }

    public final void setSubjects(@Nullable List<Voting> subjects) {
        this.subjects = subjects;
    }

    @Nullable
    public final Integer getStatusCode() {
        return this.statusCode;
    }

    @Nullable
    public final List<Voting> getSubjects() {
        return this.subjects;
    }
}
