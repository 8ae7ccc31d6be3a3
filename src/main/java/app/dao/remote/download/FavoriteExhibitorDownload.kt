/*
 * Downloads the signed-in user's favourite exhibitors for the selected app edition and merges them
 * into the local fav_exhibitor table. Guest users get no request. Otherwise the registration id
 * from LoginDao is posted with the token to getFavoriteExhibitor, and the favourites go to
 * saveFavExhibitorDetails. The merge leaves rows with pending local changes (fav_ex_is_synced = 0)
 * alone, upserts server favourites keyed by web id, and deletes synced rows the server no longer
 * lists.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import app.exhibitor.Favorite
import app.exhibitor.RegistrationBody
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR

class FavoriteExhibitorDownload : BaseApiTask {
    constructor() : super()
    constructor(dataManager: AppProvider) : super(dataManager)

    override fun execute2() {
        // check for internet connectivity
        if (!helper.isNetworkConnected) {
            val errorMessage = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(errorMessage, HTTP_INTERNAL_ERROR)
        }

        try {
            // App edition
            val appEditionId = preferences.selectedAppEditionId

            with(preferences.editionPreferences) {

                // check for guest user
                if (this.isGuestUser)
                    // Because with is inline, this return leaves execute2 itself, so a guest's
                    // local favourites are not changed.
                    return

                // Token
                val token = this.token

                // Registration Id
                val userDetail = LoginDao(helper).getUserDetail(appEditionId)
                val registrationId = userDetail.registrationId

                // The request body carries only the registration id of the user that LoginDao
                // holds for this edition.
                val registrationBody =
                    RegistrationBody()
                        .apply {
                            this.registrationId = registrationId
                        }

                // Get favorite exhibitors
                val shareListResponse = ApiService2.getInstance().createService(
                    ApiService::class.java
                ).getFavoriteExhibitor(token, registrationBody).execute()

                // check for errors
                WebServiceErrors.checkResponse(
                    shareListResponse, "Failed to download favorite exhibitors"
                )
                // get favorite exhibitor information
                val exhibitorDetails = shareListResponse.body()?.favorites ?: listOf()

                // save favorite exhibitor details
                saveFavExhibitorDetails(appEditionId, exhibitorDetails)
            }
        } catch (exception: Exception) {
            // The trace is printed before conversion, so the original cause stays in the log.
            exception.printStackTrace()
            throw WebServiceErrors.toServiceException(
                exception, "Failed to download favorite exhibitors", HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * Two ids are involved. exhibitorId links to the exhibitor and is used to detect pending local
     * changes. webId is the server's favourite id and keys both the upsert and the pruning.
     */
    private fun saveFavExhibitorDetails(appEditionId: Int, favExDetails: List<Favorite>) {

        // database
        val database = helper.sqLiteDatabase

        // set of ids
        val favExIds = ArrayList<String>()

        favExDetails.forEach {

            // skip favorites with local changes not yet synced
            val countSync = DatabaseUtils.longForQuery(
                database,
                "SELECT COUNT(fav_ex_exhibitor_id) FROM fav_exhibitor " +
                        " WHERE fav_ex_is_synced = 0 " +
                        "AND fav_ex_exhibitor_id = ${it.exhibitorId} " +
                        " AND app_edition_id = $appEditionId", null
            )

            // A favourite whose exhibitor has an unsynced local row in this edition is skipped, so
            // the pending local change is not overwritten. Its web id is not kept either, but the
            // final delete touches only synced rows, so that row survives.
            if (countSync > 0)
                return@forEach

            val exhibitorId = it.webId
            // Favourites without a web id are neither stored nor kept for pruning.
            if (exhibitorId != null) {

                favExIds.add(exhibitorId.toString())

                // content values
                val contentValues = ContentValues().apply {
                    put("fav_ex_web_id", exhibitorId)
                    put("fav_ex_exhibitor_id", it.exhibitorId)
                    put("app_edition_id", appEditionId)
                    // Server rows always get status id 1 and fav_ex_is_synced 1, so the unsynced
                    // check above ignores them and the pruning delete below can remove them.
                    put("fav_ex_status_id", 1)
                    put("fav_ex_is_synced", 1)
                    put("fav_ex_created_at", it.createdAt)
                    put("fav_ex_updated_at", it.updatedAt)
                }

                // get count
                val exhibitorCount = DatabaseUtils.longForQuery(
                    database,
                    "SELECT COUNT(fav_ex_exhibitor_id) FROM fav_exhibitor " +
                            " WHERE app_edition_id = $appEditionId " +
                            " AND fav_ex_web_id = $exhibitorId", null
                )


                // check for exhibitor count
                val result = if (exhibitorCount <= 0)
                // insert new Exhibitor
                    database.insertWithOnConflict(
                        "fav_exhibitor", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE
                    )
                else
                // update existing Exhibitor
                    database.updateWithOnConflict(
                        "fav_exhibitor", contentValues,
                        "app_edition_id = $appEditionId AND fav_ex_web_id = $exhibitorId", null,
                        SQLiteDatabase.CONFLICT_REPLACE
                    ).toLong()

                // Zero or less (insert error -1, or no row updated) aborts the merge with this
                // exception before any pruning.
                if (result <= 0)
                    throw Exception("Failed to save - $exhibitorId")
            }
        }

        val favExhibitorArray = favExIds.toTypedArray()
        // For server web ids 3 and 7, this edition's synced rows with any other web id are
        // deleted. An empty list deletes all synced rows of the edition. Rows with
        // fav_ex_is_synced = 0 are never deleted here.
        if (favExIds.size > 0) {
            // get placeholders and add into arguments
            val placeholders = buildPlaceholders(favExhibitorArray)

            // delete synced favorites not in the downloaded list
            database.delete(
                "fav_exhibitor",
                "fav_ex_web_id NOT IN ($placeholders) " +
                        " AND fav_ex_is_synced <> 0 " +
                        " AND app_edition_id = $appEditionId",
                favExhibitorArray
            )
        } else
            database.delete(
                "fav_exhibitor",
                "fav_ex_is_synced <> 0 " +
                        "AND app_edition_id = $appEditionId", null
            )

    }

    companion object {
        private const val TAG = "FavoriteExhibitorDownload"
    }
}
