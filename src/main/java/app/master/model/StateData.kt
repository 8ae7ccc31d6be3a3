/*
 * Models a parsed state list with a "response" flag. Each States entry carries its country id, the
 * ids of its creator and updater, and its own id and name.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StateData {
    @SerializedName("data")
    @Expose
    var stateList: List<States>? = null

    @SerializedName("response")
    @Expose
    var response: Boolean = false

    class States {

        @SerializedName("country_id")
        @Expose
        var countryId: Int? = null

        @SerializedName("created_by")
        @Expose
        var createdBy: Int? = null

        @SerializedName("updated_by")
        @Expose
        var updatedBy: Int? = null

        /**
         * Reads 0 instead of null when the id is missing or null, because the getter replaces a
         * null field.
         */
        @SerializedName("state_id")
        @Expose
        var stateId: Int? = null
            get() = if (field==null) 0 else field

        @SerializedName("state")
        @Expose
        var state: String? = null

        constructor()

        constructor(stateId: Int?, state: String) {
            this.stateId = stateId
            this.state = state
        }
    }
}
