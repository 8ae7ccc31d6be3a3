/*
 * Downloads the module list for the active app edition and mirrors it into the local menu table.
 * execute2 picks the role to send: Visitor for guests, and Exhibitor for logged-in users whose
 * stored detail has a positive access flag and a positive exhibitor id. It then builds a
 * ModuleToken, calls the module list endpoint synchronously and passes the body's modules to
 * saveAppModuleDetail. That method upserts one menu row per valid module, then deletes the
 * edition's rows whose ids the server did not return. Any exception is printed and rethrown
 * through WebServiceErrors.toServiceException with HTTP 500.
 */
package app.dao.remote.download

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import com.dalnobex.event.dao.api.BaseApiTask
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.dao.model.module.Module
import com.dalnobex.event.dao.model.module.ModuleResponse
import com.dalnobex.event.dao.model.module.ModuleToken
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import java.net.HttpURLConnection

/**
 * Used to get the module details of the current app edition from the server and save them
 * to the local menu table. Modules no longer returned by the server are deleted after saving.
 */
class ModuleDownload : BaseApiTask {

    constructor() : super()

    constructor(dataManager: AppProvider) : super(dataManager)

    /**
     * Upserts each entry that has a nested module and a positive id, collecting those ids as
     * strings. Entries failing either check are skipped and their ids are not collected, so their
     * existing rows are removed by the delete step. A failed save throws before the delete step
     * runs, so stale rows are kept in that case.
     */
    @Throws(java.lang.Exception::class)
    private fun saveAppModuleDetail(appEditionId: Int, appEditionModules: List<AppEditionModule>?) {
        val db = helper.sqLiteDatabase
        val moduleIds: MutableList<String?> = ArrayList()
        if (appEditionModules != null) {
            for (appEditionModule in appEditionModules) {
                val appModule: Module? = appEditionModule.appModule
                if (appModule != null) {
                    // The stored app_module_id is the edition-module entry's id, not the nested
                    // module's.
                    val appModuleId = appEditionModule.id
                    if (appModuleId != null && appModuleId > 0) {
                        moduleIds.add(appModuleId.toString())
                        val cv = ContentValues()
                        cv.put("app_module_id", appModuleId)
                        cv.put("app_edition_id", appEditionId)
                        cv.put("am_name", appModule.name)
                        cv.put("am_order", appEditionModule.moduleOrder)
                        cv.put("am_type", appModule.type)
                        cv.put("am_status", appModule.status)

                        // check existing menu
                        val existingQuery = "SELECT COUNT(app_module_id) FROM menu WHERE app_edition_id = " +
                                appEditionId + " AND app_module_id = " + appModuleId

                        // A count of zero chooses insert; otherwise the row matching both the
                        // edition id and the module id is updated in place.
                        val existingRecordsCount = DatabaseUtils.longForQuery(db, existingQuery, null)
                        val rowId =
                            if (existingRecordsCount <= 0) db.insertWithOnConflict("menu", null,
                                cv, SQLiteDatabase.CONFLICT_REPLACE
                            ) else
                                    db.updateWithOnConflict(
                                "menu", cv,
                                "app_edition_id = " + appEditionId + " AND app_module_id = " + appModuleId, null,
                                SQLiteDatabase.CONFLICT_REPLACE).toLong()
                        // insertWithOnConflict returns -1 on failure and updateWithOnConflict
                        // returns the number of rows changed, so any result of zero or below
                        // counts as a failed save.
                        if (rowId <= 0) throw Exception(
                            "Failed to save - " + appModule.name!!
                        )
                    }
                }
            }
        }
        // Keeps only the returned rows. For example, with saved ids 3 and 7, a row with id 5 for
        // the same edition is deleted. A null or empty list instead clears every menu row of the
        // edition.
        if (moduleIds.size > 0) {
            val deletableIds = moduleIds.toTypedArray()
            // The collected ids are bound as the selection arguments of the NOT IN list.
            val deleteArgs =
                "app_edition_id = " + appEditionId + " AND app_module_id NOT IN (" + buildPlaceholders(
                    deletableIds as Array<String?>
                ) + ")"
            db.delete("menu", deleteArgs, deletableIds)
        } else {
            val deleteArgs = "app_edition_id = " + appEditionId
            db.delete("menu", deleteArgs, null)
        }
    }

    @Throws(WebServiceException::class)
    public override fun execute2() {

        try {
            val appEditionId = preferences.activeAppEditionId
            // Getting the preferences
            val editionPreferences = preferences.editionPreferences
            val moduleToken = ModuleToken()
            val isGuest = editionPreferences.isGuestUser
            // Guests always keep the visitor role; logged-in users start with it and are upgraded
            // only when both checks pass.
            var userType = visitorRole
            if (!isGuest) { // not a guest user
                val loginDao =
                    LoginDao(helper)
                // Users with an access flag and an exhibitor id are sent as exhibitors
                val exhibitorRegistration = loginDao.getUserDetail(appEditionId)
                val applicationAccess = exhibitorRegistration.accessFlag
                val exhibitorId = exhibitorRegistration.exhibitorId
                if (applicationAccess > 0 && exhibitorId > 0) {
                    userType = exhibitorRole
                }
            }
            moduleToken.type = userType
            moduleToken.appEditionId = appEditionId
            moduleToken.token = editionPreferences.token
            val response =
                ApiService2.getInstance().createService(ApiService::class.java).getAppModuleList(
                    moduleToken
                ).execute()
            // A 404 skips the error check. Retrofit then gives a null body, so modules is null and
            // saveAppModuleDetail removes every menu row of the edition instead of failing.
            if (response.code() != 404) WebServiceErrors.checkResponse(
                response, "No Modules available"
            )
            val modulesResponse: ModuleResponse? = response.body()
            saveAppModuleDetail(appEditionId, modulesResponse?.modules)
        } catch (e: Exception) {
            // Exceptions from the error check, from the save step and from the call itself all
            // pass through here with the same message and 500 as the given code.
            e.printStackTrace()
            throw WebServiceErrors.toServiceException(
                e, "No Modules available", HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    companion object {
        private const val tag = "ModuleDownload"
        private const val exhibitorRole = "Exhibitor"
        private const val visitorRole = "Visitor"
    }
}
