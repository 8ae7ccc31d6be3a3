/*
 * Gson model pairing an app edition ID with an email. Both are nullable and null until set.
 */
package app.credentials.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiCredentials
{
    @Expose
    @SerializedName("app_edition_id")
    var appEditionId: Int? = null

    @Expose
    @SerializedName("email")
    var email: String? = null
}
