/*
 * Holds a JSON reply that Gson maps through the SerializedName keys: an exhibitor product id, a
 * message, a list of image rows, and the new_record and response flags. Every field is also marked
 * Expose, so a Gson instance limited to exposed fields still reads all of them. Each field has a
 * plain getter and setter, and the nested ImagePaths type describes one image row.
 */
package com.dalnobex.event.ui.product.create;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public final class AddProductResponse {

    /**
     * Gson uses this no-argument constructor to create the object before it sets fields from the
     * JSON.
     */
    public AddProductResponse() {
    }

    /**
     * Stays 0 when the key is missing, since Gson leaves absent fields at their default.
     */
    @SerializedName("exhibitor_product_id")
    @Expose
    private int exhibitorProductId;

    @SerializedName("message")
    @Expose
    @Nullable
    private String message;

    /**
     * Null when the JSON has no image_paths key or sends an explicit null; the getter hides that
     * case.
     */
    @SerializedName("image_paths")
    @Expose
    @Nullable
    private List<AddProductResponse.ImagePaths> imagePaths;

    /**
     * Both boolean flags default to false when their keys are missing from the JSON.
     */
    @SerializedName("new_record")
    @Expose
    private boolean newRecord;

    @SerializedName("response")
    @Expose
    private boolean response;

    public final int getExhibitorProductId() {
        return this.exhibitorProductId;
    }

    public final void setExhibitorProductId(int exhibitorProductId) {
        this.exhibitorProductId = exhibitorProductId;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    /**
     * Returns the shared immutable empty list in place of null, so callers can loop without a null
     * check but must not add to the result.
     */
    @Nullable
    public final List<AddProductResponse.ImagePaths> getImagePaths() {
        return this.imagePaths == null ? Collections.<AddProductResponse.ImagePaths>emptyList() : this.imagePaths;
    }

    /**
     * Null may be stored here; getImagePaths then reports an empty list.
     */
    public final void setImagePaths(@Nullable List<AddProductResponse.ImagePaths> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public final boolean getNewRecord() {
        return this.newRecord;
    }

    public final void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public final boolean getResponse() {
        return this.response;
    }

    public final void setResponse(boolean response) {
        this.response = response;
    }

    /**
     * One image row in the image_paths array; the ids and user fields are ints that default to 0,
     * and both timestamps stay as the raw JSON strings, with no date parsing.
     */
    public static final class ImagePaths {

        public ImagePaths() {
        }

        @SerializedName("product_image_id")
        @Expose
        private int productImageId;

        @SerializedName("product_id")
        @Expose
        private int productId;

        /**
         * Unlike getImagePaths, this getter passes null through, so callers must handle a missing
         * path.
         */
        @SerializedName("path")
        @Expose
        @Nullable
        private String path;

        @SerializedName("updated_by")
        @Expose
        private int updatedBy;

        @SerializedName("created_by")
        @Expose
        private int createdBy;

        @SerializedName("updated_at")
        @Expose
        @Nullable
        private String updatedAt;

        @SerializedName("created_at")
        @Expose
        @Nullable
        private String createdAt;

        public final int getProductImageId() {
            return this.productImageId;
        }

        public final void setProductImageId(int productImageId) {
            this.productImageId = productImageId;
        }

        public final int getProductId() {
            return this.productId;
        }

        public final void setProductId(int productId) {
            this.productId = productId;
        }

        @Nullable
        public final String getPath() {
            return this.path;
        }

        public final void setPath(@Nullable String path) {
            this.path = path;
        }

        public final int getUpdatedBy() {
            return this.updatedBy;
        }

        public final void setUpdatedBy(int updatedBy) {
            this.updatedBy = updatedBy;
        }

        public final int getCreatedBy() {
            return this.createdBy;
        }

        public final void setCreatedBy(int createdBy) {
            this.createdBy = createdBy;
        }

        @Nullable
        public final String getUpdatedAt() {
            return this.updatedAt;
        }

        public final void setUpdatedAt(@Nullable String updatedAt) {
            this.updatedAt = updatedAt;
        }

        @Nullable
        public final String getCreatedAt() {
            return this.createdAt;
        }

        public final void setCreatedAt(@Nullable String createdAt) {
            this.createdAt = createdAt;
        }
    }
}
