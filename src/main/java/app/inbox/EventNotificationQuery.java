/*
 * Holds a Gson-mapped query made of an event id, an edition id, a push token and a from_date
 * string. All four fields are nullable, so any the caller does not set stays null and is left out
 * of the JSON by a default Gson.
 */
package app.inbox;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class EventNotificationQuery {
    @Expose
    @SerializedName("event_id")
    @Nullable
    private Integer eventId;
    @Expose
    @SerializedName("edition_id")
    @Nullable
    private Integer editionId;
    @Expose
    @SerializedName("fcm_token")
    @Nullable
    private String fcmToken;
    /**
     * fromDate is stored as a raw string. Nothing here parses or checks its format, so the caller
     * must already supply it in the form the receiving side reads.
     */
    @Expose
    @SerializedName("from_date")
    @Nullable
    private String fromDate;

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }

    public final void setFcmToken(@Nullable String fcmToken) {
        this.fcmToken = fcmToken;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    public final void setFromDate(@Nullable String fromDate) {
        this.fromDate = fromDate;
    }

    @Nullable
    public final String getFcmToken() {
        return this.fcmToken;
    }

    @Nullable
    public final String getFromDate() {
        return this.fromDate;
    }
}
