/*
 * Holds one event notification as Gson maps it to and from JSON: three numeric ids, an email and
 * two text fields, each bound to a snake_case key by @SerializedName. Every field is a nullable
 * wrapper or String behind a plain getter and setter with no checks, so a key absent from the JSON
 * leaves its field null rather than zero.
 */
package app.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class EventMessage {
    @SerializedName("event_id")
    @Expose
    private Integer eventId;
    @SerializedName("edition_id")
    @Expose
    private Integer editionId;
    @SerializedName("registration_id")
    @Expose
    private Integer registrationId;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("message")
    @Expose
    private String message;

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }

    /**
     * Any string is stored as given; no set of allowed type values is checked here.
     */
    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    @Nullable
    public final String getType() {
        return this.type;
    }
}
