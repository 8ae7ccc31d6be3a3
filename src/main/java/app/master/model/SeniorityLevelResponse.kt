/*
 * Models a parsed seniority-level list, with entries under "data" and a "response" success flag. A
 * deprecated SeniorityLevel shape, whose id defaults to 0, sits beside the current
 * SeniorityLevelData.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SeniorityLevelResponse {
    @SerializedName("data")
    @Expose
    var seniorityLevelList: List<SeniorityLevelData>? = null

    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @Deprecated("")
    class SeniorityLevel {
        @SerializedName("seniority_level")
        @Expose
        var seniorityLevel: String? = null

        @SerializedName("seniority_level_id")
        @Expose
        var seniorityLevelId: Int = 0
    }

    class SeniorityLevelData {
        @SerializedName("status")
        @Expose
        var status: Int? = null

        /**
         * Unlike the job-title id, this id has no getter fallback, so a missing or null id reads
         * as null.
         */
        @SerializedName("seniority_level_id")
        @Expose
        var seniorityLevelId: Int? = null

        @SerializedName("seniority_level")
        @Expose
        var seniorityLevel: String? = null

        constructor()

        /**
         * The name argument fills seniorityLevel, and status stays null.
         */
        constructor(seniorityLevelId: Int, name: String) {
            this.seniorityLevelId = seniorityLevelId
            this.seniorityLevel = name
        }
    }
}
