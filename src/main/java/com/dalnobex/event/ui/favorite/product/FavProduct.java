/*
 * Data holder for one favourite-product row, filled from the current cursor row of a query joining
 * favourite (fav_*), product (prod_*) and exhibitor (ex_*) columns. Getters and setters edit
 * fields individually. fromCursor overwrites the fields it reads and returns this, so a caller can
 * reuse one instance per row.
 */
package com.dalnobex.event.ui.favorite.product;

import android.database.Cursor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavProduct {
    private int productId;
    private int webProdId;
    /**
     * Stored as the raw integer from the prod_approved column, with no conversion to a boolean.
     */
    private int approved;
    private int status;
    /**
     * Derived in fromCursor: true only when fav_prod_status_id equals 1.
     */
    private boolean active;
    @Nullable
    private String name;
    @Nullable
    private String catalogName;
    @Nullable
    private String extraInfo;

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final int getProductId() {
        return this.productId;
    }

    public final void setProductId(int productId) {
        this.productId = productId;
    }

    public final int getWebProdId() {
        return this.webProdId;
    }

    public final void setWebProdId(int webProdId) {
        this.webProdId = webProdId;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getCatalogName() {
        return this.catalogName;
    }

    public final void setCatalogName(@Nullable String catalogName) {
        this.catalogName = catalogName;
    }

    @Nullable
    public final String getExtraInfo() {
        return this.extraInfo;
    }

    public final void setExtraInfo(@Nullable String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getApproved() {
        return this.approved;
    }

    public final void setApproved(int approved) {
        this.approved = approved;
    }

    /**
     * Reads the cursor's current row, which the caller must have positioned. A null cursor throws
     * NullPointerException, and getColumnIndexOrThrow throws IllegalArgumentException for a
     * missing column, leaving earlier fields already overwritten.
     */
    @NotNull
    public final FavProduct fromCursor(@Nullable Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Record not found");
        } else {
            this.productId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_prod_product_id"));
            this.webProdId = cursor.getInt(cursor.getColumnIndexOrThrow("fav_web_prod_id"));
            this.active = cursor.getInt(cursor.getColumnIndexOrThrow("fav_prod_status_id")) == 1;
            this.name = cursor.getString(cursor.getColumnIndexOrThrow("prod_name"));
            // Unlike active, status keeps the product table's raw value instead of being reduced
            // to a boolean.
            this.status = cursor.getInt(cursor.getColumnIndexOrThrow("prod_status"));
            this.approved = cursor.getInt(cursor.getColumnIndexOrThrow("prod_approved"));
            this.catalogName = cursor.getString(cursor.getColumnIndexOrThrow("ex_catalog_name"));
            return this;
        }
    }
}
