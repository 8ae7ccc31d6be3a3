/*
 * Holds a JSON response whose "data" array becomes BusinessActivity objects and whose "response"
 * key becomes a boolean flag, with Gson matching fields through their SerializedName keys. A
 * BusinessActivity can also be filled from the current row of a database Cursor through
 * fromCursor, which marks it loaded. The id and industry getters return 0 for unset values, so
 * callers never see null there.
 */
package app.master.model;

import android.database.Cursor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class BusinessActivityResponse
{
    /**
     * Stays null when the JSON has no "data" key; the getter passes that null through unchanged.
     */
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
        /**
         * Stores the activity id read from JSON key "industry_business_activity_id" or cursor
         * column "uba_business_activity_id"; it is accessed only through
         * get/setBusinessActivityId.
         */
        @SerializedName("industry_business_activity_id")
        @Expose
        @Nullable
        private Integer userId;
        /**
         * Has no Expose or SerializedName annotation, so a Gson instance set to require Expose
         * neither reads nor writes it; only fromCursor and setLoaded change it.
         */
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
        
        /**
         * Copies four named columns from the cursor's current row into this object and returns
         * this same instance for chaining, so the cursor must already be positioned on a row. A
         * null cursor throws NullPointerException("Record not found") and leaves the fields
         * untouched.
         */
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
        
        /**
         * Never returns null despite the annotation: an unset id yields 0, so a stored null and a
         * stored 0 look the same to callers.
         */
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
        
        /**
         * Same fallback as the id getter: a null industry id comes back as 0.
         */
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
