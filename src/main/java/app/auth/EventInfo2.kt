/*
 * Gson model of an event's public details: full name, description, website and logo. Each field is
 * nullable and stays null until the JSON supplies it.
 */
package app.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EventInfo2
{
    @Expose
    @SerializedName("full_name")
    var fullName: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("website")
    var website: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null
}
