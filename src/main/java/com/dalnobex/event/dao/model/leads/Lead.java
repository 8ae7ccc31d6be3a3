/*
 * Holds one exhibitor lead, filled either by Gson from JSON using the @SerializedName keys, or
 * from a local database row by loadFromCursor. loadFromCursor reads the exl_ columns into the
 * mapped fields and wraps the creator and updater names in Registration objects that carry only a
 * full name. It then splits the raw created and updated timestamps into display date and time
 * strings through DateTimeUtil and records who edited last. The display fields and
 * effectiveUpdatedBy have no JSON key and are set only by that method or by setters, and no setter
 * recomputes a value derived from another field.
 */
package com.dalnobex.event.dao.model.leads;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.utils.DateTimeUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Lead {
    /**
     * A primitive int, so a lead whose JSON lacks this key, or that was never loaded, reports 0
     * rather than null.
     */
    @SerializedName("exhibitor_lead_id")
    @Expose
    private int exhibitorLeadId;
    /**
     * loadFromCursor never sets the event, edition and exhibitor ids, so a lead read from the
     * database keeps null here unless a setter fills them.
     */
    @SerializedName("event_id")
    @Expose
    @Nullable
    private Integer eventId;
    @SerializedName("edition_id")
    @Expose
    @Nullable
    private Integer editionId;
    @SerializedName("exhibitor_id")
    @Expose
    @Nullable
    private Integer exhibitorId;
    @SerializedName("created_by_registration_id")
    @Expose
    @Nullable
    private Integer createdByRegistrationId;
    @SerializedName("updated_by_registration_id")
    @Expose
    @Nullable
    private Integer updatedByRegistrationId;
    /**
     * Filled from JSON or from the exl_registration_id column, where getInt's result is boxed into
     * this Integer.
     */
    @SerializedName("registration_id")
    @Expose
    @Nullable
    private Integer registrationId;
    @SerializedName("name")
    @Expose
    @Nullable
    private String name;
    @SerializedName("email")
    @Expose
    @Nullable
    private String email;
    @SerializedName("phone")
    @Expose
    @Nullable
    private String phone;
    @SerializedName("company")
    @Expose
    @Nullable
    private String company;
    @SerializedName("note")
    @Expose
    @Nullable
    private String note;
    /**
     * A numeric status from JSON, kept apart from the string leadStatus; only leadStatus is read
     * from the database row.
     */
    @SerializedName("status")
    @Expose
    @Nullable
    private Integer status;
    @SerializedName("lead_status")
    @Expose
    @Nullable
    private String leadStatus;

    /**
     * The raw timestamp string as the service or database gives it, and the input from which
     * loadFromCursor derives createdDate and createdTime.
     */
    @SerializedName("created_at")
    @Expose
    @Nullable
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    @Nullable
    private String updatedAt;

    /**
     * From JSON this can hold a full registration record, but loadFromCursor builds one holding
     * only the creator's name through setFullName, so its ids, first and last names and email stay
     * null.
     */
    @SerializedName("created_by_registration")
    @Expose
    @Nullable
    private Registration createdByRegistration;

    @SerializedName("updated_by_registration")
    @Expose
    @Nullable
    private Registration updatedByRegistration;

    @SerializedName("created_by_user")
    @Expose
    @Nullable
    private User createdByUser;

    /**
     * Gson accepts the product list under either key, so both the lead-products and
     * selected-products payloads deserialize into this one field.
     */
    @SerializedName(
            alternate = {"selected_exhibitor_products"},
            value = "exhibitor_lead_products"
    )
    @Expose
    @Nullable
    private List<ExhibitorLeadProduct> exhibitorProducts;

    @SerializedName("visitor_info")
    @Expose
    @Nullable
    private VisitorInfo visitorInfo;
    /**
     * These display strings have no JSON annotations; in the shown code they are filled only by
     * loadFromCursor or by their own setters.
     */
    @Nullable
    private String createdDate;
    @Nullable
    private String createdTime;
    @Nullable
    private String updatedBy;
    @Nullable
    private String updatedDate;
    @Nullable
    private String updatedTime;
    @Nullable
    private String createdBy;

    /**
     * The name of the last person to touch the lead, computed in loadFromCursor as updatedBy or,
     * failing that, createdBy.
     */
    private String effectiveUpdatedBy;


    @Nullable
    public final VisitorInfo getVisitorInfo() {
        return this.visitorInfo;
    }

    @NotNull
    public final Lead loadFromCursor(@Nullable Cursor cursor) throws Exception {
        // A null cursor is reported as a missing record through a NullPointerException with that
        // message.
        if (cursor == null)
            throw new NullPointerException("Record not found");
        else {
            this.exhibitorLeadId = cursor.getInt(cursor.getColumnIndexOrThrow("exl_ex_lead_id"));
            this.registrationId = cursor.getInt(cursor.getColumnIndexOrThrow("exl_registration_id"));
            this.name = cursor.getString(cursor.getColumnIndexOrThrow("exl_name"));
            this.email = cursor.getString(cursor.getColumnIndexOrThrow("exl_email"));
            this.phone = cursor.getString(cursor.getColumnIndexOrThrow("exl_mob_no"));
            this.company = cursor.getString(cursor.getColumnIndexOrThrow("exl_company"));
            this.note = cursor.getString(cursor.getColumnIndexOrThrow("exl_notes"));
            this.leadStatus = cursor.getString(cursor.getColumnIndexOrThrow("exl_lead_status"));
            this.createdAt = cursor.getString(cursor.getColumnIndexOrThrow("exl_created_on"));
            // createdBy is read before the check below because both the Registration and the
            // last-editor fallback depend on it.
            this.createdBy = cursor.getString(cursor.getColumnIndexOrThrow("exl_created_by"));
            // A Registration is made only for a non-empty name; otherwise createdByRegistration
            // keeps whatever it held before, which is null on a fresh Lead.
            if (!(this.createdBy == null || this.createdBy.length() == 0)) {
                this.createdByRegistration = new Registration();
                Registration creator = this.createdByRegistration;
                if (creator != null)
                    creator.setFullName(this.createdBy);
            }

            // As for the creator, an empty or null updater name leaves updatedByRegistration
            // untouched.
            this.updatedBy = cursor.getString(cursor.getColumnIndexOrThrow("exl_updated_by"));
            if (!(this.updatedBy == null || this.updatedBy.length() == 0)) {
                this.updatedByRegistration = new Registration();
                Registration updater = this.updatedByRegistration;
                if (updater != null)
                    updater.setFullName(this.updatedBy);
            }

            // Both raw timestamps must be in place before the four conversions below, which read
            // createdAt and updatedAt rather than the cursor.
            this.updatedAt = cursor.getString(cursor.getColumnIndexOrThrow("exl_updated_on"));
            // The patterns give a day, an abbreviated month name and a four-digit year for the
            // date, and a 12-hour clock with an AM/PM marker for the time.
            this.createdDate = DateTimeUtil.getInstance().convertServiceDate(this.createdAt, "dd MMM yyyy");
            this.createdTime = DateTimeUtil.getInstance().convertServiceDate(this.createdAt, "hh:mm aa");
            this.updatedDate = DateTimeUtil.getInstance().convertServiceDate(this.updatedAt, "dd MMM yyyy");
            this.updatedTime = DateTimeUtil.getInstance().convertServiceDate(this.updatedAt, "hh:mm aa");
            // Falls back to the creator when no updater is recorded.
            String lastEditor;
            // For example, with updatedBy empty and createdBy "X", lastEditor becomes "X"; with
            // updatedBy "Y" it becomes "Y" whatever createdBy holds.
            if (this.updatedBy == null || this.updatedBy.length() == 0)
                lastEditor = this.createdBy;
            else
                lastEditor = this.updatedBy;

            this.effectiveUpdatedBy = lastEditor;

            // Returning this lets a caller write new Lead().loadFromCursor(cursor) in one
            // expression.
            return this;
        }
    }

    public final void setCompany(@Nullable String company) {
        this.company = company;
    }

    @Nullable
    public final String getCompany() {
        return this.company;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getUpdatedDate() {
        return this.updatedDate;
    }

    @Nullable
    public final Registration getUpdatedByRegistration() {
        return this.updatedByRegistration;
    }

    /**
     * Replaces the updater registration directly, without touching updatedBy or
     * effectiveUpdatedBy.
     */
    public final void setUpdatedByRegistration(@Nullable Registration updatedByRegistration) {
        this.updatedByRegistration = updatedByRegistration;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }

    /**
     * Changing the name here does not rebuild updatedByRegistration or effectiveUpdatedBy; those
     * follow it only inside loadFromCursor.
     */
    public final void setUpdatedBy(@Nullable String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public final void setEditionId(@Nullable Integer editionId) {
        this.editionId = editionId;
    }

    public final void setUpdatedDate(@Nullable String updatedDate) {
        this.updatedDate = updatedDate;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setRegistrationId(@Nullable Integer registrationId) {
        this.registrationId = registrationId;
    }

    @Nullable
    public final Registration getCreatedByRegistration() {
        return this.createdByRegistration;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    public final void setCreatedByUser(@Nullable User createdByUser) {
        this.createdByUser = createdByUser;
    }

    @Nullable
    public final String getNote() {
        return this.note;
    }

    public final void setUpdatedByRegistrationId(@Nullable Integer updatedByRegistrationId) {
        this.updatedByRegistrationId = updatedByRegistrationId;
    }

    @Nullable
    public final Integer getUpdatedByRegistrationId() {
        return this.updatedByRegistrationId;
    }

    public final void setNote(@Nullable String note) {
        this.note = note;
    }

    @Nullable
    public final String getCreatedDate() {
        return this.createdDate;
    }

    @Nullable
    public final Integer getCreatedByRegistrationId() {
        return this.createdByRegistrationId;
    }

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    /**
     * Setting the raw timestamp does not refresh createdDate or createdTime; those are derived
     * from it only in loadFromCursor or set through their own setters.
     */
    public final void setCreatedAt(@Nullable String createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final Integer getRegistrationId() {
        return this.registrationId;
    }

    /**
     * Likewise, updatedDate and updatedTime are not recomputed from the new value.
     */
    public final void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final void setUpdatedTime(@Nullable String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * The creator Registration and effectiveUpdatedBy are not updated to match this name.
     */
    public final void setCreatedBy(@Nullable String createdBy) {
        this.createdBy = createdBy;
    }

    @Nullable
    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Nullable
    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    @Nullable
    public final User getCreatedByUser() {
        return this.createdByUser;
    }

    public final void setEventId(@Nullable Integer eventId) {
        this.eventId = eventId;
    }

    public final void setCreatedDate(@Nullable String createdDate) {
        this.createdDate = createdDate;
    }

    @Nullable
    public final String getUpdatedBy() {
        return this.updatedBy;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getExhibitorProducts.
     */
    public final void setExhibitorProducts(@Nullable List<ExhibitorLeadProduct> exhibitorProducts) {
        this.exhibitorProducts = exhibitorProducts;
    }

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    public final void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    public final void setLeadStatus(@Nullable String leadStatus) {
        this.leadStatus = leadStatus;
    }

    public final void setExhibitorId(@Nullable Integer exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }

    public final void setVisitorInfo(@Nullable VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
    }

    public final void setExhibitorLeadId(int exhibitorLeadId) {
        this.exhibitorLeadId = exhibitorLeadId;
    }

    @Nullable
    public final List<ExhibitorLeadProduct> getExhibitorProducts() {
        // A missing list is reported as Collections.emptyList(), so callers can iterate without a
        // null check but cannot add to the result; a non-null field is returned as the same list
        // object.
        if (this.exhibitorProducts == null) {
            return Collections.emptyList();
        } else
            return this.exhibitorProducts;
    }

    @Nullable
    public final String getCreatedTime() {
        return this.createdTime;
    }

    public final void setCreatedTime(@Nullable String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns 0 for a lead whose id was never set from JSON, the cursor or setExhibitorLeadId.
     */
    public final int getExhibitorLeadId() {
        return this.exhibitorLeadId;
    }

    @Nullable
    public final String getCreatedBy() {
        return this.createdBy;
    }

    @Nullable
    public final String getUpdatedTime() {
        return this.updatedTime;
    }

    public final void setCreatedByRegistrationId(@Nullable Integer createdByRegistrationId) {
        this.createdByRegistrationId = createdByRegistrationId;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setCreatedByRegistration(@Nullable Registration createdByRegistration) {
        this.createdByRegistration = createdByRegistration;
    }

    @Nullable
    public final String getLeadStatus() {
        return this.leadStatus;
    }
}
