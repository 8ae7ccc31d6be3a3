/*
 * Maps the JSON reply to saving a lead: a success flag, the lead id the server assigned or
 * matched, whether a new record was created, and a message.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LeadSaveResponse {
    /**
     * A primitive boolean, so an absent "response" key leaves it false.
     */
    @SerializedName("response")
    @Expose
    private boolean response;
    @SerializedName("exhibitor_lead_id")
    @Expose
    @Nullable
    private Integer exhibitorLeadId;
    @SerializedName("new_record")
    @Expose
    @Nullable
    private Boolean newRecord;
    @SerializedName("message")
    @Expose
    @Nullable
    private String message;

    /**
     * Turns a missing id into 0, so a reply without "exhibitor_lead_id" yields 0 rather than null;
     * a reply with id 42 yields 42.
     */
    @Nullable
    public final Integer getExhibitorLeadId() {
        return this.exhibitorLeadId == null ? 0 : this.exhibitorLeadId;
    }

    public final void setNewRecord(@Nullable Boolean newRecord) {
        this.newRecord = newRecord;
    }

    public final void setExhibitorLeadId(@Nullable Integer exhibitorLeadId) {
        this.exhibitorLeadId = exhibitorLeadId;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    public final void setResponse(boolean response) {
        this.response = response;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    /**
     * Unlike the id, a missing "new_record" flag is returned as null, so callers must tell null
     * apart from false themselves.
     */
    @Nullable
    public final Boolean getNewRecord() {
        return this.newRecord;
    }

    public final boolean isResponse() {
        return this.response;
    }
}
