/*
 * Gson target pairing a registration with an exhibitor, plus the record's own id and status. Every
 * field is a nullable Integer left null when its key is missing.
 */
package app.exhibitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RegistrationRecord {
    @Expose
    @SerializedName("registration_id")
    private Integer registrationId;
    @Expose
    @SerializedName("exhibitor_id")
    private Integer exhibitorId;
    /**
     * JSON key "id" maps to recordId, separate from the registration and exhibitor ids.
     */
    @Expose
    @SerializedName("id")
    private Integer recordId;
    /**
     * Kept as the raw integer; no helper here interprets it.
     */
    @Expose
    @SerializedName("status")
    private Integer status;

    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    public final void setExhibitorId(Integer num) {
        this.exhibitorId = num;
    }

    public final Integer getRecordId() {
        return this.recordId;
    }

    public final void setRecordId(Integer num) {
        this.recordId = num;
    }

    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    public final void setRegistrationId(Integer num) {
        this.registrationId = num;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final void setStatus(Integer num) {
        this.status = num;
    }
}
