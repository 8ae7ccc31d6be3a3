/*
 * Gson model of the IDs that tie a session token to a registration, event and edition. Each is
 * nullable and null until set.
 */
package app.event.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegistrationInfo
{
    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null
}
