/*
 * Downloads the floor plans of the active app edition and makes the local floor_plan table match
 * them. execute2 checks connectivity and fetches the plans with the event id, edition id and
 * token. It passes the list to saveDetail, which upserts each plan and then deletes every stored
 * plan of that edition that the response did not include. There is no guest check and no sync
 * flag, so the server list fully replaces the edition's local rows.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import app.floorplan.model.FloorPlanResponse.FloorPlanDetail
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.util.Collections

class FloorPlanDownload : BaseApiTask {

    constructor() : super() {}

    constructor(dataManager: AppProvider) : super(dataManager) {}

    @Throws(Exception::class)
    private fun saveDetail(appEditionId: Int, floorPlans: List<FloorPlanDetail>) {
        val db = helper.sqLiteDatabase
        // Base URL that each relative image path is joined onto before it is stored.
        val imgDirPath = preferences.storageUrl

        val idList = ArrayList<String>()
        for (floorRowDetail in floorPlans) {

            val floorPlanId = floorRowDetail.floorPlanId
            // Plans with a null or zero id cannot be keyed, so they are skipped and never reach
            // the id list.
            if (floorPlanId == null || floorPlanId == 0)
                continue

            idList.add(floorPlanId.toString())

            val values = ContentValues()
            values.put("fp_id", floorPlanId)
            values.put("fp_app_edition_id", appEditionId)

            values.put("map_title", floorRowDetail.title)
            values.put("map_parent_id", floorRowDetail.parent)
            values.put("map_parent_x", floorRowDetail.xAxis)
            values.put("map_parent_y", floorRowDetail.yAxis)

            values.put("map_img_width", floorRowDetail.imageWidth)
            values.put("map_img_height", floorRowDetail.imageHeight)
            // The stored path is the server image path joined onto preferences.storageUrl.
            values.put("map_img_path", ApiService2.joinUrl(imgDirPath, floorRowDetail.imagePath))

            val webProdCount = DatabaseUtils.longForQuery(db, "SELECT COUNT(fp_id) FROM floor_plan " +
                    " WHERE fp_app_edition_id = " + appEditionId +
                    " AND fp_id = " + floorPlanId, null)
            // Inserts when no row with this edition and fp_id exists, otherwise updates that row.
            // A result of zero or less (an insert of -1, or an update of no rows) aborts the save
            // with an exception, and the plans already written stay in place.
            val status = if (webProdCount <= 0) {
                db.insertWithOnConflict("floor_plan", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } else {
                db.updateWithOnConflict("floor_plan", values, "fp_app_edition_id = " + appEditionId +
                        " AND fp_id = " + floorPlanId, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
            }
            if (status <= 0) {
                throw Exception("Failed to save - $floorPlanId")
            }
        }

        //Remove all other records other than that in list
        if (idList.size > 0) {
            // Example: response ids 3 and 5 are bound as two arguments, and every other plan of
            // the edition, such as 8, is deleted.
            val ids = idList.toTypedArray()
            db.delete("floor_plan", "fp_app_edition_id = " + appEditionId +
                    " AND fp_id NOT IN (" + buildPlaceholders(ids) + ")", ids)
        } else {
            // When the response has no usable plans, every plan of the edition is removed.
            db.delete("floor_plan", "fp_app_edition_id = " + appEditionId, null)
        }
    }

    @Throws(WebServiceException::class)
    override fun execute2() {
        if (!helper.isNetworkConnected) {
            val message = helper.getStringRes(R.string.no_internet)
            throw WebServiceException(message, 500)
        }
        try {
            // Rows are stored under preferences.activeAppEditionId, while the request sends
            // pref.editionId; the two are read from different preference objects.
            val editionId = preferences.activeAppEditionId
            val pref = preferences.editionPreferences
            val eventId = pref.eventId
            val appEditionId = pref.editionId
            val token = pref.token

            val checkFloorPlans = ApiService2.getInstance()
                    .createService(ApiService::class.java)
                    .getFloorPlanData(eventId, appEditionId, token)
                    .execute()
            WebServiceErrors.checkResponse(checkFloorPlans, "Failed to download floor-plan")
            val body = checkFloorPlans.body()
            // A null body or list is saved as empty, so it wipes the edition's floor plans.
            val floorPlans = body?.floorPlans ?: Collections.emptyList()
            saveDetail(editionId, floorPlans)
        } catch (e: Exception) {
            // The stack trace is printed before the exception is wrapped with code 500.
            e.printStackTrace()
            throw WebServiceErrors.toServiceException(e, "Failed to download floor-plan", 500)
        }

    }

    companion object {
        private val TAG = "FloorPlanDownload"
    }
}
