/*
 * Gson model for a reply to a product change, carrying a message, a success flag and the exhibitor
 * product id the reply refers to.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class ProductResponse {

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

    @Nullable
    public final Boolean getResponse() {
        // A missing or null response is reported as false, so callers can unbox the result without
        // a null check even though it is annotated @Nullable.
        return (response == null) ? false : response;
    }

}
