/*
 * Holds a parsed age-group reply: a success flag and, under data, AgeGroup entries that pair an id
 * with a label.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AgeGroupResponse {
    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @SerializedName("data")
    @Expose
    var data: List<AgeGroup>? = null

    class AgeGroup {
        /**
         * Reading ageGroupId never gives null: a missing key reads as 0.
         */
        @SerializedName("age_group_id")
        @Expose
        var ageGroupId: Int? = null
            get() = field ?: 0

        @SerializedName("age_group")
        @Expose
        var ageGroup: String? = null

        constructor() {}
        constructor(ageGroupId: Int, value: String) {
            this.ageGroupId = ageGroupId
            this.ageGroup = value
        }
    }
}
