/*
 * Track record that is filled either by Gson from JSON keys or from a database cursor row through
 * loadFromCursor. The two sources use different names for some fields: status comes from column
 * track_status and createdAt from track_created_date, while the JSON keys are status and
 * created_at. getTrackId and getStatus turn a missing value into 0, whereas the other getters pass
 * null through.
 */
package com.dalnobex.event.dao.model.session;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionTrack {
    @Expose
    @SerializedName(value = "session_track_id")
    @Nullable
    private Integer trackId;
    @Expose
    @SerializedName(value = "track_name")
    @Nullable
     private String trackName;
    @Expose
    @SerializedName(value = "status")
    @Nullable
     private Integer status;
    @Expose
    @SerializedName(value = "event_id")
    @Nullable
     private Integer eventId;
    @Expose
    @SerializedName(value = "edition_id")
    @Nullable
     private Integer editionId;
    @Expose
    @SerializedName(value = "created_at")
    @Nullable
     private String createdAt;
    @Expose
    @SerializedName(value = "updated_at")
    @Nullable
     private String updatedAt;

    /**
     * Never actually returns null despite the annotation: a null trackId yields 0, which is then
     * boxed back to Integer.
     */
    @Nullable
    public final Integer getTrackId() {
        int result;
        if (this.trackId != null) {
            result = trackId;
        } else {
            result = 0;
        }

        return result;
    }

    public final void setTrackId(@Nullable Integer trackId) {
        this.trackId = trackId;
    }

    @Nullable
    public final String getTrackName() {
        return this.trackName;
    }
    public final void setTrackName(@Nullable String name) {
        this.trackName = name;
    }
    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }
    /**
     * Same null handling as getTrackId: an unset status reads as 0.
     */
    @Nullable
    public final Integer getStatus() {
        int result;
        if (this.status != null) {
            result = status;
        } else {
            result = 0;
        }

        return result;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }
    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }
    @Nullable
    public final String getCreatedAt() {
        return this.createdAt;
    }
    public final void setCreatedAt(@Nullable String createdAt) {
        this.createdAt = createdAt;
    }
    @Nullable
    public final String getUpdatedAt() {
        return this.updatedAt;
    }
    public final void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * A null cursor leaves the object unchanged and returns it. Otherwise it reads four columns
     * from the cursor's current row, which the caller must have positioned; eventId, editionId and
     * updatedAt keep their previous values. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    @NotNull
    public final SessionTrack loadFromCursor(@Nullable Cursor c) {
        if (c == null) {
            return this;
        } else {
            this.trackId = c.getInt(c.getColumnIndexOrThrow("session_track_id"));
            this.trackName = c.getString(c.getColumnIndexOrThrow("track_name"));
            this.status= c.getInt(c.getColumnIndexOrThrow("track_status"));
            this.createdAt = c.getString(c.getColumnIndexOrThrow("track_created_date"));
            return this;
        }
    }
}
