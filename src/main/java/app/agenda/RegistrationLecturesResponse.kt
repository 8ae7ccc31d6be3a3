/*
 * Gson reply body for the agenda download, listing the registrant's agenda items under data.
 */
package app.agenda

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegistrationLecturesResponse
{
    @Expose
    @SerializedName("data")
    var data: List<MyAgendaItem>? = null
}
