/*
 * Gson-mapped request body for a visitor search that carries a token, edition id, event id and
 * search text under the JSON keys named in @SerializedName. All fields are nullable boxed types,
 * so unset ones stay null; Gson leaves null fields out by default.
 */
package com.dalnobex.event.ui.directory.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class SearchRequest {
    /**
     * Set through setToken; nothing in this class checks its value.
     */
    @Expose
    @SerializedName("token")
    @Nullable
    private String token;
    /**
     * Integer rather than int, so a missing edition stays null instead of being sent as 0.
     */
    @Expose
    @SerializedName("edition_id")
    @Nullable
    private Integer editionId;
    @Expose
    @SerializedName("event_id")
    @Nullable
    private Integer eventId;
    /**
     * The raw search text; nothing in this class trims or checks it.
     */
    @Expose
    @SerializedName("search")
    @Nullable
    private String search;

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }

    public final void setSearch(@Nullable String search) {
        this.search = search;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public final String getSearch() {
        return this.search;
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }
}
