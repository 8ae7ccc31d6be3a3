/*
 * Models one organization record as Gson reads and writes it: name and contact text, location ids,
 * several level and type ids, status flags and audit fields. Each field is bound to a snake_case
 * JSON key by @SerializedName and marked @Expose. Every field is a nullable wrapper, String or
 * Object behind a plain getter and setter with no checks, so the object holds exactly what the
 * JSON or a caller put in, and any value may be null.
 */
package app.sponsor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class Entity {
    /**
     * Integer rather than int, so a record whose JSON omits entity_id or sends null keeps null
     * here instead of 0; check for null before unboxing.
     */
    @SerializedName("entity_id")
    @Expose
    private Integer entityId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Country, state and city are held only as numeric ids; no names are resolved in this class.
     */
    @SerializedName("country_id")
    @Expose
    private Integer countryId;
    @SerializedName("state_id")
    @Expose
    private Integer stateId;
    @SerializedName("city_id")
    @Expose
    private Integer cityId;
    /**
     * Kept as a String, so codes with leading zeros or letters keep their exact form.
     */
    @SerializedName("zip_code")
    @Expose
    private String zipCode;
    @SerializedName("p_o_box")
    @Expose
    private String poBox;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Phone and fax are free text; no format is checked on set or get.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("fax")
    @Expose
    private String fax;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("entity_level_id")
    @Expose
    private Integer entityLevelId;
    /**
     * Typed Object, so Gson fills it from whatever JSON shape arrives: a number becomes a Double
     * under Gson's default, a string a String, a nested object a map. Callers must check the
     * runtime type before using it.
     */
    @SerializedName("related_entity_id")
    @Expose
    private Object relatedEntityId;
    @SerializedName("exhibitor_level_id")
    @Expose
    private Integer exhibitorLevelId;
    @SerializedName("buyer_level_id")
    @Expose
    private Integer buyerLevelId;
    @SerializedName("entity_type_id")
    @Expose
    private Integer entityTypeId;
    /**
     * Numeric flags: Gson expects a JSON number here, and no allowed range is enforced.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("needs_update")
    @Expose
    private Integer needsUpdate;
    @SerializedName("created_by")
    @Expose
    private Integer createdBy;
    @SerializedName("updated_by")
    @Expose
    private Integer updatedBy;
    /**
     * Timestamps stay as raw strings; nothing in this class parses or validates them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @Nullable
    public final String getAddress() {
        return this.address;
    }

    public final void setBuyerLevelId(@Nullable Integer buyerLevelId) {
        this.buyerLevelId = buyerLevelId;
    }

    /**
     * Accepts any object, and getRelatedEntityId returns that same reference, so a later Gson
     * serialization writes whatever type was set.
     */
    public final void setRelatedEntityId(@Nullable Object relatedEntityId) {
        this.relatedEntityId = relatedEntityId;
    }

    public final void setAddress(@Nullable String address) {
        this.address = address;
    }

    @Nullable
    public final Integer getBuyerLevelId() {
        return this.buyerLevelId;
    }

    public final void setCityId(@Nullable Integer cityId) {
        this.cityId = cityId;
    }

    public final void setCreatedAt(@Nullable String createdAt) {
        this.createdAt = createdAt;
    }

    @Nullable
    public final Integer getCityId() {
        return this.cityId;
    }

    public final void setCountryId(@Nullable Integer countryId) {
        this.countryId = countryId;
    }

    public final void setEmail(@Nullable String email) {
        this.email = email;
    }

    @Nullable
    public final Integer getCountryId() {
        return this.countryId;
    }

    public final void setCreatedBy(@Nullable Integer createdBy) {
        this.createdBy = createdBy;
    }

    public final void setFax(@Nullable String fax) {
        this.fax = fax;
    }

    @Nullable
    public final String getCreatedAt() {
        return this.createdAt;
    }

    public final void setEntityId(@Nullable Integer entityId) {
        this.entityId = entityId;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public final Integer getCreatedBy() {
        return this.createdBy;
    }

    public final void setEntityLevelId(@Nullable Integer entityLevelId) {
        this.entityLevelId = entityLevelId;
    }

    public final void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    @Nullable
    public final String getEmail() {
        return this.email;
    }

    public final void setEntityTypeId(@Nullable Integer entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public final void setPoBox(@Nullable String poBox) {
        this.poBox = poBox;
    }

    @Nullable
    public final Integer getEntityId() {
        return this.entityId;
    }

    public final void setExhibitorLevelId(@Nullable Integer exhibitorLevelId) {
        this.exhibitorLevelId = exhibitorLevelId;
    }

    public final void setUpdatedAt(@Nullable String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Nullable
    public final Integer getEntityLevelId() {
        return this.entityLevelId;
    }

    public final void setNeedsUpdate(@Nullable Integer needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public final void setWebsite(@Nullable String website) {
        this.website = website;
    }

    @Nullable
    public final Integer getEntityTypeId() {
        return this.entityTypeId;
    }

    public final void setStateId(@Nullable Integer stateId) {
        this.stateId = stateId;
    }

    public final void setZipCode(@Nullable String zipCode) {
        this.zipCode = zipCode;
    }

    @Nullable
    public final Integer getExhibitorLevelId() {
        return this.exhibitorLevelId;
    }

    public final void setStatus(@Nullable Integer status) {
        this.status = status;
    }

    @Nullable
    public final String getFax() {
        return this.fax;
    }

    public final void setUpdatedBy(@Nullable Integer updatedBy) {
        this.updatedBy = updatedBy;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    /**
     * Returns the raw Integer; unboxing it straight into an int throws NullPointerException when
     * the field was never filled.
     */
    @Nullable
    public final Integer getNeedsUpdate() {
        return this.needsUpdate;
    }

    @Nullable
    public final String getPhone() {
        return this.phone;
    }

    @Nullable
    public final String getPoBox() {
        return this.poBox;
    }

    @Nullable
    public final Object getRelatedEntityId() {
        return this.relatedEntityId;
    }

    @Nullable
    public final Integer getStateId() {
        return this.stateId;
    }

    @Nullable
    public final Integer getStatus() {
        return this.status;
    }

    @Nullable
    public final String getUpdatedAt() {
        return this.updatedAt;
    }

    @Nullable
    public final Integer getUpdatedBy() {
        return this.updatedBy;
    }

    @Nullable
    public final String getWebsite() {
        return this.website;
    }

    /**
     * Returns the stored reference, which is null when neither the JSON nor a setter supplied a
     * value.
     */
    @Nullable
    public final String getZipCode() {
        return this.zipCode;
    }
}
