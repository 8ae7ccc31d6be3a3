/*
 * Maps a JSON reply that lists leads: a success flag under "response" and the Lead objects under
 * "data", both filled by Gson.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class LeadListResponse {

    @SerializedName("response")
    @Expose
    @Nullable
    private Boolean response;

    @SerializedName("data")
    @Expose
    @Nullable
    private List<Lead> data;

    /**
     * Returns null, not an empty list, when the reply has no "data" key.
     */
    @Nullable
    public final List<Lead> getData() {
        return this.data;
    }

    public final void setResponse(@Nullable Boolean response) {
        this.response = response;
    }

    public final void setData(@Nullable List<Lead> data) {
        this.data = data;
    }

    @Nullable
    public final Boolean getResponse() {
        // A missing flag is read as false, so callers treat an absent "response" the same as a
        // failed one.
        if (this.response == null) {
            return false;
        } else
            return this.response;
    }
}
