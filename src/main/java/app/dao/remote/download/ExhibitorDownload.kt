/*
 * Downloads the exhibitor list for the selected app edition and mirrors it into the local
 * exhibitor table. execute2 checks connectivity, reads event id, edition id and token from the
 * edition preferences, calls getExhibitorData and passes the body's exhibitors to
 * saveExhibitorDetails. That method upserts each exhibitor that has a positive id, keyed by app
 * edition and exhibitor id. It then deletes this edition's rows whose ids were not downloaded.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import app.exhibitor.ExhibitorDetail
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR

class ExhibitorDownload : BaseApiTask {
    constructor() : super()
    constructor(dataManager: AppProvider) : super(dataManager)

    override fun execute2() {
        // check for internet connectivity
        if (!helper.isNetworkConnected) {
            val errorMessage = helper.getStringRes(R.string.no_internet)
            // Offline is reported before the try block, so this message reaches the caller
            // unchanged rather than going through toServiceException.
            throw WebServiceException(errorMessage, HTTP_INTERNAL_ERROR)
        }

        try {
            // App edition
            val appEditionId = preferences.selectedAppEditionId

            // The eventId, editionId and token getters throw a WebServiceException when a stored
            // id is zero or negative or the token is null or empty, so a missing session fails
            // here before any request.
            with(preferences.editionPreferences) {
                // Event Id
                val eventId = this.eventId
                // Edition Id
                val editionId = this.editionId
                // Token
                val token = this.token

                // Get exhibitor information
                val exhibitorListResponse = ApiService2.getInstance().createService(
                    ApiService::class.java
                ).getExhibitorData(eventId, editionId, token).execute()

                // check for errors
                WebServiceErrors.checkResponse(
                    exhibitorListResponse, "Failed to download exhibitor"
                )

                // get exhibitor information
                val exhibitorDetails = exhibitorListResponse.body()?.exhibitors ?: listOf()

                // save exhibitor details
                saveExhibitorDetails(appEditionId, exhibitorDetails)
            }
        } catch (exception: Exception) {
            // Every failure from the request, the response check or the save is converted by
            // toServiceException, with the download message and HTTP_INTERNAL_ERROR as code.
            throw WebServiceErrors.toServiceException(
                exception, "Failed to download exhibitor", HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * The ids collected here, as the loop writes rows, are the only input to the pruning step at
     * the end.
     */
    private fun saveExhibitorDetails(appEditionId: Int, exhibitorDetails: List<ExhibitorDetail>) {
        // storage url
        val uploadUrl = preferences.storageUrl

        // set of exhibitor ids
        val exhibitorIds = ArrayList<String>(exhibitorDetails.size)

        exhibitorDetails.forEach {
            val exhibitorId = it.exhibitorId

            // Entries with a null, zero or negative id are skipped: nothing is written for them
            // and their id is not kept for pruning.
            if ((exhibitorId) != null && exhibitorId > 0) {
                // Ids are kept as strings because they are later bound as selection arguments of
                // the delete.
                exhibitorIds.add(exhibitorId.toString())

                // content values
                val contentValues = ContentValues().apply {
                    put("ex_exhibitor_id", exhibitorId)
                    put("app_edition_id", appEditionId)
                    put("ex_short_name", it.shortName)
                    put("ex_catalog_name", it.catalogName)
                    put("ex_booth_number", it.boothNumber)
                    put("ex_profile", it.profile)
                    // Logo and flag image paths are combined with the storage url through joinUrl
                    // before saving.
                    put("ex_logo", ApiService2.joinUrl(uploadUrl, it.logo))
                    put(
                        "ex_flag_image",
                        ApiService2.joinUrl(uploadUrl, it.flagImage)
                    )
                    put("ex_country", it.country)
                    put("ex_map_id", it.floorPlanId)
                    put("ex_map_x", it.mapX)
                    put("ex_map_y", it.mapY)
                    put("ex_status", it.status)
                    put("ex_prod_need_approval", it.productNeedApproval)
                }

                // get count
                val exhibitorCount = DatabaseUtils.longForQuery(
                    database,
                    "SELECT COUNT(ex_exhibitor_id) FROM exhibitor WHERE app_edition_id = $appEditionId" +
                            " AND ex_exhibitor_id = $exhibitorId", null
                )

                // check for exhibitor count
                val result = if (exhibitorCount <= 0)
                // insert new Exhibitor
                    database.insertWithOnConflict(
                        "exhibitor", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE
                    )
                else
                // update existing Exhibitor
                    database.updateWithOnConflict(
                        "exhibitor", contentValues,
                        "app_edition_id = $appEditionId AND ex_exhibitor_id = $exhibitorId", null,
                        SQLiteDatabase.CONFLICT_REPLACE
                    ).toLong()

                // The count chooses insert or update for the same edition and exhibitor id.
                // insertWithOnConflict returns -1 on error and the update returns the rows
                // changed, so zero or less means nothing was saved. The exception then stops the
                // loop and skips the pruning below.
                if (result <= 0)
                    throw Exception("Failed to save - " + it.catalogName)
            }
        }

        val exhibitorIdArray = exhibitorIds.toTypedArray()
        // For downloaded ids 5 and 9, rows of this edition with any other exhibitor id are
        // deleted. If no valid id came back, including an empty body, every exhibitor of this
        // edition is deleted. One argument is bound per id, so the placeholders must match that
        // count.
        if (exhibitorIds.size > 0) {
            // get placeholders and add into arguments
            val placeholders = buildPlaceholders(exhibitorIdArray)

            // delete exhibitors not in the downloaded list
            database.delete(
                "exhibitor",
                "app_edition_id = $appEditionId AND ex_exhibitor_id NOT IN ($placeholders) ",
                exhibitorIdArray
            )
        } else
            database.delete(
                "exhibitor", "app_edition_id = $appEditionId", null
            )

    }

    companion object {
        private const val TAG = "ExhibitorDownload"
    }
}
