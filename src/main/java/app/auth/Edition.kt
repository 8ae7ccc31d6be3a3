/*
 * Gson model of one edition's details: terms link, logo, description, manager contact, address
 * lines, footer text, Twitter mention, and the start and end as raw strings. The display fields
 * below have no @Expose, so Gson skips them when it is set to exclude unannotated fields.
 * formatTwitterHandle works only on its argument and never reads or changes twitterMention, so
 * callers pass the mention in themselves.
 */
package app.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Edition
{
    @Expose
    @SerializedName("terms_url")
    var termsUrl: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("edition_manager_name")
    var editionManagerName: String? = null

    @Expose
    @SerializedName("edition_manager_email")
    var editionManagerEmail: String? = null

    @Expose
    @SerializedName("edition_manager_phone")
    var editionManagerPhone: String? = null

    @Expose
    @SerializedName("address_line_1")
    var addressLine1: String? = null

    @Expose
    @SerializedName("address_line_2")
    var addressLine2: String? = null

    @Expose
    @SerializedName("footer_information")
    var footerInformation: String? = null

    @Expose
    @SerializedName("twitter_mention")
    var twitterMention: String? = null

    @Expose
    @SerializedName("start")
    var start: String? = null

    @Expose
    @SerializedName("end")
    var end: String? = null

    // Display parts of start and end, filled by EventInfo.loadFromCursor.
    var startDateShort: String? = null
    var startDateLong: String? = null
    var startYear: String? = null
    var startTime: String? = null
    var endDateShort: String? = null
    var endDateLong: String? = null
    var endYear: String? = null
    var endTime: String? = null

    // "iadc" gives "@iadc"; a mention that already starts with @ or # is kept.
    fun formatTwitterHandle(mention: String): String
    {
        // An empty mention starts with neither marker, so it comes back as "@" alone.
        return if (mention.startsWith("@") || mention.startsWith("#")) mention else "@$mention"
    }
}
