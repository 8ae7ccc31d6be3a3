/*
 * Gson reply that describes the app: the list of editions, an app status block and the storage
 * URL. The nested AppVo holds the app status and the offline image settings. show_offline_image
 * arrives as an Integer flag, not a Boolean, and offline_image names the image to show.
 */
package app.auth

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AppResponse
{
    @Expose
    @SerializedName("editions")
    var editions: List<EventInfo>? = null

    @Expose
    @SerializedName("app")
    var appVo: AppVo? = null

    @Expose
    @SerializedName("storage_url")
    var storageUrl: String? = null

    class AppVo
    {
        @Expose
        @SerializedName("status")
        var status: Int? = null

        @Expose
        @SerializedName("show_offline_image")
        var showOfflineImage: Int? = null

        @Expose
        @SerializedName("offline_image")
        var offlineImage: String? = null
    }
}
