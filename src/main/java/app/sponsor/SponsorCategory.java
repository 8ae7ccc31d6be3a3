/*
 * Describes one sponsor category as Gson maps it from JSON: an id, name, description, image and
 * status, plus who created, updated or deleted it and when. Each field binds to a snake_case key
 * through @SerializedName and is marked @Expose. Every getter and setter passes the value through
 * unchanged, so any field may be null.
 */
package app.sponsor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class SponsorCategory {
    /**
     * Nullable Integer id; a missing sponsor_category_id leaves null, not 0.
     */
    @SerializedName("sponsor_category_id")
    @Expose
    private Integer sponsorCategoryId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("created_by")
    @Expose
    private Integer createdBy;
    @SerializedName("updated_by")
    @Expose
    private Integer updatedBy;
    /**
     * deleted_by and deleted_at are typed Object, so they accept JSON null or any JSON shape;
     * unlike created_by they are not forced to a number or string, and a number read here arrives
     * as a Double under Gson's default.
     */
    @SerializedName("deleted_by")
    @Expose
    private Object deletedBy;
    @SerializedName("deleted_at")
    @Expose
    private Object deletedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Stored as a plain string; nothing here checks or loads it.
     */
    @SerializedName("image")
    @Expose
    private String image;

    @Nullable
    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedBy(@Nullable Integer createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Any object is accepted, and getDeletedAt returns that same reference.
     */
    public final void setDeletedAt(@Nullable Object deletedAt) {
        this.deletedAt = deletedAt;
    }

    public final void setCreatedAt(@Nullable String createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final Integer getCreatedBy() {
        return this.createdBy;
    }

    public final void setSponsorCategoryId(@Nullable Integer sponsorCategoryId) {
        this.sponsorCategoryId = sponsorCategoryId;
    }

    public final void setDeletedBy(@Nullable Object deletedBy) {
        this.deletedBy = deletedBy;
    }

    public final void setDescription(@Nullable String description) {
        this.description = description;
    }

    @Nullable
    public final Object getDeletedAt() {
        return this.deletedAt;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    @Nullable
    public final Object getDeletedBy() {
        return this.deletedBy;
    }

    public final void setUpdatedBy(@Nullable Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final String getDescription() {
        return this.description;
    }

    public final void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Nullable
    public final String getImage() {
        return this.image;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final Integer getSponsorCategoryId() {
        return this.sponsorCategoryId;
    }

    /**
     * Raw numeric status; this class gives its values no meaning.
     */
    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    @Nullable
    public final Integer getUpdatedBy() {
        return this.updatedBy;
    }
}
