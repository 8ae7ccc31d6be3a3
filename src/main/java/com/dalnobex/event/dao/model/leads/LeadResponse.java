/*
 * Maps a JSON reply for a single lead: a success flag, the lead under "lead_data" and accompanying
 * registration data under "registration_data", each filled by Gson.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class LeadResponse {
    @SerializedName("response")
    @Expose
    @Nullable
    private Boolean response;

    /**
     * Null when the reply carries no "lead_data" key, so callers must check it even when
     * getResponse() is true.
     */
    @SerializedName("lead_data")
    @Expose
    @Nullable
    private Lead lead;

    @SerializedName("registration_data")
    @Expose
    @Nullable
    private RegistrationData registrationData;

    @Nullable
    public final Lead getLead() {
        return this.lead;
    }

    public final void setRegistrationData(@Nullable RegistrationData registrationData) {
        this.registrationData = registrationData;
    }

    public final void setLead(@Nullable Lead lead) {
        this.lead = lead;
    }

    public final void setResponse(@Nullable Boolean response) {
        this.response = response;
    }

    @Nullable
    public final RegistrationData getRegistrationData() {
        return this.registrationData;
    }

    @Nullable
    public final Boolean getResponse() {
        // A missing flag is reported as false, so an absent "response" counts as failure; getLead
        // and getRegistrationData still return whatever Gson filled.
        if (this.response == null) {
            return false;
        } else
            return this.response;
    }
}
