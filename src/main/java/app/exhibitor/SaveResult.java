/*
 * Gson target for a save reply, holding the "response" and "new_record" flags, an "id" and a text
 * "message". All four stay null when absent, so a caller that unboxes getResponse or getNewRecord
 * to boolean gets a NullPointerException on a missing key.
 */
package app.exhibitor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SaveResult {
    @Expose
    @SerializedName("response")
    private Boolean response;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("new_record")
    private Boolean newRecord;
    @Expose
    @SerializedName("message")
    private String message;

    public final Integer getId() {
        return this.id;
    }

    public final void setNewRecord(Boolean bool) {
        this.newRecord = bool;
    }

    public final void setId(Integer num) {
        this.id = num;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setResponse(Boolean bool) {
        this.response = bool;
    }

    public final Boolean getNewRecord() {
        return this.newRecord;
    }

    public final Boolean getResponse() {
        return this.response;
    }
}
