/*
 * Gson-mapped response carrying a status code plus two favourite lists, exhibitors under
 * visitors_fav_exhibitor and products under visitors_fav_products. Each field stays null when its
 * key is missing from the JSON, and the getters return it unchanged, so callers must null-check.
 */
package com.dalnobex.event.dao.model.vd;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class VisitorsFavResponse {
    /**
     * Kept as a nullable Integer rather than int so that an absent status_code can be told apart
     * from a zero value.
     */
    @Expose
    @SerializedName(value = "status_code")
    @Nullable
    private Integer statusCode;
    @Expose
    @SerializedName(value = "visitors_fav_exhibitor")
    @Nullable
    private List<VisitorsFavExhibitor> favExhibitors;
    @Expose
    @SerializedName(value = "visitors_fav_products")
    @Nullable
    private List<VisitorsFavProduct> favProducts;

    @Nullable
    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public final void setStatusCode(@Nullable Integer statusCode) {
        this.statusCode = statusCode;
    }

    public final void setFavExhibitors(@Nullable List<VisitorsFavExhibitor> favExhibitors) {
        this.favExhibitors = favExhibitors;
    }

    @Nullable
    public final List<VisitorsFavExhibitor> getFavExhibitors() {
        return this.favExhibitors;
    }

    public final void setFavProducts(@Nullable List<VisitorsFavProduct> favProducts) {
        this.favProducts = favProducts;
    }

    @Nullable
    public final List<VisitorsFavProduct> getFavProducts() {
        return this.favProducts;
    }
}
