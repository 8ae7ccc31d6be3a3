/*
 * Holds a parsed country reply: a success flag and, under data, Countries entries with ISO3 code,
 * flag image, phone code, id and name.
 */
package app.master.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CountryResponse {
    @SerializedName("response")
    @Expose
    var response: Boolean = false


    @SerializedName("data")
    @Expose
    var data: List<Countries>? = null

    class Countries {
        @SerializedName("nationality_ISO3")
        @Expose
        var nationalityIso3: String? = null

        @SerializedName("flag_image")
        @Expose
        var flagImage: String? = null

        @SerializedName("country_phonecode")
        @Expose
        var countryPhonecode: String? = null

        /**
         * A null or absent country_id reads as 0 rather than null.
         */
        @SerializedName("country_id")
        @Expose
        var countryId: Int? = null
            get() = field ?: 0

        @SerializedName("country")
        @Expose
        var country: String? = null

        constructor() {}
        /**
         * Builds an entry by hand, leaving code, flag and phone fields null.
         */
        constructor(countryId: Int?, country: String) {
            this.countryId = countryId
            this.country = country
        }
    }
}
