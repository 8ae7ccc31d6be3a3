/*
 * Gson model pairing a token string with an app edition id and a type, all read from their
 * snake_case JSON keys and null when absent.
 */
package com.dalnobex.event.dao.model.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class ModuleToken {

    @Nullable
    @Expose
    @SerializedName("token")
    private String token;

    @Nullable
    @Expose
    @SerializedName("app_edition_id")
    private Integer appEditionId;

    @Nullable
    public final Integer getAppEditionId() {
        return appEditionId;
    }

    public final void setAppEditionId(@Nullable Integer appEditionId) {
        this.appEditionId = appEditionId;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public final String getToken() {
        return token;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }

    @Nullable
    public final String getType() {
        return type;
    }

    /**
     * Declared after the accessors but mapped like the other fields; Gson binds by the serialized
     * name, so field order in the class does not affect parsing.
     */
    @Nullable
    @Expose
    @SerializedName("type")
    private String type;

}
