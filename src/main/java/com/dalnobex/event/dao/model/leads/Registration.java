/*
 * Holds a person's registration id, names and email as read from JSON by Gson, plus a full name
 * that can be set directly. getFullName prefers the set value and otherwise composes one from
 * first and last name on each call, which lets Lead.loadFromCursor build a Registration from a
 * single stored name.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Registration {
    @SerializedName("registration_id")
    @Expose
    @Nullable
    private Integer registrationId;

    @SerializedName("first_name")
    @Expose
    @Nullable
    private String firstName;

    @SerializedName("last_name")
    @Expose
    @Nullable
    private String lastName;

    @SerializedName("email")
    @Expose
    @Nullable
    private String email;

    /**
     * Has no JSON key, so it is filled only through setFullName and stays null for records that
     * come from JSON alone.
     */
    @Nullable
    private String fullName;

    @Nullable
    public final String getFullName() {
        String fullName = this.fullName;
        // Only null triggers composition; a full name set to "" is returned as "".
        if (fullName == null) {
            // Built from first and last name when no explicit full name is set; not cached.
            StringBuilder builder = new StringBuilder();
            // For example, first name "A" and last name "B" give "A B", while a null or empty last
            // name gives just "A" with no trailing space.
            builder.append(this.firstName);
            if (!(this.lastName == null || this.lastName.length() == 0)) {
                builder.append(" ");
                builder.append(this.lastName);
            }
            // The composed value is not stored, so changes to first or last name show up on the
            // next call.
            fullName = builder.toString();
        }
        return fullName;
    }

    public final void setFullName(@Nullable String fullName) {
        this.fullName = fullName;
    }

    @Nullable
    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(@Nullable String firstName) {
        this.firstName = firstName;
    }

    @Nullable
    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(@Nullable String lastName) {
        this.lastName = lastName;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }
}
