package app.master.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0001\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002R&\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0005\u0018\u00010\u00048\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001e\u0010\n\u001a\u00020\u000b8\u0006@\u0006X\u0087\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0011", d2 = {"Lcom/dalnobex/event/master/model/BusinessActivityResponse;", "", "()V", "data", "", "Lcom/dalnobex/event/master/model/BusinessActivityResponse$BusinessActivity;", "getData", "()Ljava/util/List;", "setData", "(Ljava/util/List;)V", "response", "", "getResponse", "()Z", "setResponse", "(Z)V", "BusinessActivity", "app_iadcRelease"}, k = 1, mv = {1, 1, 15})
public final class BusinessActivityResponse
{
    @SerializedName("data")
    @Expose
    @Nullable
    private List<BusinessActivityResponse.BusinessActivity> businessActivities;
    @SerializedName("response")
    @Expose
    private boolean response;

    @Nullable
    public final List<BusinessActivityResponse.BusinessActivity> getBusinessActivities() {
        return this.businessActivities;
    }

    public final void setBusinessActivities(@Nullable final List<BusinessActivityResponse.BusinessActivity> businessActivities) {
        this.businessActivities = businessActivities;
    }

    public final void setResponse(final boolean b) {
        this.response = b;
    }

    public final boolean getResponse() {
        return this.response;
    }

    public static final class BusinessActivity
    {
        @SerializedName("industry_business_activity_id")
        @Expose
        @Nullable
        private Integer userId;
        private boolean loaded;
        @Expose
        @SerializedName("industry_id")
        @Nullable
        private Integer industryId;
        @Expose
        @SerializedName("name")
        @Nullable
        private String name;
        @Expose
        @SerializedName("description")
        @Nullable
        private String description;
        
        @NotNull
        public final BusinessActivityResponse.BusinessActivity fromCursor(@Nullable final Cursor cursor) {
            if (cursor != null) {
                this.userId = cursor.getInt(cursor.getColumnIndex("uba_business_activity_id"));
                this.industryId = cursor.getInt(cursor.getColumnIndex("UBA_INDUSTRY_ID"));
                this.name = cursor.getString(cursor.getColumnIndex("UBA_NAME"));
                this.description = cursor.getString(cursor.getColumnIndex("UBA_DESC"));
                this.loaded = true;
                return this;
            }
            throw new NullPointerException("Record not found");
        }
        
        @Nullable
        public final String getDescription() {
            return this.description;
        }
        
        public final void setBusinessActivityId(@Nullable final Integer n) {
            this.userId = n;
        }
        
        public final void setDescription(@Nullable final String description) {
            this.description = description;
        }
        
        public final void setLoaded(final boolean loaded) {
            this.loaded = loaded;
        }
        
        @Nullable
        public final Integer getBusinessActivityId() {
            final Integer userId = this.userId;
            return (userId != null) ? userId : 0;
        }
        
        public final void setIndustryId(@Nullable final Integer n) {
            this.industryId = n;
        }
        
        public final void setName(@Nullable final String name) {
            this.name = name;
        }
        
        @Nullable
        public final Integer getIndustryId() {
            final Integer industryId = this.industryId;
            return (industryId != null) ? industryId : 0;
        }
        
        @Nullable
        public final String getName() {
            return this.name;
        }
        
        public final boolean isLoaded() {
            return this.loaded;
        }
    }
}
