/*
 * Keeps the local app_editions table in step with the server's app list and reads editions back
 * from it. syncAppEditions calls the list API and clears the table on a 404; otherwise it hands
 * the body to saveAppList, which stores app-level settings in preferences and rewrites the edition
 * rows. The read methods then query that table by _id or in ae_order. Each Async method starts a
 * new Thread running a task that is given this DAO and a Handler, so results reach callers through
 * the handler instead of a return value.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.Handler
import android.util.Log
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import app.auth.ApiCredentials
import app.auth.AppResponse
import app.auth.EventInfo

/**
 * Synced API is fetching and integrating the list of exhibitions which is using locally
 */
class ExhibitionDao(val dataManager: AppProvider) {

    /**
     * takes the response of api and sync to local dao
     *
     * @param response AppResponse
     */
    private fun saveAppList(response: AppResponse) {
        // editions and appVo may both be null; a null appVo stores 0 for both app flags and a null
        // offline image.
        val list = response.editions
        val app = response.appVo

        val preferences = dataManager.getAppPreferenceManager()
        val storageUrl = response.storageUrl
        val editor = preferences.edit()
        editor.putString("storage_url", storageUrl)
        editor.putInt("app_status", app?.status ?: 0)
        editor.putInt("app_show_offline_image", app?.showOfflineImage ?: 0)
        editor.putString("app_offline_image", app?.offlineImage)
        // commit writes synchronously, so the preferences are stored before any database rows
        // change.
        editor.commit()

        // Because the table is emptied before inserting, it afterwards holds only the editions
        // from this response that have a positive rowId; the delete count is only logged.
        val db = dataManager.getSQLiteDatabase()
        //Delete local data on new sync

        val deleteCount = db.delete("app_editions", null, null)
        Log.i("ExhibitionDao", "####App Edition Deleted - $deleteCount")

        if (list != null) {
            for (log in list) {
                val event = log

                val rowId = event.rowId
                // Entries with a null or non-positive rowId are skipped, because rowId becomes the
                // _id that getAppEdition and getPrimaryColor look up.
                if (rowId != null && rowId > 0) {
                    val values = ContentValues()
                    values.put("_id", rowId)
                    values.put("event_id", event.eventId)
                    values.put("edition_id", event.editionId)
                    values.put("ae_order", event.order)
                    values.put("name", event.eventName)
                    values.put("primary_color", event.primaryColor)
                    values.put("action_color", event.exhibitorActionColor)

                    val edition = event.edition
                    values.put("terms_url", edition?.termsUrl)
                    // Only the logo is joined with storageUrl; the splash screen and slider images
                    // are stored as received.
                    values.put("logo", ApiService2.joinUrl(storageUrl, event.logo))
                    values.put("splash_screen", event.splashScreen)
                    values.put("home_slider_1", event.homeSlider1)
                    values.put("home_slider_2", event.homeSlider2)
                    values.put("home_slider_3", event.homeSlider3)

                    val eventVo = event.event
                    values.put("event_full_name", eventVo?.fullName)
                    values.put("event_description", eventVo?.description)
                    values.put("event_website", eventVo?.website)
                    values.put("event_logo", eventVo?.logo)

                    values.put("edition_logo", edition?.logo)
                    values.put("edition_description", edition?.description)
                    values.put("edition_manager_name", edition?.editionManagerName)
                    values.put("edition_manager_email", edition?.editionManagerEmail)
                    values.put("edition_manager_phone", edition?.editionManagerPhone)
                    values.put("edition_add_line_1", edition?.addressLine1)
                    values.put("edition_add_line_2", edition?.addressLine2)
                    values.put("edition_footer_info", edition?.footerInformation)
                    values.put("twitter_mention", edition?.twitterMention)

                    values.put("login_button_enable", event.loginButtonEnabled)
                    values.put("login_message_enable", event.loginMessageEnabled)
                    values.put("login_message", event.loginMessage)

                    values.put("start_date_time", edition?.start)
                    values.put("end_date_time", edition?.end)

                    // CONFLICT_REPLACE means a rowId repeated within one response overwrites the
                    // earlier row. A failed insert is only printed, and the loop moves on.
                    val id = db.insertWithOnConflict("app_editions", null, values, SQLiteDatabase.CONFLICT_REPLACE)

                    if (id <= 0) {
                        println("####Failed to save app edition - $rowId")
                    }
                }
            }
        }
    }

    /**
     * To find the local Edition from the ID
     * @param id
     *
     * @throws WebServiceException if no edition with the id is stored
     *
     * @return EventInfo
     */
    fun getAppEdition(id: Int): EventInfo? {
        val db = dataManager.getSQLiteDatabase()
        var event: EventInfo? = null

        val query = "SELECT * FROM app_editions WHERE _id = $id"
        val cursor = db.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            val log = EventInfo()
            event = log.loadFromCursor(cursor)
        }
        cursor.close()

        // Both a missing row and a null from loadFromCursor lead to a WebServiceException with
        // code 205 and the localized edition_not_found text, so a returned value is never null.
        if (event == null) {
            val message = dataManager.getStringRes(R.string.edition_not_found)
            throw WebServiceException(message, 205)
        }

        return event
    }

    @Throws(Exception::class)
    fun getAppEditions(): List<EventInfo> {
        val list = ArrayList<EventInfo>()

        val db = dataManager.getSQLiteDatabase()
        // An empty table yields an empty list rather than an exception.
        val cursor = db.rawQuery("SELECT * FROM app_editions ORDER BY ae_order ASC", null)

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val event = EventInfo()
                list.add(event.loadFromCursor(cursor))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    /**
     * Each call starts a separate thread and returns at once; FetchWithCodeTask receives this DAO,
     * the handler and the edition id.
     */
    fun loadAppEditionAsync(editionId: Int, handler: Handler) {
        val thread = Thread(FetchWithCodeTask(this, handler, editionId))
        thread.start()
    }

    fun loadAppEditionsAsync(handler: Handler) {
        val thread = Thread(EventListLoadTask(this, handler))
        thread.start()
    }

    /**
     * fetches colour from db, black if missing or invalid
     * @param appEditionId
     * @return
     */
    fun getPrimaryColor(appEditionId: Int): Int {
        val db = dataManager.getSQLiteDatabase()
        var primary = -0x1000000
        val cursor = db.rawQuery("SELECT primary_color FROM app_editions WHERE _id = $appEditionId", null)

        // No row, a null column value or an unparseable string all keep the default, because the
        // exception is caught and ignored.
        try {
            if (cursor.moveToFirst()) {
                primary = Color.parseColor(cursor.getString(cursor.getColumnIndex("primary_color")))
            }
        } catch (e: Exception) {
        }

        cursor.close()

        return primary
    }

    /**
     * Updates our local data with the server data
     * App API is fetched here
     * @throws WebServiceException
     */
    @Throws(WebServiceException::class)
    fun syncAppEditions() {
        try {
            val apiService = ApiService2.getInstance().createService<ApiService>(ApiService::class.java)
            val request = ApiCredentials()
            val response = apiService.getAppList(request).execute()

            // A 404 is treated as the server having no events: the local table is cleared first,
            // and then an exception built from the response is thrown.
            if (response.code() == 404) {
                dataManager.getSQLiteDatabase().delete("app_editions", null, null)
                throw WebServiceErrors.createResponseException(response, "Events not found")
            }

            /**
             * if condition succeed it continues from here
             */
            WebServiceErrors.checkResponse(response, "No Events")

            val entity = response.body()
            if (entity != null) {
                saveAppList(entity)
            } else {
                throw Exception("App Editions not found")
            }

        } catch (e: Exception) {
            // Every failure, including the exceptions thrown above, goes through
            // toServiceException with "No Events" and code 500 as fallbacks, so callers see only
            // the exception it returns.
            throw WebServiceErrors.toServiceException(e, "No Events", 500)
        }
    }

    fun syncAppEditionsAsync(handler: Handler) {
        val thread = Thread(AppEditionCountTask(this, handler))
        thread.start()
    }

    fun loadAppListAsync(handler: Handler) {
        val thread = Thread(AppEditionLoadTask(this, handler))
        thread.start()
    }
}
