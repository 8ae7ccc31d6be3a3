/*
 * Models a parsed salutation list: entries under "data", each with an id, text and integer status,
 * plus a "response" flag.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SalutationResponse {
    @SerializedName("data")
    @Expose
    var salutationList: List<Salutation>? = null

    /**
     * Reads false when the key is missing or sent as JSON null, because the getter maps a null
     * field to false.
     */
    @SerializedName("response")
    @Expose
    var response: Boolean? = false
        get() = if (field==null) false else field

    class Salutation {

        @SerializedName("status")
        @Expose
        var status: Int? = null

        @SerializedName("salutation_id")
        @Expose
        var salutationId: Int? = null

        @SerializedName("salutation")
        @Expose
        var salutation: String? = null

        constructor()

        constructor(salutationId: Int?, salutation: String) {
            this.salutationId = salutationId
            this.salutation = salutation
        }

    }
}
