/*
 * Records one favorite link between a registration and an exhibitor, filled by Gson from JSON or
 * from a Cursor row through fromCursor. isActive reads the stored status and treats only the value
 * 1 as active.
 */
package app.exhibitor;

import android.database.Cursor;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Favorite {
    /**
     * JSON "id" lands here, while the cursor fills it from column fav_ex_web_id.
     */
    @Expose
    @SerializedName("id")
    private Integer webId;
    @Expose
    @SerializedName("registration_id")
    private Integer registrationId;
    @Expose
    @SerializedName("exhibitor_id")
    private Integer exhibitorId;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Fills this object in place from the current row and returns it. A null cursor throws
     * NullPointerException, and a missing fav_ex_ column throws IllegalArgumentException.
     * registrationId is not read here and keeps whatever value it had.
     */
    public final Favorite fromCursor(Cursor cursor) {
        if (cursor == null) {
            throw new NullPointerException("Exhibitor detail not found");
        } else {
            Favorite favorite = this;
            favorite.webId = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("fav_ex_web_id")));
            favorite.exhibitorId = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("fav_ex_exhibitor_id")));
            favorite.createdAt = cursor.getString(cursor.getColumnIndexOrThrow("fav_ex_created_at"));
            favorite.updatedAt = cursor.getString(cursor.getColumnIndexOrThrow("fav_ex_updated_at"));
            // The status comes from column fav_ex_status_id, and isActive reads it.
            favorite.status = Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("fav_ex_status_id")));
            return this;
        }
    }

    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setExhibitorId(Integer num) {
        this.exhibitorId = num;
    }

    public final void setCreatedAt(String str) {
        this.createdAt = str;
    }

    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    public final void setWebId(Integer num) {
        this.webId = num;
    }

    public final void setUpdatedAt(String str) {
        this.updatedAt = str;
    }

    public final Integer getWebId() {
        return this.webId;
    }

    public final void setRegistrationId(Integer num) {
        this.registrationId = num;
    }

    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    public final void setStatus(Integer num) {
        this.status = num;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    /**
     * Returns true only for status 1; null, 0 or any other value gives false.
     */
    public final boolean isActive() {
        Integer num = this.status;
        return num != null && num != null && num.intValue() == 1;
    }
}
