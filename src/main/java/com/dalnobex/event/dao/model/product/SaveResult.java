/*
 * Gson model for the outcome of a save: a message, a response flag, the record id and a new_record
 * flag; all four are nullable and none of the getters substitutes a default.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class SaveResult {

    @Expose
    @SerializedName("message")
    @Nullable
    private String message;

    /**
     * Null when the key is absent, so check it before unboxing to boolean.
     */
    @Expose
    @SerializedName("new_record")
    @Nullable
    private Boolean newRecord;

    @Expose
    @SerializedName("response")
    @Nullable
    private Boolean response;

    /**
     * Read from the JSON key id; null if the reply omits it.
     */
    @Expose
    @SerializedName("id")
    @Nullable
    private Integer id;

    @Nullable
    public final Integer getId() {
        return id;
    }

    public final void setNewRecord(@Nullable Boolean newRecord) {
        this.newRecord = newRecord;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public final String getMessage() {
        return message;
    }

    public final void setResponse(@Nullable Boolean response) {
        this.response = response;
    }

    @Nullable
    public final Boolean getNewRecord() {
        return newRecord;
    }

    @Nullable
    public final Boolean getResponse() {
        return response;
    }

}
