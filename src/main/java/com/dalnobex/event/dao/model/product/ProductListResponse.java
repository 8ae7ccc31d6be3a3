/*
 * Gson wrapper that reads a product reply's data array into a list of Product objects; the list is
 * null when the key is absent.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class ProductListResponse {

    @Expose
    @SerializedName("data")
    @Nullable
    private List<Product> data;

    @Nullable
    public final List<Product> getData() {
        return data;
    }

    public final void setData(@Nullable List<Product> data) {
        this.data = data;
    }

}
