/*
 * Gson request body that pairs a device ID with an app edition ID, filled only through its
 * setters. appEditionId is a primitive, so a request whose setter was never called sends 0, not an
 * absent value.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class DeviceAuthRequest {

    @Nullable
    @Expose
    @SerializedName("device_id")
    private String deviceId;

    @Expose
    @SerializedName("app_edition_id")
    private int appEditionId;

    public final void setDeviceId(@Nullable String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setAppEditionId(int appEditionId) {
        this.appEditionId = appEditionId;
    }
}
