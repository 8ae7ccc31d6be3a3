/*
 * Gson-mapped response to a visitor search, holding the list found under "data" and the numeric
 * "status_code". Both fields are nullable, so a missing key leaves null and callers must check
 * both before use.
 */
package com.dalnobex.event.ui.directory.search;

import com.dalnobex.event.dao.model.message.VisitorInfo;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class SearchVisitorResponse {
    @Expose
    @SerializedName("data")
    @Nullable
    private List<VisitorInfo> visitors;
    /**
     * Boxed so that a response without this key can be told apart from a code of 0.
     */
    @Expose
    @SerializedName("status_code")
    @Nullable
    private Integer statusCode;

    @Nullable
    public final Integer getStatusCode() {
        return this.statusCode;
    }

    public final void setStatusCode(@Nullable Integer statusCode) {
        this.statusCode = statusCode;
    }

    public final void setVisitors(@Nullable List<VisitorInfo> visitors) {
        this.visitors = visitors;
    }

    @Nullable
    public final List<VisitorInfo> getVisitors() {
        return this.visitors;
    }
}
