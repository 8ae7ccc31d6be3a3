package app.agenda

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// Body of /add_to_agenda: status 1 adds the lecture to the registrant's agenda, 0 removes it.
class LectureRegistrationRequest
{
    @Expose
    @SerializedName("token")
    var token: String? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("lecture_id")
    var lectureId: Int? = null

    @Expose
    @SerializedName("status")
    var status: Int = 0
}
