/*
 * Holds one exhibitor lead as a mutable Gson-mapped record, where each private field is tied to a
 * snake_case JSON key and plain setters and getters read and write it with no checks. A lead links
 * a person's contact details and a note to an exhibitor, an event and an edition. It also carries
 * an integer status, a text lead status and an optional list of chosen products. Two id getters
 * replace an unset value with 0, while every other getter returns exactly what was stored, null
 * included.
 */
package com.dalnobex.event.dao.model.leads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.Nullable;
import java.util.List;

public final class ExhibitorLead {
    public final void setName(@Nullable String value) {
        this.name = value;
    }

    public final void setEmail(@Nullable String value) {
        this.email = value;
    }

    public final void setPhone(@Nullable String value) {
        this.phone = value;
    }

    public final void setExhibitorId(@Nullable Integer value) {
        this.exhibitorId = value;
    }

    public final void setExhibitorRegistrationId(@Nullable Integer value) {
        this.exhibitorRegistrationId = value;
    }


    public final void setEventId(@Nullable Integer value) {
        this.eventId = value;
    }

    public final void setLeadStatus(@Nullable String value) {
        this.leadStatus = value;
    }

    public final void setNote(@Nullable String value) {
        this.note = value;
    }

    public final void setCompany(@Nullable String value) {
        this.company = value;
    }

    public final void setRegistrationId(@Nullable Integer value) {
        this.registrationId = value;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getSelectedExhibitorProducts, and passing null clears it.
     */
    public final void setSelectedExhibitorProducts(@Nullable List<ExhibitorLeadProduct> list) {
        this.selectedExhibitorProducts = list;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    public final void setEditionId(@Nullable Integer value) {
        this.editionId = value;
    }

    public final void setExhibitorLeadId(@Nullable Integer value) {
        this.exhibitorLeadId = value;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    @Nullable
    public final Integer getExhibitorId() {
        return this.exhibitorId;
    }


    @Nullable
    public final Integer getExhibitorRegistrationId() {
        return this.exhibitorRegistrationId;
    }

    @Nullable
    public final Integer getEventId() {
        return this.eventId;
    }

    @Nullable
    public final String getLeadStatus() {
        return this.leadStatus;
    }

    @Nullable
    public final String getCompany() {
        return this.company;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }

    /**
     * Returns the stored list itself, or null when none was set or the JSON had no
     * selected_exhibitor_products key.
     */
    @Nullable
    public final List<ExhibitorLeadProduct> getSelectedExhibitorProducts() {
        return this.selectedExhibitorProducts;
    }

    @Nullable
    public final Integer getEditionId() {
        return this.editionId;
    }

    @Nullable
    public final String getNote() {
        return this.note;
    }

    /**
     * Never yields null: with no id set or parsed it returns 0, so a lead without an id and a lead
     * whose id is 0 read the same.
     */
    @Nullable
    public final Integer getExhibitorLeadId() {
        Integer value = this.exhibitorLeadId;
        return value != null ? value : 0;
    }

    /**
     * Falls back to 0 in the same way as getExhibitorLeadId, so a missing registration_id reads as
     * 0 rather than null.
     */
    @Nullable
    public final Integer getRegistrationId() {
        Integer value = this.registrationId;
        return value != null ? value : 0;
    }


    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Expose
    @SerializedName("edition_id")
    @Nullable
    private Integer editionId;
    @Expose
    @SerializedName("event_id")
    @Nullable
    private Integer eventId;
    @Expose
    @SerializedName("exhibitor_lead_id")
    @Nullable
    private Integer exhibitorLeadId;
    @Expose
    @SerializedName("name")
    @Nullable
    private String name;
    @Expose
    @SerializedName("exhibitor_id")
    @Nullable
    private Integer exhibitorId;
    @Expose
    @SerializedName("exhibitor_registration_id")
    @Nullable
    private Integer exhibitorRegistrationId;
    @Expose
    @SerializedName("note")
    @Nullable
    private String note;
    @Expose
    @SerializedName("registration_id")
    @Nullable
    private Integer registrationId;
    @Expose
    @SerializedName("phone")
    @Nullable
    private String phone;
    @Expose
    @SerializedName("company")
    @Nullable
    private String company;
    /**
     * lead_status is a free-form string kept apart from the integer status below, and this class
     * puts no limits on either value.
     */
    @Expose
    @SerializedName("lead_status")
    @Nullable
    private String leadStatus;
    /**
     * Filled from a JSON array of ExhibitorLeadProduct objects.
     */
    @Expose
    @SerializedName("selected_exhibitor_products")
    @Nullable
    private List<ExhibitorLeadProduct> selectedExhibitorProducts;
    @Expose
    @SerializedName("status")
    @Nullable
    private Integer status;
    @Expose
    @SerializedName("email")
    @Nullable
    private String email;
}
