package app.credentials.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ErrorResponse
{
    @Expose
    @SerializedName("message")
    var message: String? = null

    // A text, or an object of message lists; WebServiceErrors reads this field by name.
    @Expose
    @SerializedName("error")
    var error: Any? = null
}
