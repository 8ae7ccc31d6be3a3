/*
 * Pairs a lead id with a text message for JSON exchange through Gson; either value is null when
 * its key is absent or was never set.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LeadMessage {
    /**
     * Boxed, unlike Lead's primitive id, so an absent id stays null instead of becoming 0.
     */
    @SerializedName("exhibitor_lead_id")
    @Expose
    @Nullable
    private Integer exhibitorLeadId;

    @SerializedName("message")
    @Expose
    @Nullable
    private String message;

    @Nullable
    public final Integer getExhibitorLeadId() {
        return this.exhibitorLeadId;
    }

    public final void setExhibitorLeadId(@Nullable Integer exhibitorLeadId) {
        this.exhibitorLeadId = exhibitorLeadId;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }
}
