/*
 * Keeps a per-edition notification inbox in a local SQLite table named inbox, filled from a
 * notification web service, and registers the device for push delivery. The web calls use
 * execute() and block, so most Handler-taking methods start a worker Thread and report back
 * through a Handler Message whose Bundle carries MESSAGE, SUCCESS, STATUS or response_code keys.
 * Syncing depends on the edition's notifyFromDate: registerUserToServer sets it from the server's
 * user record, syncNotifications refuses to run without it, and each successful sync moves it
 * forward to the date the server returns.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import app.inbox.DeviceRegistrationRequest
import app.inbox.EventNotificationQuery
import app.inbox.InboxMessage
import app.inbox.NotificationListResponse
import app.inbox.RegistrationResult
import app.preferences.EditionPreferences
import com.crashlytics.android.Crashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors

/**
 * Uses the AppProvider for the preference manager, the open database, the app unique id and the
 * asset manager, and passes the same provider to LoginDao when registering.
 */
class InboxDao(private val dataManager: AppProvider) {

    private val appPreferenceManager =  dataManager.appPreferenceManager
    private val db: SQLiteDatabase =  dataManager.sqLiteDatabase
    /**
     * Fallback error text shared by the registration response check and the exception conversion
     * in registerForPush.
     */
    val defaultFailedMessage = "Failed to register notification"

    private fun registerUserToServer(
        editionPreferences: EditionPreferences,
        deviceInfo: DeviceRegistrationRequest): RegistrationResult {

        val response = ApiService2.getInstance()
                .createService(ApiService::class.java)
                .registerNotificationUser(deviceInfo).execute()

        // The response is checked before body() is read, so a non-null body is only reached for
        // responses that checkResponse accepts.
        WebServiceErrors.checkResponse(response, defaultFailedMessage)

        val responseData = response.body() ?: throw NullPointerException()
        val user = responseData.notificationUser
        val updatedAt = user?.updatedAt
        // An empty updatedAt is stored as null rather than "". After that, syncNotifications fails
        // with "Sync failed - from date" until a later registration or sync supplies a date.
        editionPreferences.notifyFromDate = if (updatedAt.isNullOrEmpty()) null else updatedAt
        return responseData
    }

    private fun saveNotification(editionId: Int, response: NotificationListResponse?) {
        // A null response or a null notification list ends the save without touching the table.
        val items = response?.notifications ?: return

        items.forEach { message ->

            val cv = ContentValues()

            val messageId = message.id
            val query = "SELECT COUNT(ib_inbox_id) FROM inbox " +
                    " WHERE ib_inbox_id = $messageId" +
                    " AND ib_app_edition_id = $editionId"

            // The row is matched on both message id and edition, so the same message id may exist
            // once per edition.
            val count = DatabaseUtils.longForQuery(db, query, null)

            // Messages already stored are skipped, so re-fetching an overlapping date range adds
            // no duplicates.
            if (count > 0) return@forEach

            cv.put("ib_inbox_id", message.id)
            cv.put("ib_title", message.title)
            cv.put("ib_app_edition_id", editionId)
            cv.put("ib_message", message.body)
            // New rows always start unread with type 0, whatever the server sent.
            cv.put("ib_is_read", 0)
            cv.put("ib_type", 0)
            cv.put("ib_created_on", message.createdAt)
            cv.put("ib_updated_on", message.updatedAt)

            val output = db.insert("inbox", null, cv)
            // A failed insert throws and abandons the remaining items. Rows inserted before it
            // stay in the table.
            if (output <= 0) throw Exception("Failed to receive notification")

        }
    }

    private fun syncNotifications(editionId: Int) {
        try {
            val editionPreferences = appPreferenceManager.editionPreferences
            val token = editionPreferences.token
            val fcmToken = appPreferenceManager.fcmToken
            var fromDate = editionPreferences.notifyFromDate

            // Checked before any network call, so an edition with no stored date never reaches the
            // server.
            if (fromDate.isNullOrEmpty()) throw WebServiceException("Sync failed - from date",500)

            val query = EventNotificationQuery()
            query.eventId = editionPreferences.eventId
            query.editionId = editionPreferences.editionId
            query.fcmToken = fcmToken
            query.fromDate = fromDate

            val response = ApiService2.getInstance()
                    .createService(ApiService::class.java)
                    .getNotifications(token, query).execute()

            WebServiceErrors.checkResponse(response, "Failed to sync notification")

            val responseData = response.body()
            // Saving happens before the date is advanced. If an insert throws, notifyFromDate
            // keeps its old value and the next sync asks for the same range again, and the
            // duplicate check skips the rows already saved.
            saveNotification(editionId, responseData)

            fromDate = responseData?.fromDate

            // A missing or empty fromDate in the reply keeps the previous date instead of clearing
            // it.
            if (!fromDate.isNullOrEmpty()) {
                editionPreferences.notifyFromDate = fromDate
            }

        } catch (e: Exception) {
            // Every failure, including the date check and insert errors, is rethrown through
            // toServiceException. A WebServiceException keeps its own status code, and anything
            // else is reported as 500.
            val code = if (e is WebServiceException) e.statusCode else 500
            throw WebServiceErrors.toServiceException(e, "Failed to sync notification", code)
        }
    }

    @Throws(Exception::class)
    fun loadInboxList(editionId: Int): List<InboxMessage> {
        val itemList = ArrayList<InboxMessage>()

        // Newest messages come first. An edition with no rows gives an empty list.
        val query = "SELECT * FROM inbox  WHERE ib_app_edition_id = $editionId ORDER BY ib_created_on DESC"
        val cursor = db.rawQuery(query, null)

        if (cursor.moveToFirst()) {
            while (cursor.isAfterLast.not()) {
                itemList.add(InboxMessage().populate(cursor))
                cursor.moveToNext()
            }
        }

        cursor.close()
        return itemList
    }

    private fun getInboxDetail(messageId: Int): InboxMessage {

        val query = "SELECT * FROM inbox WHERE ib_inbox_id = $messageId"
        val cursor = db.rawQuery(query, null)

        var message: InboxMessage? = null

        // Only the first matching row is read. The lookup is by message id alone, not by edition.
        if (cursor.moveToFirst()) {
            message = InboxMessage().populate(cursor)
        }

        cursor.close()

        // A missing message is reported by throwing, which the Handler-based overload turns into a
        // MESSAGE string.
        if (message == null) throw NullPointerException("Message not found")

        return message
    }

    fun markAsRead(messageId: Int): Boolean {
        val cv = ContentValues()
        cv.put("ib_is_read", 1)
        // Returns false when no row has that id, so the caller can tell an unknown id from a
        // successful update.
        return db.update("inbox", cv, "ib_inbox_id = $messageId", null) > 0
    }

    fun registerForPush(
        editionPreferences: EditionPreferences,
        currentStatus: Boolean, handler: Handler
    ) {
        try {
            val instanceId = FirebaseInstanceId.getInstance()
            val resultTask = instanceId.getInstanceId()

            // Runs when the Firebase instance-id task finishes. A successful token hands off to a
            // new thread, because the registration call that follows blocks.
            resultTask.addOnCompleteListener { task ->

                val message = handler.obtainMessage()
                val data = Bundle()
                message.data = data

                if (task.isSuccessful) {
                    try {
                        val firebaseResponse = task.result
                        firebaseResponse?.id
                        // A missing result or token is treated as a failure and goes to the catch
                        // below.
                        val fcmToken = firebaseResponse?.getToken() ?: throw NullPointerException()

                        startRegistrationThread(editionPreferences, currentStatus, fcmToken, handler)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        val webServiceException = WebServiceErrors.toServiceException(
                                e, defaultFailedMessage, 500)
                        data.putInt("response_code", webServiceException.statusCode)
                        data.putString("MESSAGE", webServiceException.message)
                        // Each failure message reports STATUS as the opposite of currentStatus.
                        // Success is reported only from the registration thread.
                        data.putBoolean("STATUS", !currentStatus)
                        handler.sendMessage(message)
                    }
                } else {
                    data.putBoolean("STATUS", !currentStatus)
                    handler.sendMessage(message)
                }

            }.addOnFailureListener(InboxFailureListener(handler, currentStatus))

        } catch (e: Exception) {
            // This catch covers only errors thrown while getting the Firebase task. Unlike the
            // inner catch, it sends no response_code.
            Crashlytics.logException(e)
            val webServiceException = WebServiceErrors.toServiceException(
                    e, defaultFailedMessage, 500)
            val message = handler.obtainMessage()
            val data = Bundle()
            message.data = data
            data.putString("MESSAGE", webServiceException.message)
            data.putBoolean("STATUS", !currentStatus)
            handler.sendMessage(message)
        }
    }

    private fun startRegistrationThread(editionPreferences: EditionPreferences,
                                        currentStatus: Boolean, fcmToken: String, handler: Handler) {
        val thread = Thread(
            RegisterTask(
                this,
                handler,
                editionPreferences,
                currentStatus,
                fcmToken
            )
        )
        thread.start()
    }

    @Throws(WebServiceException::class)
    fun registerNotificationUser2(editionPreferences: EditionPreferences, status: Boolean, fcmToken: String) {
        // The token is validated before anything is stored.
        if (fcmToken.isEmpty()) throw Exception("Invalid FCM token")
        // The token is saved before the server call, so it stays saved even if registration later
        // fails.
        dataManager.appPreferenceManager.fcmToken = fcmToken
        val deviceToken = dataManager.appUniqueId?: throw Exception("Unique ID is not found")
        val notificationUserRequest = DeviceRegistrationRequest()
        notificationUserRequest.token = editionPreferences.token
        notificationUserRequest.eventId = editionPreferences.eventId
        notificationUserRequest.editionId = editionPreferences.editionId
        notificationUserRequest.fcmToken = fcmToken
        notificationUserRequest.deviceId = deviceToken
        notificationUserRequest.deviceType = "android"
        // Example: status true sends 1, and false sends 0.
        notificationUserRequest.status = if(status) 1 else 0

        // A logged-in user's registration id and category come from the stored login details for
        // appEditionId. A category id of 0 is rejected here, while guests are always sent category
        // 0.
        if (editionPreferences.isUserLoggedIn) {
            val exhibitor = LoginDao(dataManager).getUserDetail(editionPreferences.appEditionId)
            notificationUserRequest.registrationId = exhibitor.registrationId
            if(exhibitor.categoryId == 0) throw Exception("Category type id is in-valid")
            notificationUserRequest.registrationCategoryId =exhibitor.categoryId
        } else {
            notificationUserRequest.registrationCategoryId = 0
        }
        // On success this also refreshes notifyFromDate, which prepares the edition for
        // syncNotifications.
        registerUserToServer(editionPreferences, notificationUserRequest)
    }

    fun updateReadStatus(messageId: Int, handler: Handler) {
        Thread(InboxMarkReadTask(this, handler, messageId)).start()
    }

    fun getInboxDetail(messageId: Int, handler: Handler) {

        val thread = Thread(object : Runnable {
            override fun run() {

                val handlerMessage = handler.obtainMessage()
                val data = Bundle()
                handlerMessage.data = data
                try {
                    val returnData= getInboxDetail(messageId)
                    // Only a successful lookup sets obj and SUCCESS. On failure the Bundle carries
                    // just MESSAGE, so receivers must treat a missing SUCCESS as false.
                    handlerMessage.obj = returnData
                    data.putBoolean("SUCCESS", true)
                    data.putString("MESSAGE", "Success")
                } catch (e: Exception) {
                    data.putString("MESSAGE", e.message)
                }
                handler.sendMessage(handlerMessage)

            }
        })

        thread.start()

    }

    /**
     * Updates the active edition's rows. Returns false when it has none.
     */
    fun markAllAsRead():Boolean {

        val cv = ContentValues()
        cv.put("ib_is_read", 1)
        // Uses the active edition id from preferences, passed as a bound argument, not an edition
        // chosen by the caller.
        return db.update("inbox", cv, "ib_app_edition_id = ?", arrayOf(appPreferenceManager.activeAppEditionId.toString())) > 0
    }

    fun markAllAsRead(handler: Handler) {
        Thread(InboxReadStatusTask(this, handler)).start()
    }

    fun getInboxList(editionId: Int, handler: Handler) {
        val thread = Thread(object : Runnable {
            override fun run() {
                val handlerMessage = handler.obtainMessage()
                val data = Bundle()
                handlerMessage.data = data
                try {
                    syncNotifications(editionId)
                } catch (se: WebServiceException) {
                    data.putInt("response_code", se.statusCode)
                    data.putString("MESSAGE", se.message)
                    // Stop here and report the sync failure without the local list
                    if (se.isFatal) {
                        handler.sendMessage(handlerMessage)
                        return
                    }
                }
                try {
                    // When the sync succeeded, this reads the rows it just inserted, because
                    // saveNotification runs synchronously on this same thread.
                    handlerMessage.obj = loadInboxList(editionId)
                    data.putBoolean("SUCCESS", true)
                } catch (e: Exception) {
                    // A load failure replaces any sync error message left in the Bundle.
                    data.putString("MESSAGE", e.message)
                }
                handler.sendMessage(handlerMessage)

            }
        })

        thread.start()
    }

    companion object {
        private const val TAG = "InboxDao"
    }
}
