/*
 * Gson model for a product status reply: message, success flag, exhibitor product id and status,
 * each null when its key is missing from the JSON.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class ProductStatusResponse {

    @Expose
    @SerializedName("message")
    @Nullable
    private String message;

    @Expose
    @SerializedName("response")
    @Nullable
    private Boolean response;

    @Expose
    @SerializedName("exhibitor_product_id")
    @Nullable
    private Integer exhibitorProductId;

    /**
     * Raw status number from the reply; no values are interpreted here.
     */
    @Expose
    @SerializedName("status")
    @Nullable
    private Integer status;

    @Nullable
    public final Integer getExhibitorProductId() {
        return exhibitorProductId;
    }

    public final void setResponse(@Nullable Boolean response) {
        this.response = response;
    }

    public final void setExhibitorProductId(@Nullable Integer exhibitorProductId) {
        this.exhibitorProductId = exhibitorProductId;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    @Nullable
    public final String getMessage() {
        return message;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    /**
     * Returns the stored Boolean unchanged, so it can be null; unlike ProductResponse.getResponse
     * it applies no false default, and unboxing it directly would throw NullPointerException.
     */
    @Nullable
    public final Boolean getResponse() {
        return response;
    }

    @Nullable
    public final Integer getStatus() {
        return status;
    }

}
