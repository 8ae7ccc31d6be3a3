/*
 * Holds a parsed industry reply: a success flag and, under data, Industry entries with
 * description, status, id and name.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IndustryResponse {

    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @SerializedName("data")
    @Expose
    var industryList: List<Industry>? = null

    class Industry {
        @SerializedName("description")
        @Expose
        var description: String? = null

        @SerializedName("status")
        @Expose
        var status: Int? = null

        /**
         * A null or absent industry_id reads as 0; status has no such default and can stay null.
         */
        @SerializedName("industry_id")
        @Expose
        var industryId: Int? = null
            get() = field ?: 0

        @SerializedName("name")
        @Expose
        var name: String? = null

        constructor() {}
        constructor(industryId: Int, value: String) {
            this.industryId = industryId
            this.name = value
        }
    }

    /**
     * Data maps name and industry_id, holding the id as a plain Int starting at 0.
     */
    @Deprecated("")
    class Data {
        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("industry_id")
        @Expose
        var industryId: Int = 0
    }
}
