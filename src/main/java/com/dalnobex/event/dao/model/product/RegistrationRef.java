/*
 * Gson model carrying a single registration id read from the registration_id key; the value is
 * null when the key is absent, and the setter stores it unchanged.
 */
package com.dalnobex.event.dao.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class RegistrationRef {

    @Expose
    @SerializedName("registration_id")
    @Nullable
    private Integer registrationId;

    @Nullable
    public final Integer getRegistrationId() {
        return registrationId;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }
}
