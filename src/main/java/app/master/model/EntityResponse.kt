/*
 * Holds an entity reply: a success flag and, under data, Entity entries pairing an id with a name.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EntityResponse {
    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @SerializedName("data")
    @Expose
    var entityList: List<Entity>? = null

    class Entity {
        /**
         * A null or absent entity_id reads as 0.
         */
        @SerializedName("entity_id")
        @Expose
        var entityId: Int? = null
            get() = field ?: 0

        @SerializedName("name")
        @Expose
        var name: String? = null

        constructor() {}
        constructor(entityId: Int, name: String) {
            this.entityId = entityId
            this.name = name
        }
    }

    /**
     * Data maps the same keys, with entityId as a plain Int starting at 0.
     */
    @Deprecated("")
    class Data {
        @SerializedName("name")
        @Expose
        var name: String? = null

        @SerializedName("entity_id")
        @Expose
        var entityId: Int = 0
    }
}
