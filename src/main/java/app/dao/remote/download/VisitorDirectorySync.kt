/*
 * Downloads the signed-in user's favorite exhibitors and products for the selected edition and
 * mirrors them into the local database. execute2 builds the request from stored edition
 * preferences and passes the response body to saveFavorites. saveFavorites upserts each favorite
 * row, saves the visitor attached to it through saveVisitor, and then deletes local favorites of
 * that edition that the response no longer lists. All writes go through the inherited database
 * handle.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.dao.model.vd.VisitorsFavResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.util.ArrayList
import java.util.HashMap

class VisitorDirectorySync : BaseApiTask {
    constructor() : super()
    constructor(helper: AppProvider?) : super(helper)

    // Inserts the visitor if missing; an existing row is only overwritten when merge is set
    private fun saveVisitor(editionId: Int, visitor: VisitorInfo, merge: Boolean = true) {
        // Holds the same columns for both the insert and the update path, so a row is written
        // identically whichever branch runs.
        val cv = ContentValues()
        cv.put("v_reg_id", visitor.registrationId)
        cv.put("v_app_edition_id", editionId)
        cv.put("v_first_name", visitor.firstName)
        cv.put("v_middle_name", visitor.middleName)
        cv.put("v_last_name", visitor.lastName)
        cv.put("v_job_title_id", visitor.jobTitleId)
        cv.put("v_job_title", visitor.jobTitle?.name)
        cv.put("v_other_title", visitor.otherTitle)
        cv.put("v_entity_name", visitor.entityName)

        // Rows are keyed by edition and registration id together; for edition 7 and registration
        // 42 this reads "v_app_edition_id = 7 AND v_reg_id = 42".
        val where = "v_app_edition_id = " + editionId + " AND v_reg_id = " + visitor.registrationId
        // The existence check decides between insert and update. A count of 0 means no row for
        // this pair in this edition yet.
        val exCount = DatabaseUtils.longForQuery(database, "SELECT COUNT(v_reg_id) FROM visitor  WHERE v_app_edition_id = $editionId AND v_reg_id = ${visitor.registrationId}", null)
        val saved: Long
        if (exCount <= 0) {
            saved = database.insertWithOnConflict("visitor", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
            if (saved <= 0) throw Exception("Failed to save visitor info - " + visitor.registrationId)
        } else {
            // With merge false and an existing row nothing is written and no error is raised; both
            // callers in this class rely on the default of true, so fresher server data replaces
            // the stored visitor.
            if (merge) {
                saved = database.updateWithOnConflict("visitor", cv, where, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                // updateWithOnConflict returns the number of rows changed, so 0 means the row
                // matched by the count query was not updated.
                if (saved <= 0) throw Exception("Failed to update visitor info - " + visitor.registrationId)
            }
        }
    }

    // Upserts the received favorites and removes local ones no longer present in the response
    private fun saveFavorites(editionId: Int, favorites: VisitorsFavResponse) {
        // Server ids of the kept favorites are collected as strings because they become the bind
        // arguments of the cleanup deletes below.
        val favEx = ArrayList<String>()
        val favProds = ArrayList<String>()
        val exhibitors = favorites.favExhibitors
        if (exhibitors != null) {
            for (ex in exhibitors) {
                val id = ex.id
                // Entries with a null or non-positive id are skipped entirely and are not added to
                // the keep list.
                if (id != null && id > 0) {
                    favEx.add(id.toString())
                    val regId = ex.registrationId
                    val cv = ContentValues()
                    cv.put("v_fav_ex_web_id", id)
                    cv.put("v_fav_ex_reg_id", regId)
                    cv.put("v_fav_ex_app_edition_id", editionId)
                    cv.put("v_fav_ex_exhibitor_id", ex.exhibitorId)

                    val where = "v_fav_ex_app_edition_id = " + editionId + " AND v_fav_ex_web_id = " + id
                    // Same count-then-insert-or-update pattern as saveVisitor, keyed by edition
                    // and server id rather than registration id.
                    val exCount = DatabaseUtils.longForQuery(database, "SELECT COUNT(v_fav_ex_web_id) FROM " + "visitor_fav_exhibitor" + "  WHERE " + "v_fav_ex_app_edition_id" + " = " + editionId + " AND " + "v_fav_ex_web_id" + " = " + id, null)
                    val saved = if (exCount <= 0) {
                        database.insertWithOnConflict("visitor_fav_exhibitor", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        database.updateWithOnConflict("visitor_fav_exhibitor", cv, where, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                    }
                    // One failed row aborts the whole sync; execute2 converts the exception into a
                    // service error.
                    if (saved <= 0) throw Exception("Failed to save - $id")

                    val visitor = ex.registration
                    if (visitor != null) {
                        // Saves the visitor that is embedded in the favorite, so the local visitor
                        // table holds the people who appear in the favorites.
                        saveVisitor(editionId, visitor)
                    }
                }
            }
        }

        val products = favorites.favProducts
        if (products != null) {
            for (p in products) {
                val id = p.id
                if (id != null && id > 0) {
                    favProds.add(id.toString())
                    val cv = ContentValues()
                    cv.put("v_fav_prod_web_id", id)
                    cv.put("v_fav_prod_reg_id", p.registrationId)
                    cv.put("v_fav_prod_app_edition_id", editionId)

                    val where = "v_fav_prod_app_edition_id = " + editionId + " AND v_fav_prod_web_id = " + id
                    val exCount = DatabaseUtils.longForQuery(database, "SELECT COUNT(v_fav_prod_web_id) FROM " + "visitor_fav_product" + "  WHERE " + "v_fav_prod_app_edition_id" + " = " + editionId + " AND " + "v_fav_prod_web_id" + " = " + id, null)
                    val saved = if (exCount <= 0) {
                        database.insertWithOnConflict("visitor_fav_product", null, cv, SQLiteDatabase.CONFLICT_REPLACE)
                    } else {
                        database.updateWithOnConflict("visitor_fav_product", cv, where, null, SQLiteDatabase.CONFLICT_REPLACE).toLong()
                    }
                    if (saved <= 0) throw Exception("Failed to save - $id")

                    val visitor = p.registration;
                    if (visitor != null) {
                        saveVisitor(editionId, visitor)
                    }
                }
            }
        }

        // The branch is chosen on the size of the response list. When the list is null or empty,
        // every exhibitor favorite of this edition is removed. For example, if the response lists
        // ids 3 and 5, then in this edition only rows with other ids are deleted.
        if ((exhibitors?.size ?: 0) > 0) {
            val edArgs = favEx.toTypedArray()
            val ph = buildPlaceholders(edArgs)
            database.delete("visitor_fav_exhibitor",
                    "v_fav_ex_app_edition_id = " + editionId + " AND v_fav_ex_web_id NOT IN (" + ph + ")",
                    edArgs)
        } else {
            database.delete("visitor_fav_exhibitor", "v_fav_ex_app_edition_id = $editionId", null)
        }

        // Products follow the same rule: a null or empty list clears every product favorite of the
        // edition.
        if ((products?.size ?: 0) > 0) {
            val edArgs = favProds.toTypedArray()
            val ph = buildPlaceholders(edArgs)
            database.delete("visitor_fav_product",
                    "v_fav_prod_app_edition_id = " + editionId + " AND v_fav_prod_web_id NOT IN (" + ph + ")",
                    edArgs)
        } else {
            database.delete("visitor_fav_product", "v_fav_prod_app_edition_id = $editionId", null)
        }
    }

    override fun execute2() {
        // The connectivity check sits outside the try, so its WebServiceException reaches the
        // caller without passing through toServiceException.
        if (!helper.isNetworkConnected()) throw WebServiceException(helper.getStringRes(R.string.no_internet), 500)

        try {
            // appEditionId is the local edition key used for database rows, while eventId and
            // editionId below identify the event to the server.
            val appEditionId = preferences.selectedAppEditionId;
            val editionPrefs = preferences.editionPreferences
            // Guest users have no favorites to sync, so the task ends quietly without a network
            // call.
            if (editionPrefs.isGuestUser) return
            val eventId = editionPrefs.eventId
            val editionId = editionPrefs.editionId
            val token = editionPrefs.token

            val loginDao = LoginDao(helper)
            // The user's exhibitor id for this edition is sent to the server as the exhibitor_id
            // parameter.
            val exhibitorId = loginDao.getUserExhibitorId(appEditionId)

            val params = HashMap<String, String>()
            params["token"] = token
            params["event"] = eventId.toString()
            params["edition"] = editionId.toString()
            params["exhibitor_id"] = exhibitorId.toString()

            val service = ApiService2.getInstance().createService(ApiService::class.java)
            // execute() runs the call synchronously, so this task must run off the main thread.
            val response = service.getVisitorDirectory(params).execute()

            // The response status is validated before the body is read.
            WebServiceErrors.checkResponse(response, "Download failed")


            val favorites = response.body()
            if (favorites != null) {
                saveFavorites(appEditionId, favorites)
            } else {
                // A missing body is treated as a failure; the catch below converts the
                // NullPointerException into a service error instead of leaving stale favorites in
                // place.
                throw NullPointerException()
            }
        } catch (e: Exception) {
            // Every exception raised inside the try is converted with the same "Download failed"
            // message and code 500, including database failures from saveFavorites.
            throw WebServiceErrors.toServiceException(e, "Download failed", 500)
        }
    }
}
