/*
 * Models a JSON response listing job titles, with Gson filling each field from the key named in
 * its SerializedName annotation. The "data" array becomes IndustryJobTitleData objects, each
 * carrying creator and updater ids, timestamps kept as raw strings, and a nested Pivot object. The
 * Pivot pairs an industry id with a job title id. getData turns a missing list into an empty one,
 * while every other getter returns stored values unchanged, including null.
 */
package app.master.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class IndustryJobTitleResponse
{
    /**
     * Left null when the payload has no "data" key; getData hides that case from readers.
     */
    @Expose
    @SerializedName("data")
    @Nullable
    private List<IndustryJobTitleData> data;
    @Expose
    @SerializedName("response")
    private boolean response;
    
    /**
     * Returns Kotlin's read-only empty list when data is null, so callers can iterate without a
     * null check but must not try to add to the result. For example, after setData(null),
     * getData().size() is 0.
     */
    @Nullable
    public final List<IndustryJobTitleData> getData() {
        final List<IndustryJobTitleData> data = this.data;
        return (data != null) ? data : CollectionsKt.emptyList();
    }
    
    public final void setData(@Nullable final List<IndustryJobTitleData> data) {
        this.data = data;
    }
    
    public final void setResponse(final boolean b) {
        this.response = b;
    }
    
    public final boolean getResponse() {
        return this.response;
    }
    
    /**
     * One job title entry; every field is a nullable boxed type, so any key missing from the JSON
     * stays null rather than becoming 0 or false.
     */
    public static final class IndustryJobTitleData
    {
        @Expose
        @SerializedName("job_title_id")
        @Nullable
        private Integer jobTitleId;
        @Expose
        @SerializedName("name")
        @Nullable
        private String name;
        /**
         * Holds the raw "status" number exactly as sent, with no mapping or range check applied
         * here.
         */
        @Expose
        @SerializedName("status")
        @Nullable
        private Integer status;
        @Expose
        @SerializedName("created_by")
        @Nullable
        private Integer createdBy;
        @Expose
        @SerializedName("updated_by")
        @Nullable
        private Integer updatedBy;
        /**
         * Timestamps stay unparsed strings in whatever format the server sends; both created_at
         * and updated_at are copied without checks.
         */
        @Expose
        @SerializedName("created_at")
        @Nullable
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        @Nullable
        private String updatedAt;
        /**
         * Nested "pivot" object; null when the entry has no pivot key.
         */
        @Expose
        @SerializedName("pivot")
        @Nullable
        private Pivot pivot;
        
        @Nullable
        public final String getCreatedAt() {
            return this.createdAt;
        }
        
        public final void setPivot(@Nullable final Pivot pivot) {
            this.pivot = pivot;
        }
        
        public final void setCreatedBy(@Nullable final Integer createdBy) {
            this.createdBy = createdBy;
        }
        
        public final void setCreatedAt(@Nullable final String createdAt) {
            this.createdAt = createdAt;
        }
        
        @Nullable
        public final Integer getCreatedBy() {
            return this.createdBy;
        }
        
        public final void setJobTitleId(@Nullable final Integer jobTitleId) {
            this.jobTitleId = jobTitleId;
        }
        
        public final void setName(@Nullable final String name) {
            this.name = name;
        }
        
        @Nullable
        public final Integer getJobTitleId() {
            return this.jobTitleId;
        }
        
        public final void setStatus(@Nullable final Integer status) {
            this.status = status;
        }
        
        public final void setUpdatedAt(@Nullable final String updatedAt) {
            this.updatedAt = updatedAt;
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
        public final String getName() {
            return this.name;
        }
        
        public final void setUpdatedBy(@Nullable final Integer updatedBy) {
            this.updatedBy = updatedBy;
        }
        
        @Nullable
        public final Integer getUpdatedBy() {
            return this.updatedBy;
        }
        
        @Nullable
        public final Pivot getPivot() {
            return this.pivot;
        }
    }
    
    /**
     * Joins an industry id to a job title id with their own timestamps; its job_title_id is a
     * separate copy from the one on the parent entry, and nothing here keeps the two equal.
     */
    public static final class Pivot
    {
        @Expose
        @SerializedName("industry_id")
        @Nullable
        private Integer industryId;
        @Expose
        @SerializedName("job_title_id")
        @Nullable
        private Integer jobTitleId;
        @Expose
        @SerializedName("created_at")
        @Nullable
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        @Nullable
        private String updatedAt;
        
        @Nullable
        public final String getCreatedAt() {
            return this.createdAt;
        }
        
        public final void setIndustryId(@Nullable final Integer industryId) {
            this.industryId = industryId;
        }
        
        public final void setCreatedAt(@Nullable final String createdAt) {
            this.createdAt = createdAt;
        }
        
        @Nullable
        public final Integer getIndustryId() {
            return this.industryId;
        }
        
        public final void setJobTitleId(@Nullable final Integer jobTitleId) {
            this.jobTitleId = jobTitleId;
        }
        
        public final void setUpdatedAt(@Nullable final String updatedAt) {
            this.updatedAt = updatedAt;
        }
        
        @Nullable
        public final Integer getJobTitleId() {
            return this.jobTitleId;
        }
        
        @Nullable
        public final String getUpdatedAt() {
            return this.updatedAt;
        }
    }
}
