package com.dalnobex.event.dao.model.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import app.auth.EventInfo;

/**
 * Reply to /authenticate_guest: a guest token and the app edition it is valid for.
 */
public final class GuestResponse {

    @Nullable
    @Expose
    @SerializedName("token")
    private String token;

    @Nullable
    @Expose
    @SerializedName("app_edition")
    private EventInfo appEdition;

    @Nullable
    public final String getToken() {
        return token;
    }

    @Nullable
    public final EventInfo getAppEdition() {
        return appEdition;
    }
}
