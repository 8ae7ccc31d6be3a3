/*
 * Holds an account's id, display name, email and first and last names, filled by Gson from JSON
 * keys that partly differ from the field names.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class User {
    /**
     * The JSON key "id" fills userId, and "name" and "email" fill userName and userEmail.
     */
    @SerializedName("id")
    @Expose
    @Nullable
    private Integer userId;

    /**
     * A separate value from firstName and lastName; nothing here derives one from the others,
     * unlike Registration.getFullName.
     */
    @SerializedName("name")
    @Expose
    @Nullable
    private String userName;

    @SerializedName("email")
    @Expose
    @Nullable
    private String userEmail;

    @SerializedName("first_name")
    @Expose
    @Nullable
    private String firstName;

    @SerializedName("last_name")
    @Expose
    @Nullable
    private String lastName;

    @Nullable
    public final String getUserEmail() {
        return this.userEmail;
    }

    public final void setUserId(@Nullable Integer userId) {
        this.userId = userId;
    }

    public final void setUserEmail(@Nullable String userEmail) {
        this.userEmail = userEmail;
    }

    @Nullable
    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    @Nullable
    public final Integer getUserId() {
        // A missing id is reported as 0, so callers cannot tell an absent id from an actual 0; for
        // example, JSON without "id" yields 0.
        if (this.userId == null) {
            return 0;
        } else
            return this.userId;
    }

    public final void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }

    @Nullable
    public final String getLastName() {
        return this.lastName;
    }

    public final void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    @Nullable
    public final String getUserName() {
        return this.userName;
    }
}
