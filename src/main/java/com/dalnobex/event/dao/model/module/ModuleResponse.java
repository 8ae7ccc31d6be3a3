/*
 * Gson model for a module-list reply: it carries the app_edition_modules list, an error object and
 * a status code, each null when its key is missing from the JSON.
 */
package com.dalnobex.event.dao.model.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class ModuleResponse {

    @Expose
    @SerializedName("app_edition_modules")
    @Nullable
    private List<AppEditionModule> modules;

    /**
     * The error object is read with the same shape as ModuleFilter, so only its app_edition_id and
     * type lists are kept.
     */
    @Expose
    @SerializedName("error")
    @Nullable
    private ModuleFilter error;

    public final void setError(@Nullable ModuleFilter error) {
        this.error = error;
    }

    @Nullable
    public final ModuleFilter getError() {
        return error;
    }

    @Expose
    @SerializedName("status_code")
    @Nullable
    private Integer statusCode;

    public final void setStatusCode(@Nullable Integer statusCode) {
        this.statusCode = statusCode;
    }

    @Nullable
    public final Integer getStatusCode() {
        return statusCode;
    }

    @Nullable
    public final List<AppEditionModule> getModules() {
        return modules;
    }

    public final void setModules(@Nullable List<AppEditionModule> modules) {
        this.modules = modules;
    }


}
