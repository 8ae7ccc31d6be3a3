/*
 * Gson-mapped response holding a single voting answer under data and a status code, both left null
 * when their keys are absent; the getters pass them through unchanged.
 */
package com.dalnobex.event.dao.model.voting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class VotingResultResponse {
    @Expose
    @SerializedName(value = "data")
    @Nullable
    private VotingAnswer data;
    /**
     * Nullable Integer so a missing status_code stays distinguishable from 0.
     */
    @Expose
    @SerializedName(value = "status_code")
    @Nullable
     private Integer statusCode;

    @Nullable
    public final VotingAnswer getData() {
        return this.data;
    }

    public final void setData(@Nullable VotingAnswer data) {
        this.data = data;
    }

    public final void setStatusCode(@Nullable Integer statusCode) {
        this.statusCode = statusCode;
    }

    @Nullable
    public final Integer getStatusCode() {
        return this.statusCode;
    }
}
