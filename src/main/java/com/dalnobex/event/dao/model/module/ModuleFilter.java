/*
 * Gson model holding two optional string lists, read from the JSON keys app_edition_id and type;
 * each list stays null when its key is absent, and each setter stores the caller's list reference
 * as given.
 */
package com.dalnobex.event.dao.model.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class ModuleFilter {

    @Expose
    @SerializedName("app_edition_id")
    @Nullable
    private List<String> appEditionIds;

    @Expose
    @SerializedName("type")
    @Nullable
    private List<String> types;

    @Nullable
    public final List<String> getAppEditionIds() {
        return appEditionIds;
    }

    public final void setAppEditionIds(@Nullable List<String> appEditionIds) {
        this.appEditionIds = appEditionIds;
    }


    @Nullable
    public final List<String> getTypes() {
        return types;
    }

    public final void setTypes(@Nullable List<String> types) {
        this.types = types;
    }

}
