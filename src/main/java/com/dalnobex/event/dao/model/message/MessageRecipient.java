/*
 * Describes one target of an app message: the message id, the exhibitor, visitor, event and
 * edition it concerns, and a token string, each bound by Gson to a snake_case key. The accessors
 * store and return values unchanged and with no checks, so any field may be null.
 */
package com.dalnobex.event.dao.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class MessageRecipient {

    @Nullable
    public final Integer getAppMessageId() {
        return this.appMessageId;
    }

    public final void setAppMessageId(@Nullable Integer value) {
        this.appMessageId = value;
    }

    public final void setToken(@Nullable String value) {
        this.token = value;
    }

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    public final void setEditionId(@Nullable Integer value) {
        this.editionId = value;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    public final void setEventId(@Nullable Integer value) {
        this.eventId = value;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    public final void setExhibitorId(@Nullable Integer value) {
        this.exhibitorId = value;
    }

    public final void setVisitorId(@Nullable Integer value) {
        this.visitorId = value;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final Integer getVisitorId() {
        return this.visitorId;
    }


    /**
     * app_message_id ties this recipient to a message, but nothing here checks that the id points
     * at an existing one.
     */
    @Expose
    @SerializedName("app_message_id")
    @Nullable
    private Integer appMessageId;
    @Expose
    @SerializedName("visitor_id")
    @Nullable
    private Integer visitorId;
    /**
     * The token travels under the plain key token, and this class neither checks nor formats it.
     */
    @Expose
    @SerializedName("token")
    @Nullable
    private String token;
    @Expose
    @SerializedName("exhibitor_id")
    @Nullable
    private Integer exhibitorId;
    @Expose
    @SerializedName("event_id")
    @Nullable
    private Integer eventId;
    @Expose
    @SerializedName("edition_id")
    @Nullable
    private Integer editionId;
}
