/*
 * Carries a status code and one MessageRecord as the Gson-mapped status_code and data fields.
 */
package com.dalnobex.event.dao.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class MessageEnvelope {

    public final void setData(@Nullable MessageRecord value) {
        this.data = value;
    }

    public final void setStatusCode(@Nullable Integer value) {
        this.statusCode = value;
    }

    /**
     * Unlike MessageResponse.getData, this returns null when no record was set or the JSON had no
     * data key.
     */
    @Nullable
    public final MessageRecord getData() {
        return this.data;
    }

    @Nullable
    public final Integer getStatusCode() {
        return this.statusCode;
    }

    @Expose
    @SerializedName("data")
    @Nullable
    private MessageRecord data;
    @Expose
    @SerializedName("status_code")
    @Nullable
    private Integer statusCode;
}
