/*
 * Gson reply body that carries a single agenda item in its data field.
 */
package app.agenda

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseWrapper
{
    @Expose
    @SerializedName("data")
    var data: MyAgendaItem? = null
}
