/*
 * Models a parsed job-title list, with entries under "data" and a "response" success flag, keeping
 * the deprecated JobTitle shape beside the current JobTitleData.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobTitleResponse {
    @SerializedName("data")
    @Expose
    var jobTitleList: List<JobTitleData>? = null

    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @Deprecated("")
    class JobTitle {
        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("job_title_id")
        @Expose
        var jobTitleId: Int = 0
    }

    class JobTitleData {
        @SerializedName("status")
        @Expose
        var status: Int? = null

        /**
         * Reads back 0, never null: when JSON omits the id or sends null, the stored field stays
         * null and the getter substitutes 0.
         */
        @SerializedName("job_title_id")
        @Expose
        var jobTitleId: Int? = null
            get() = if (field==null) 0 else field

        @SerializedName("name")
        @Expose
        var name: String? = null

        constructor()

        constructor(jobTitleId: Int, name: String) {
            this.jobTitleId = jobTitleId
            this.name = name
        }
    }
}
