/*
 * Holds a parsed city reply: a success flag and, under data, Cities entries with state id, city id
 * and name.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CityResponse {
    @SerializedName("response")
    @Expose
    var response: Boolean = false

    @SerializedName("data")
    @Expose
    var cityList: List<Cities>? = null

    class Cities {
        @SerializedName("state_id")
        @Expose
        var stateId: Int? = null

        /**
         * Only cityId masks null as 0 when read; stateId keeps a null when the key is absent.
         */
        @SerializedName("city_id")
        @Expose
        var cityId: Int? = null
            get() = field ?: 0

        @SerializedName("name")
        @Expose
        var name: String? = null

        constructor() {}
        constructor(cityId: Int?, name: String) {
            this.cityId = cityId
            this.name = name
        }
    }
}
