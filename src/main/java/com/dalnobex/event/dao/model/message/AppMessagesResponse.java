/*
 * Wraps a reply that carries a status code and a list of MessageRecord messages, mapped by Gson
 * from status_code and exhibitor_app_messages.
 */
package com.dalnobex.event.dao.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;
import java.util.Collections;
import java.util.List;

public final class AppMessagesResponse {

    public final void setStatusCode(@Nullable Integer value) {
        this.statusCode = value;
    }

    public final void setExhibitorAppMessages(@Nullable List<MessageRecord> value) {
        this.exhibitorAppMessages = value;
    }

    @Nullable
    public final Integer getStatusCode() {
        return this.statusCode;
    }

    /**
     * Never returns null: with no list set it returns the shared immutable
     * Collections.emptyList(), which throws UnsupportedOperationException on add. A list that was
     * set is returned as is and can be changed in place.
     */
    @Nullable
    public final List<MessageRecord> getExhibitorAppMessages() {
        List<MessageRecord> messages = this.exhibitorAppMessages;
        return messages != null ? messages : Collections.emptyList();
    }

    @Expose
    @SerializedName("status_code")
    @Nullable
    private Integer statusCode;
    @Expose
    @SerializedName("exhibitor_app_messages")
    @Nullable
    private List<MessageRecord> exhibitorAppMessages;
}
