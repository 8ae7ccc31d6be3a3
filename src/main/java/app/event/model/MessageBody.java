/*
 * Carries a single nullable text field bound to the JSON key message, with no validation in its
 * getter or setter.
 */
package app.event.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class MessageBody {
    @SerializedName("message")
    @Expose
    private String message;

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }
}
