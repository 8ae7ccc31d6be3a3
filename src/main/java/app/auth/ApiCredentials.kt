/*
 * Carries an access key and hash key that Gson reads and writes as access_key and hash_key.
 */
package app.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ApiCredentials
{
    @Expose
    @SerializedName("access_key")
    var accessKey: String = "YOUR_ACCESS_KEY"

    @Expose
    @SerializedName("hash_key")
    var hashKey: String = "YOUR_HASH_KEY"
}
