/*
 * Gson model of a single product entry tying a record id to a registration, an exhibitor product,
 * a product category and a status. Every field is a nullable Integer read from its snake_case JSON
 * key, so a missing or JSON null value stays null rather than 0, and callers unboxing a getter
 * result must check for null first. The setters assign directly with no validation.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class ProductRecord {

    @Expose
    @SerializedName("id")
    @Nullable
    private Integer id;

    @Expose
    @SerializedName("registration_id")
    @Nullable
    private Integer registrationId;

    @Expose
    @SerializedName("exhibitor_product_id")
    @Nullable
    private Integer exhibitorProductId;

    @Expose
    @SerializedName("product_category_id")
    @Nullable
    private Integer productCategoryId;

    /**
     * Kept as a raw number; this class gives no meaning to particular status values.
     */
    @Expose
    @SerializedName("status")
    @Nullable
    private Integer status;

    @Nullable
    public final Integer getId() {
        return id;
    }

    public final void setId(@Nullable Integer id) {
        this.id = id;
    }

    @Nullable
    public final Integer getProductCategoryId() {
        return productCategoryId;
    }

    public final void setProductCategoryId(@Nullable Integer productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    @Nullable
    public final Integer getExhibitorProductId() {
        return exhibitorProductId;
    }

    public final void setExhibitorProductId(@Nullable Integer exhibitorProductId) {
        this.exhibitorProductId = exhibitorProductId;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return registrationId;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }

    @Nullable
    public final Integer getStatus() {
        return status;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

}
