package app.master.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0002\u0010\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002R&\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00048F@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0012", d2 = {"Lcom/dalnobex/event/master/model/IndustryJobTitleResponse;", "", "()V", "data", "", "Lcom/dalnobex/event/master/model/IndustryJobTitleResponse$IndustryJobTitleData;", "getData", "()Ljava/util/List;", "setData", "(Ljava/util/List;)V", "response", "", "getResponse", "()Z", "setResponse", "(Z)V", "IndustryJobTitleData", "Pivot", "app_iadcRelease"}, k = 1, mv = {1, 1, 15})
public final class IndustryJobTitleResponse
{
    @Expose
    @SerializedName("data")
    @Nullable
    private List<IndustryJobTitleData> data;
    @Expose
    @SerializedName("response")
    private boolean response;
    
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
        @Expose
        @SerializedName("created_at")
        @Nullable
        private String createdAt;
        @Expose
        @SerializedName("updated_at")
        @Nullable
        private String updatedAt;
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
