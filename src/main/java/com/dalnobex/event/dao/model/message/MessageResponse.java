/*
 * Holds a status code and one MessageRecord, read by Gson from status_code and data.
 */
package com.dalnobex.event.dao.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class MessageResponse {
    public final void setData(@Nullable MessageRecord value) {
        this.data = value;
    }

    public final void setStatusCode(@Nullable Integer value) {
        this.statusCode = value;
    }

    /**
     * Never returns null: a missing record yields a new empty MessageRecord on each call, which is
     * not stored. Changes made to it are lost, and two calls return different objects.
     */
    @Nullable
    public final MessageRecord getData() {
        MessageRecord record = this.data;
        return record != null ? record : new MessageRecord();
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
