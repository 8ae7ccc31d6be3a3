/*
 * Gson reply to a login, read only through getters because the class has no setters. statusCode is
 * a primitive, so a body without status_code reads as 0. token and registration stay null when
 * their keys are absent, so callers must check both.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

import app.event.profile.Registrant;

/**
 * Reply to /authenticate_user. status_code repeats the outcome inside a 200 body (101 means the
 * exhibitor is inactive).
 */
public final class LoginResponse {

    @Expose
    @SerializedName("status_code")
    private int statusCode;

    @Nullable
    @Expose
    @SerializedName("token")
    private String token;

    @Nullable
    @Expose
    @SerializedName("registration")
    private Registrant registration;

    public final int getStatusCode() {
        return statusCode;
    }

    @Nullable
    public final String getToken() {
        return token;
    }

    @Nullable
    public final Registrant getRegistration() {
        return registration;
    }
}
