/*
 * Gson wrapper for a favourites reply: a response flag and a data list of FavoriteProduct records,
 * both null when the keys are missing; getResponse returns the Boolean as stored, with no default.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class FavoriteProductList {

    @Expose
    @SerializedName("response")
    @Nullable
    private Boolean response;

    @Expose
    @SerializedName("data")
    @Nullable
    private List<FavoriteProduct> data;

    @Nullable
    public final List<FavoriteProduct> getData() {
        return data;
    }

    public final void setResponse(@Nullable Boolean response) {
        this.response = response;
    }

    public final void setData(@Nullable List<FavoriteProduct> data) {
        this.data = data;
    }

    @Nullable
    public final Boolean getResponse() {
        return response;
    }

}
