/*
 * Request body that registers an FCM push token. accessToken goes out under the JSON key token,
 * next to the registration ID.
 */
package app.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PushTokenRequest
{
    @Expose
    @SerializedName("token")
    var accessToken: String? = null

    @Expose
    @SerializedName("fcm_token")
    var fcmToken: String? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null
}
