/*
 * Gson request body for registering a device: email, registration ID, device ID and app edition
 * ID, each set through its own setter. appEditionId is a primitive and is sent as 0 if its setter
 * is never called.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class RegisterRequest {

    @Nullable
    @Expose
    @SerializedName("email")
    private String email;

    /**
     * Held as a String, so it serializes as a JSON string, unlike the Int registration IDs in the
     * other request bodies.
     */
    @Nullable
    @Expose
    @SerializedName("registration_id")
    private String registrationId;

    @Nullable
    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("app_edition_id")
    private int appEditionId;

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    public final void setRegistrationId(@Nullable String registrationId) {
        this.registrationId = registrationId;
    }

    public final void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setAppEditionId(int appEditionId) {
        this.appEditionId = appEditionId;
    }
}
