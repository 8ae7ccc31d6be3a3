/*
 * Gson-mapped holder for a response carrying three lists under the keys items, locations and
 * tracks, any of which may be absent from the JSON.
 */
package com.dalnobex.event.dao.model.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SessionFilterResponse {
    @Expose
    @SerializedName(value = "items")
    @Nullable
    private List<SessionCourse> items;
    @Expose
    @SerializedName(value = "locations")
    @Nullable
     private List<SessionLocation> locations;
    @Expose
    @SerializedName(value = "tracks")
    @Nullable
     private List<SessionTrack> tracks;

    /**
     * Substitutes an immutable empty list when items is null, so callers can iterate without a
     * null check; the location and track getters below return null instead.
     */
    @Nullable
    public final List<SessionCourse> getItems() {
        return this.items != null ? this.items : CollectionsKt.emptyList();
    }

    /**
     * Passing null is allowed here; getItems will then report an empty list rather than null.
     */
    public final void setItems(@Nullable List<SessionCourse> items) {
        this.items = items;
    }

    @Nullable
    public final List<SessionLocation> getLocations() {
        return this.locations;
    }

    public final void setLocations(@Nullable List<SessionLocation> locations) {
        this.locations = locations;
    }

    @Nullable
    public final List<SessionTrack> getTracks() {
        return this.tracks;
    }

    public final void setTracks(@Nullable List<SessionTrack> tracks) {
        this.tracks = tracks;
    }
}
