/*
 * Single-field request body that Gson writes as {"registration_id": n}; a null id is left out
 * unless Gson is set to serialize nulls.
 */
package app.exhibitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RegistrationBody {
    @Expose
    @SerializedName("registration_id")
    private Integer registrationId;

    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    public final void setRegistrationId(Integer num) {
        this.registrationId = num;
    }
}
