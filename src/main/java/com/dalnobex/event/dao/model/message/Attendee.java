/*
 * Models an attendee as Gson-mapped name parts, an email and a registration id, plus a display
 * name that is either set directly or derived from the parts on each read.
 */
package com.dalnobex.event.dao.model.message;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;

public final class Attendee {

    @Expose
    @SerializedName("first_name")
    @Nullable
    private String firstName;

    @Expose
    @SerializedName("last_name")
    @Nullable
    private String lastName;

    @Expose
    @SerializedName("middle_name")
    @Nullable
    private String middleName;

    @Expose
    @SerializedName("email")
    @Nullable
    private String email;

    @Expose
    @SerializedName("registration_id")
    @Nullable
    private Integer registrationId;

    @Nullable
    private String fullName;

    @Nullable
    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    public final void setRegistrationId(@Nullable Integer value) {
        this.registrationId = value;
    }

    @Nullable
    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(@Nullable String value) {
        this.firstName = value;
    }

    @Nullable
    public final String getMiddleName() {
        return this.middleName;
    }

    public final void setMiddleName(@Nullable String value) {
        this.middleName = value;
    }

    @Nullable
    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(@Nullable String value) {
        this.lastName = value;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(@Nullable String value) {
        this.email = value;
    }

    /**
     * Returns the explicitly set full name, or builds one from the first,
     * middle and last name without storing it.
     */
    @Nullable
    public final String getFullName() {
        // An explicitly set name wins even if the name parts change later, and setting it back to
        // null switches to the derived form.
        String result = this.fullName;
        if (result == null) {
            result = new StringBuilder().append(this.firstName).toString();
            // Null or empty middle and last names are skipped, so no double or trailing spaces
            // appear. For example, first "Ana", middle "" and last "Ruiz" give "Ana Ruiz", and a
            // middle name of "Lee" gives "Ana Lee Ruiz".
            if (!(this.middleName == null || this.middleName.length() == 0)) {
                result = result + " " + this.middleName;
            }

            if (!(this.lastName == null || this.lastName.length() == 0)) {
                result = result + " " + this.lastName;
            }
        }

        return result;
    }

    public final void setFullName(@Nullable String value) {
        this.fullName = value;
    }
}
