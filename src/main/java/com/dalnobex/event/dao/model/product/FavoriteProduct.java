/*
 * Holds one favourite-product record, filled either by Gson from a JSON object or, for a smaller
 * set of fields, from the current row of a local database cursor. JSON fills the @Expose fields by
 * their serialized names, while fromCursor sets only the favourite id, product id and status and
 * derives the favorite flag from that status. Values set one way are not cleared by the other, so
 * a reused instance can mix both sources.
 */
package com.dalnobex.event.dao.model.product;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavoriteProduct {

    @Nullable
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }

    public final void setExhibitorId(@Nullable Object exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public final void setCreatedAt(@Nullable String createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final String getCreatedAt() {
        return createdAt;
    }

    @Nullable
    public final Integer getEditionId() {
        return editionId;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    public final void setProduct(@Nullable Object product) {
        this.product = product;
    }

    public final void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Nullable
    public final Integer getEventId() {
        return eventId;
    }

    public final void setExhibitorProductId(@Nullable Integer exhibitorProductId) {
        this.exhibitorProductId = exhibitorProductId;
    }

    @Nullable
    public final Object getExhibitorId() {
        return exhibitorId;
    }

    public final void setFavoriteId(@Nullable Integer favoriteId) {
        this.favoriteId = favoriteId;
    }

    @Nullable
    public final Integer getExhibitorProductId() {
        return exhibitorProductId;
    }

    public final void setProductCategoryId(@Nullable Integer productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    @Nullable
    public final Integer getFavoriteId() {
        return favoriteId;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }

    @Nullable
    public final Object getProduct() {
        return product;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Nullable
    public final Integer getProductCategoryId() {
        return productCategoryId;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return registrationId;
    }

    @Nullable
    public final Integer getStatus() {
        return status;
    }

    @Nullable
    public final String getUpdatedAt() {
        return updatedAt;
    }

    @Nullable
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Typed Object, so Gson fills it with whatever JSON value arrives: a nested object becomes a
     * map, an array a list, a number a Double.
     */
    @Nullable
    @Expose
    @SerializedName("product")
    private Object product;

    /**
     * Also Object, so an exhibitor id sent as a number comes back as a Double rather than an
     * Integer, and callers must check the runtime type.
     */
    @Nullable
    @Expose
    @SerializedName("exhibitor_id")
    private Object exhibitorId;

    /**
     * Mapped from the JSON key id, not favorite_id.
     */
    @Nullable
    @Expose
    @SerializedName("id")
    private Integer favoriteId;

    @Nullable
    @Expose
    @SerializedName("exhibitor_product_id")
    private Integer exhibitorProductId;

    @Nullable
    @Expose
    @SerializedName("product_category_id")
    private Integer productCategoryId;

    @Nullable
    @Expose
    @SerializedName("registration_id")
    private Integer registrationId;

    @Nullable
    @Expose
    @SerializedName("status")
    private Integer status;

    private boolean favorite;

    @Nullable
    @Expose
    @SerializedName("event_id")
    private Integer eventId;

    @Nullable
    @Expose
    @SerializedName("edition_id")
    private Integer editionId;

    /**
     * Reads the cursor's current row without moving it; each column lookup throws
     * IllegalArgumentException if the column is missing, and a null cursor throws
     * NullPointerException. Returns this so a caller can chain it after new FavoriteProduct().
     */
    @NotNull
    public final FavoriteProduct fromCursor(@Nullable Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Record not found");
        } else {
            this.favoriteId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_web_prod_id"));
            this.exhibitorProductId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_prod_product_id"));
            this.status = cursor.getInt(cursor.getColumnIndexOrThrow("fav_prod_status_id"));
            Integer currentStatus = this.status;
            // Status 1 marks a favourite; any other value, e.g. 0, leaves favorite false.
            this.favorite = currentStatus != null && currentStatus == 1;
            return this;
        }
    }
}
