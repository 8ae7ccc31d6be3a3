/*
 * Downloads the signed-in user's favorite products for the selected app edition and mirrors them
 * into the local fav_product table. execute2 checks connectivity and guest mode, then sends a
 * registration reference with the token. It hands the returned list to saveFavProdDetail, which
 * upserts each favorite and then deletes synced rows that the server no longer returns. Rows with
 * fav_prod_is_synced = 0 are left alone in both steps, so local changes that have not been
 * uploaded survive a download. Errors raised inside the try are rethrown through
 * WebServiceErrors.toServiceException with code 500.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.product.FavoriteProduct as FavProdDetail
import com.dalnobex.event.dao.model.product.RegistrationRef
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.util.Collections

class FavoriteProductDownload : BaseApiTask {

    constructor() : super() {}

    constructor(dataManager: AppProvider) : super(dataManager) {}

    @Throws(Exception::class)
    private fun saveFavProdDetail(appEditionId: Int, favProdResponse: List<FavProdDetail>) {
        val db = helper.sqLiteDatabase

        // Web favorite ids written in this call; only these synced rows survive the cleanup delete
        // after the loop.
        val processedIds = ArrayList<String>()
        for (favProd in favProdResponse) {
            //Skip already modified items
            val modifiedCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(fav_prod_product_id) FROM fav_product " +
                    " WHERE fav_prod_is_synced = 0 " +
                    " AND fav_prod_product_id = " + favProd.exhibitorProductId +
                    "  AND app_edition_id = " + appEditionId, null)
            // A pending local change for the same product wins over the server copy. Its web id is
            // not recorded, which does not matter because the cleanup only removes synced rows.
            if (modifiedCount > 0)
                continue

            val favId = favProd.favoriteId
            processedIds.add(favId.toString())

            //Web service sync timestamp values
            val values = ContentValues()
            values.put("fav_web_prod_id", favId)
            values.put("app_edition_id", appEditionId)
            values.put("fav_prod_product_id", favProd.exhibitorProductId)

            // Downloaded rows are marked active and synced, so the next download's cleanup can
            // remove them if the server drops them.
            values.put("fav_prod_status_id", 1)
            values.put("fav_prod_is_synced", 1)

            values.put("fav_prod_created_at", favProd.createdAt)
            values.put("fav_prod_updated_at", favProd.updatedAt)

            val webProdCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(fav_prod_product_id) FROM fav_product " +
                    " WHERE app_edition_id = " + appEditionId +
                    "  AND fav_web_prod_id = " + favId, null)
            // Upsert keyed on edition plus web favorite id. Insert returns the new row id or -1
            // and update returns the rows changed, so a status of zero or less means nothing was
            // saved and the whole save aborts.
            val status = if (webProdCount <= 0) {
                db.insertWithOnConflict("fav_product", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                db.updateWithOnConflict("fav_product", values, "app_edition_id = " + appEditionId +
                        " AND fav_web_prod_id = " + favId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }
            if (status <= 0) {
                throw Exception("Failed to save - $favId")
            }
        }

        //Remove all other records other than that in webResponse (Except already modified ones)
        if (processedIds.size > 0) {
            // The ids are passed as selection arguments that match the generated placeholders, so
            // each web id is bound rather than concatenated.
            val ids = processedIds.toTypedArray()
            db.delete("fav_product", "fav_web_prod_id NOT IN (" + buildPlaceholders(ids) + ")" +
                    " AND fav_prod_is_synced <> 0" +
                    " AND app_edition_id = " + appEditionId, ids)
        } else {
            // An empty or fully skipped response clears every synced favorite of the edition.
            db.delete("fav_product", "fav_prod_is_synced <> 0" +
                    " AND app_edition_id = " + appEditionId, null)
        }
    }

    @Throws(WebServiceException::class)
    override fun execute2() {
        // This check sits outside the try, so the offline WebServiceException is thrown as it is
        // rather than wrapped.
        if (!helper.isNetworkConnected) {
            val message = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(message, 500)
        }
        try {
            val editionId = preferences.selectedAppEditionId
            val pref = preferences.editionPreferences

            //************************** Guest mode *******************
            if (pref.isGuestUser) return
            //*********************************************************

            val token = pref.token
            val request = RegistrationRef()
            // The registration id is looked up for pref.appEditionId, while the results are saved
            // under preferences.selectedAppEditionId.
            request.registrationId = LoginDao(helper).getRegistrationId(pref.appEditionId)

            // execute() blocks until the response arrives, so the network call finishes before
            // anything is saved.
            val checkFavProd = ApiService2.getInstance()
                    .createService(ApiService::class.java)
                    .getFavoriteProduct(token, request)
                    .execute()
            WebServiceErrors.checkResponse(checkFavProd, "Failed to download favorite products")
            val body = checkFavProd.body()
            // A missing body or data field is treated as an empty list, which then clears the
            // synced favorites.
            val favs = body?.data ?: Collections.emptyList()
            saveFavProdDetail(editionId, favs)
        } catch (e: Exception) {
            throw WebServiceErrors.toServiceException(e, "Failed to download favorite products", 500)
        }
    }

    companion object {
        private val TAG = "FavoriteProductDownload"
    }
}
