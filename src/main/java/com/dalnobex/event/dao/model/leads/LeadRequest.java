/*
 * Carries the token and the registration, event, edition and exhibitor ids that identify whose
 * leads are asked for, written to and read from JSON by Gson under the snake_case keys shown. Each
 * field is optional and stays null until its setter is called.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LeadRequest {
    /**
     * The token is stored and sent exactly as given; nothing here checks or transforms it.
     */
    @SerializedName("token")
    @Expose
    @Nullable
    private String token;
    /**
     * The four ids are boxed Integers, so an id that was never set is null rather than 0, and Gson
     * handles a null field differently from a zero value.
     */
    @SerializedName("registration_id")
    @Expose
    @Nullable
    private Integer registrationId;
    @SerializedName("event_id")
    @Expose
    @Nullable
    private Integer eventId;
    @SerializedName("edition_id")
    @Expose
    @Nullable
    private Integer editionId;
    @SerializedName("exhibitor_id")
    @Expose
    @Nullable
    private Integer exhibitorId;

    /**
     * Setters only assign, so the request reflects whatever values are set last before it is
     * serialized.
     */
    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public final String getToken() {
        return token;
    }

    @Nullable
    public final Integer getEventId() {
        return eventId;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return exhibitorId;
    }

    public final void setExhibitorId(@Nullable Integer exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return registrationId;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }

    @Nullable
    public final Integer getEditionId() {
        return editionId;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }
}
