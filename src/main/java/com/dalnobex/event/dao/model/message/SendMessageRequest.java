/*
 * Builds the body of a send-message call, filled through setters and turned into JSON by Gson
 * under the key in each @SerializedName. It pairs the message text and sender with a token and
 * with exhibitor, exhibitor registration, visitor, event and edition ids. Nothing here requires
 * any of them, so unset fields stay null, and by default Gson leaves null fields out of its
 * output.
 */
package com.dalnobex.event.dao.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class SendMessageRequest {

    public final void setEditionId(@Nullable Integer value) {
        this.editionId = value;
    }

    public final void setSender(@Nullable String value) {
        this.sender = value;
    }

    public final void setEventId(@Nullable Integer value) {
        this.eventId = value;
    }

    public final void setMessage(@Nullable String value) {
        this.message = value;
    }

    public final void setExhibitorId(@Nullable Integer value) {
        this.exhibitorId = value;
    }

    public final void setToken(@Nullable String value) {
        this.token = value;
    }

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    @Nullable
    public final String getSender() {
        return this.sender;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final Integer getExhibitorRegistrationId() {
        return this.exhibitorRegistrationId;
    }

    public final void setExhibitorRegistrationId(@Nullable Integer value) {
        this.exhibitorRegistrationId = value;
    }

    @Nullable
    public final Integer getVisitorId() {
        return this.visitorId;
    }

    public final void setVisitorId(@Nullable Integer value) {
        this.visitorId = value;
    }

    /**
     * exhibitor_registration_id and visitor_id are set independently of exhibitor_id, and the
     * class does not check which combination of ids is filled.
     */
    @Expose
    @SerializedName("exhibitor_registration_id")
    @Nullable
    private Integer exhibitorRegistrationId;

    @Expose
    @SerializedName("visitor_id")
    @Nullable
    private Integer visitorId;

    @Expose
    @SerializedName("message")
    @Nullable
    private String message;

    /**
     * The sender goes out under the JSON key from, not sender, so anything reading the JSON must
     * match on that name.
     */
    @Expose
    @SerializedName("from")
    @Nullable
    private String sender;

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
