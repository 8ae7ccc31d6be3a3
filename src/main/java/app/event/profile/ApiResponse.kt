/*
 * Gson reply that carries one Registrant under data, null when the key is absent.
 */
package app.event.profile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiResponse
{
    @Expose
    @SerializedName("data")
    var data: Registrant? = null
}
