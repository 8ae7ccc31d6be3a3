/*
 * Carries one product form from AddProductActivity to saving, both as a request body and as a
 * database row. The fields marked @Expose are the ones Gson writes when it is set to honour that
 * annotation. The id fields go under their own field names, and name, description, status and
 * image_paths under their @SerializedName; category and approved carry no @Expose.
 * mapToContentValues turns the same fields, images aside, into ContentValues.
 */
package com.dalnobex.event.ui.product.create;

import android.content.ContentValues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The product form sent to /add_exhibitor_product. The id fields are public under their wire
 * names (ProductDetailTypeAdapter reads them so); the getters give the same values.
 */
public final class AddProductDetail {

    @Expose
    @Nullable
    public Integer event_id;

    @Expose
    @Nullable
    public Integer edition_id;

    @Expose
    @Nullable
    public Integer registration_id;

    @Expose
    @Nullable
    public Integer exhibitor_id;

    /**
     * Null for a new product, because AddProductActivity copies it from the loaded product.
     */
    @Expose
    @Nullable
    public Integer exhibitor_product_id;

    @Expose
    @Nullable
    public Integer product_category_id;

    @Expose
    @SerializedName("name")
    @Nullable
    private String name;

    @Expose
    @SerializedName("description")
    @Nullable
    private String description;

    /**
     * Not exposed; it only reaches the local row, as prod_category.
     */
    @Nullable
    private String category;

    @Expose
    @SerializedName("status")
    @Nullable
    private Integer status;

    /**
     * 0 when the exhibitor's products need approval, otherwise 1, as the form sets it; it only
     * reaches the local row.
     */
    @Nullable
    private Integer approved;

    @Expose
    @SerializedName("image_paths")
    @Nullable
    private List<ImagePath> images;

    @Nullable
    public final Integer getEventId() {
        return event_id;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.event_id = eventId;
    }

    @Nullable
    public final Integer getEditionId() {
        return edition_id;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.edition_id = editionId;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return registration_id;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registration_id = registrationId;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return exhibitor_id;
    }

    public final void setExhibitorId(@Nullable Integer exhibitorId) {
        this.exhibitor_id = exhibitorId;
    }

    /**
     * No setter; callers assign exhibitor_product_id directly.
     */
    @Nullable
    public final Integer getProductId() {
        return exhibitor_product_id;
    }

    /**
     * No setter; callers assign product_category_id directly.
     */
    @Nullable
    public final Integer getCategoryId() {
        return product_category_id;
    }

    @Nullable
    public final String getCategory() {
        return category;
    }

    public final void setCategory(@Nullable String category) {
        this.category = category;
    }

    @Nullable
    public final String getName() {
        return name;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getDescription() {
        return description;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Nullable
    public final Integer getStatus() {
        return status;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Nullable
    public final Integer getApproved() {
        return approved;
    }

    public final void setApproved(@Nullable Integer approved) {
        this.approved = approved;
    }

    @Nullable
    public final List<ImagePath> getImages() {
        return images;
    }

    public final void setImages(@Nullable List<ImagePath> images) {
        this.images = images;
    }

    /**
     * The product table row for this form.
     */
    @NotNull
    public final ContentValues mapToContentValues() {
        ContentValues values = new ContentValues();
        // ContentValues.put with a null Integer stores SQL NULL, so an unsaved product gets a null
        // prod_product_id.
        values.put("prod_product_id", exhibitor_product_id);
        values.put("prod_exhibitor_id", exhibitor_id);
        values.put("prod_name", name);
        values.put("prod_description", description);
        values.put("prod_category_id", product_category_id);
        values.put("prod_category", category);
        values.put("prod_status", status);
        values.put("prod_approved", approved);
        return values;
    }

    /**
     * One image of the form: a stored image URL or a local file path, sent as base64 "img".
     */
    public static final class ImagePath {

        /**
         * Final and not exposed: a local file path or a stored image URL. AddProductActivity
         * matches it against the product's images.
         */
        @Nullable
        private final String path;

        @Expose
        @SerializedName("img")
        @Nullable
        private String base64;

        public ImagePath(@Nullable String path) {
            this.path = path;
        }

        @Nullable
        public final String getPath() {
            return path;
        }

        @Nullable
        public final String getBase64() {
            return base64;
        }

        public final void setBase64(@Nullable String base64) {
            this.base64 = base64;
        }
    }
}
