/*
 * Downloads the sponsor list for the selected app edition and mirrors it into the local sponsor
 * table. execute2 refuses to run without a network connection, then builds the event, edition and
 * token request map, runs the call synchronously and passes the list to saveSponsorDetail. That
 * method inserts or updates one row per sponsor with a positive id, keyed by edition and web id.
 * It then deletes this edition's rows whose ids were not saved.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.sponsor.Sponsor
import app.sponsor.SponsorCategoryList
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import retrofit2.Response

class SponsorDownload : BaseApiTask {
    constructor() : super()
    constructor(dataManager: AppProvider) : super(dataManager)   {

    }

    /**
     * Throws on the first sponsor that writes no row. The final delete then does not run, so rows
     * saved earlier stay and stale rows remain.
     */
    @Throws(Exception::class)
    private fun saveSponsorDetail(appEditionId: Int, sponsorList: List<Sponsor>) {

        val sqLiteDatabase = this.helper.sqLiteDatabase
        val imageBaseUrl   = this.preferences.storageUrl
        val sponsorIds     = mutableListOf<String>()

        // Save Sponsors in a Loop ......
        for (sponsor in sponsorList) {

            // A null id becomes 0, so it is skipped by the same check as zero or negative ids.
            val sponsorId = sponsor.sponsorId ?: 0
            if (sponsorId.toLong() <= 0) {
                continue
            }
            sponsorIds.add(sponsorId.toString())

            val values = ContentValues()
            values.put("sponsor_web_id", sponsorId)
            values.put("app_edition_id", appEditionId)
            values.put("category_order", sponsor.categoryOrder)
            values.put("category_id", sponsor.categoryId)
            values.put("category", sponsor.category)

            val sponsorCategory = sponsor.sponsorCategory
            // With no category, the image column is omitted, so an update keeps the stored value.
            if (sponsorCategory != null) {
                values.put("category_image_url", ApiService2.joinUrl(imageBaseUrl, sponsorCategory.image))
            }

            values.put("name", sponsor.name)
            values.put("description", sponsor.description)

            val entity = sponsor.entity
            // Contact columns come from entity. If entity is missing, they are left out and an
            // existing row keeps them.
            if (entity != null) {
                values.put("phone", entity.phone)
                values.put("web_site", entity.website)
                values.put("email", entity.email)
            }

            values.put("sponsor_logo_thumbnail", ApiService2.joinUrl(imageBaseUrl, sponsor.logoThumbnail))
            values.put("sponsor_img_url", ApiService2.joinUrl(imageBaseUrl, sponsor.logoDefinedSize))
            values.put("sponsor_created_on", sponsor.added)
            values.put("sponsor_status_id", sponsor.status)

            // Validate UPDATE OR INSERT..................
            val sponsorExist = DatabaseUtils.longForQuery(sqLiteDatabase, "SELECT COUNT(sponsor_web_id) FROM sponsor WHERE app_edition_id = $appEditionId AND sponsor_web_id = $sponsorId", null)

            // A count of 0 inserts, which returns the new row id or -1. Otherwise it updates,
            // which returns the rows changed. A result of 0 or less throws.
            val insertRow: Long = if (sponsorExist <= 0) {
                sqLiteDatabase.insertWithOnConflict("sponsor", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                sqLiteDatabase.updateWithOnConflict("sponsor", values, "app_edition_id = $appEditionId AND sponsor_web_id = $sponsorId", null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }
            if (insertRow <= 0) {
                throw Exception("Failed to save - ${sponsor.name}")
            }
        }

        // Delete Sponsors where web id NOT IN sponsorId.......
        if (sponsorList.count() > 0) {
            val ids = sponsorIds.toTypedArray()
            val placeholders = buildPlaceholders(ids)

            sqLiteDatabase.delete("sponsor", "app_edition_id = $appEditionId AND sponsor_web_id NOT IN ($placeholders)", ids)
        } else {
            // An empty response clears all sponsors of this edition.
            sqLiteDatabase.delete("sponsor", "app_edition_id = $appEditionId", null)
        }
    }

    @Throws(WebServiceException::class)
    override fun execute2() {

        // Looks like the user app is offline...................
        if (!this.helper.isNetworkConnected) {
            val internetNotConnected = this.helper.getStringRes(R.string.no_internet)
            throw WebServiceException(internetNotConnected, 500)
        }

        try {
            val appEditionId = this.preferences.selectedAppEditionId
            val webServiceParameters = this.preferences.editionPreferences
            val data: MutableMap<String, String> = HashMap()
            data["event"] = "${webServiceParameters.eventId}"
            data["edition"] = "${webServiceParameters.editionId}"
            data["token"] = webServiceParameters.token

            val call = ApiService2.getInstance().createService(ApiService::class.java).getSponsorData(data)
            // execute() blocks the calling thread until the response arrives.
            val response: Response<SponsorCategoryList> = call.execute()
            WebServiceErrors.checkResponse(response,"Failed to download sponsors")

            val model   = response.body()
            // A null body or null data becomes an empty list, which clears the edition's sponsors.
            val sponsorList = model?.data ?: emptyList()

            this.saveSponsorDetail(appEditionId, sponsorList)
        } catch (error: Exception) {
            // Any exception from the request or the save is printed and rethrown through
            // toServiceException with this message and code 500.
            error.printStackTrace()
            throw WebServiceErrors.toServiceException(error, "Failed to download sponsors", 500)
        }
    }

    companion object {
        private const val TAG = "SponsorDownload"
    }
}
