/*
 * Holds a parsed entity-type reply: a success flag and, under data, EntityType entries pairing an
 * id with a label.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EntityTypeResponse {
    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @SerializedName("data")
    @Expose
    var data: List<EntityType>? = null

    class EntityType {
        /**
         * Reading entityTypeId never yields null; a missing key reads as 0.
         */
        @SerializedName("entity_type_id")
        @Expose
        var entityTypeId: Int? = null
            get() = field ?: 0

        @SerializedName("entity_type")
        @Expose
        var entityType: String? = null

        constructor() {}
        constructor(entityTypeId: Int, entityType: String) {
            this.entityTypeId = entityTypeId
            this.entityType = entityType
        }
    }
}
