/*
 * Data holder for one favourite-exhibitor row, filled from the current row of a database cursor
 * that joins favourite columns (fav_ex_*) with exhibitor columns (ex_*). The plain setters and
 * getters let callers edit each field. fromCursor overwrites the fields from the cursor and
 * returns the same instance, so one object can be refilled row by row.
 */
package com.dalnobex.event.ui.favorite.exhibitor;

import android.database.Cursor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavExhibitor {
    private int webId;
    /**
     * True only when the favourite status column read by fromCursor holds exactly 1.
     */
    private boolean active;
    @Nullable
    private Integer exhibitorId;
    @Nullable
    private String catalogName;
    @Nullable
    private String boothNumber;
    @Nullable
    private String logo;
    @Nullable
    private String country;

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    public final void setExhibitorId(@Nullable Integer exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    @Nullable
    public final String getCatalogName() {
        return this.catalogName;
    }

    public final void setCatalogName(@Nullable String catalogName) {
        this.catalogName = catalogName;
    }

    @Nullable
    public final String getBoothNumber() {
        return this.boothNumber;
    }

    public final void setBoothNumber(@Nullable String boothNumber) {
        this.boothNumber = boothNumber;
    }

    @Nullable
    public final String getLogo() {
        return this.logo;
    }

    public final void setLogo(@Nullable String logo) {
        this.logo = logo;
    }

    @Nullable
    public final String getCountry() {
        return this.country;
    }

    public final void setCountry(@Nullable String country) {
        this.country = country;
    }

    /**
     * Reads from whatever row the cursor currently points at, so the caller must move it first. A
     * null cursor throws NullPointerException, and a missing column name makes
     * getColumnIndexOrThrow throw IllegalArgumentException before later fields are set.
     */
    @NotNull
    public final FavExhibitor fromCursor(@Nullable Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Record not found");
        } else {
            this.webId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_ex_web_id"));
            // Any status other than 1, such as 0 or 2, makes active false.
            this.active = cursor.getInt(cursor.getColumnIndexOrThrow("fav_ex_status_id")) == 1;
            // getInt returns a primitive, so after this call exhibitorId is boxed and never null.
            this.exhibitorId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_ex_exhibitor_id"));
            this.catalogName = cursor.getString(cursor.getColumnIndexOrThrow("ex_catalog_name"));
            this.boothNumber = cursor.getString(cursor.getColumnIndexOrThrow("ex_booth_number"));
            this.logo = cursor.getString(cursor.getColumnIndexOrThrow("ex_logo"));
            this.country = cursor.getString(cursor.getColumnIndexOrThrow("ex_country"));
            return this;
        }
    }
}
