/*
 * Keeps a local SQLite copy of a visitor's favourite exhibitors and products, of exhibitor–visitor
 * messages and of visitor profiles in step with a web service, with every row scoped by an app
 * edition id. The download methods build a request from EditionPreferences and run the service
 * call synchronously with execute(). They pass the body to private save methods, which upsert each
 * row with a count-then-insert-or-update step and then delete rows of that edition that the server
 * no longer lists. Messages written offline have no positive server id until syncMessage posts
 * them and rewrites each row by its local msg_id. Several public methods only start a new Thread
 * that runs a task object with the given Handler, while the read methods query the shared db
 * directly on the caller's thread.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.util.Log
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.dao.model.message.MessageRecipient
import com.dalnobex.event.dao.model.message.SendMessageRequest
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.dao.model.vd.VisitorsFavResponse
import com.dalnobex.event.dao.model.vd.VisitorsFavExhibitor
import com.dalnobex.event.dao.model.vd.VisitorsFavProduct
import app.preferences.AppPreferences
import app.preferences.EditionPreferences
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.utils.WebServiceErrors
import java.net.HttpURLConnection

/**
 * Every read and write goes through the one SQLiteDatabase taken from the AppProvider, so callers
 * on different threads share it.
 */
class DirectoryDao(val dataManager: AppProvider) {

    companion object {
        private const val LOG_TAG = "DirectoryDao"
        const val FAV_EX_KEY = "v_fav_ex"
        const val FAV_PROD_KEY = "v_fav_prod"
    }

    /**
     * Read once at construction; this class never reassigns it.
     */
    val appPreferences: AppPreferences = dataManager.appPreferenceManager

    /**
     * Fixed at construction from the AppProvider; every query and write in this class goes through
     * it.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase

    /**
     * Applies the full server favourites list for one edition: it upserts each entry, then deletes
     * local favourites missing from the response. A save that returns row <= 0 throws straight
     * away, so later entries and the deletion step are skipped.
     */
    private fun saveVisitorDirectory(
        appEditionId: Int,
        fullVisitorUpdates: VisitorsFavResponse
    ) {
        val tableName = "visitor_fav_exhibitor"
        var productTblName = "visitor_fav_product"

        var row = 0L
        var wherePostFix = ""
        // These collect the web ids seen in the response and become the bound arguments of the NOT
        // IN delete that runs after saving. An id is added even when its regId is null and the row
        // is not written, so an existing local row with that id survives the delete.
        val exhibitorIds = ArrayList<String>()
        val productIds = ArrayList<String>()

        // These column names are reassigned for the product pass below, and the product delete at
        // the end reads the reassigned values. Saving and deleting must therefore keep this order.
        var idColumnName = "v_fav_ex_web_id"
        var regIdColumnName = "v_fav_ex_reg_id"
        var editionIdColumnName = "v_fav_ex_app_edition_id"

        // save Fav Exhibitor
        var favEx: List<VisitorsFavExhibitor>? = fullVisitorUpdates.favExhibitors
        favEx?.let { fav ->
            fav.forEach {
                val webId = it.id
                val regId = it.registrationId
                webId?.let { id ->
                    if (id > 0) {
                        exhibitorIds.add(id.toString())

                        if (regId != null) {
                            val values = ContentValues()
                            values.put(idColumnName, id)
                            values.put(regIdColumnName, regId)
                            values.put(editionIdColumnName, appEditionId)
                            values.put("v_fav_ex_exhibitor_id", it.exhibitorId)

                            // Counts existing rows with the same edition and web id. Zero means
                            // insert, otherwise update in place. The id values are concatenated
                            // into the SQL, not bound.
                            wherePostFix = "SELECT COUNT($idColumnName) FROM $tableName " +
                                    " WHERE $editionIdColumnName = $appEditionId " +
                                    " AND $idColumnName = $id"

                            row = if (DatabaseUtils.longForQuery(db, wherePostFix, null) <= 0) {
                                db.insertWithOnConflict(
                                    tableName,
                                    null,
                                    values,
                                    SQLiteDatabase.CONFLICT_REPLACE
                                )
                            } else {
                                wherePostFix = "$editionIdColumnName = $appEditionId AND $idColumnName = $id"
                                db.updateWithOnConflict(
                                    tableName, values, wherePostFix, null,
                                    SQLiteDatabase.CONFLICT_REPLACE
                                ).toLong()
                            }
                            // insertWithOnConflict returns -1 on error and the update returns the
                            // number of affected rows, so either failure ends up here.
                            if (row <= 0) {
                                throw Exception("Failed to save - $id")
                            }

                            // The registration details embedded in a favourite are also saved to
                            // the visitor table, and an existing visitor row is overwritten
                            // because updateRequire defaults to true.
                            val visitorInfo = it.registration
                            visitorInfo?.let { info ->
                                saveVisitorInfo(appEditionId, info)
                            }
                        }
                    }
                }
            }
        }

        // save Product Fav Resp
        idColumnName = "v_fav_prod_web_id"
        regIdColumnName = "v_fav_prod_reg_id"
        editionIdColumnName = "v_fav_prod_app_edition_id"
        val favProducts: List<VisitorsFavProduct>? = fullVisitorUpdates.favProducts
        // Same upsert as the exhibitor pass, but against the product table with the reassigned
        // column names and without an exhibitor id column.
        favProducts?.let { prod ->
            prod.forEach { it ->
                val webId = it.id
                val regId = it.registrationId
                webId?.let { id ->
                    if (id > 0) {
                        productIds.add(id.toString())
                        if (regId != null) {
                            val values = ContentValues()
                            values.put(idColumnName, id)
                            values.put(regIdColumnName, regId)
                            values.put(editionIdColumnName, appEditionId)

                            wherePostFix = "SELECT COUNT($idColumnName) FROM $productTblName " +
                                    " WHERE $editionIdColumnName = $appEditionId " +
                                    " AND $idColumnName = $id"

                            row = if (DatabaseUtils.longForQuery(db, wherePostFix, null) <= 0) {
                                db.insertWithOnConflict(
                                    productTblName,
                                    null,
                                    values,
                                    SQLiteDatabase.CONFLICT_REPLACE
                                )
                            } else {
                                wherePostFix = "$editionIdColumnName = $appEditionId AND $idColumnName = $id"
                                db.updateWithOnConflict(
                                    productTblName, values, wherePostFix, null,
                                    SQLiteDatabase.CONFLICT_REPLACE
                                ).toLong()
                            }
                            if (row <= 0) {
                                throw Exception("Failed to save - $id")
                            }

                            val visitorInfo = it.registration
                            visitorInfo?.let { info ->
                                saveVisitorInfo(appEditionId, info)
                            }
                        }
                    }
                }
            }
        }

        // remove exhibitor favourites that are no longer in the response
        if ((favEx?.size ?: 0) > 0) {
            val ids = exhibitorIds.toTypedArray()
            val whereIn = prepareInArgument(ids)
            db.delete(
                tableName,
                "v_fav_ex_app_edition_id = $appEditionId AND v_fav_ex_web_id NOT IN ($whereIn)",
                ids
            )
        } else {
            db.delete(
                tableName,
                "v_fav_ex_app_edition_id = $appEditionId",
                null
            )
        }

        // idColumnName and editionIdColumnName hold the product column names at this point, after
        // the reassignment above.
        if ((favProducts?.size ?: 0) > 0) {
            val ids = productIds.toTypedArray()
            var whereIn = prepareInArgument(ids)
            db.delete(
                productTblName,
                "$editionIdColumnName = $appEditionId AND $idColumnName NOT IN ($whereIn)",
                ids
            )
        } else {
            db.delete(
                productTblName,
                "$editionIdColumnName = $appEditionId",
                null
            )
        }
    }

    // Builds "?,?,..." with one placeholder per id for an IN clause
    private fun prepareInArgument(ids: Array<String>?): String? {
        // Returns null for null or empty input. For three ids the builder holds "?,?,?," and the
        // trailing comma is removed to give "?,?,?".
        var sql: String? = null
        ids?.let {
            if (it.isNotEmpty()) {
                val builder = StringBuilder().apply {
                    for (id in it) {
                        append("?,")
                    }
                }
                sql = builder.deleteCharAt(builder.length - 1).toString()
            }
        }
        return sql
    }

    /**
     * Blocking network call plus database writes, so it must not run on the main thread. The
     * exhibitor id comes from LoginDao for the same app edition and is sent as text.
     */
    fun downloadVisitorDirectory(editionPref: EditionPreferences) {
        try {
            val appEditionId = editionPref.appEditionId
            val payload = HashMap<String, String>()
            payload["token"] = editionPref.token
            payload["event"] = editionPref.eventId.toString()
            payload["edition"] = editionPref.editionId.toString()

            val exhibitorId = LoginDao(dataManager).getUserExhibitorId(appEditionId)

            payload["exhibitor_id"] = exhibitorId.toString()

            val apiSvc = ApiService2.getInstance().createService(ApiService::class.java)
            val call = apiSvc.getVisitorDirectory(payload)
            val resp = call.execute()

            // Any failure reported by checkResponse, or thrown while saving, lands in the catch
            // block and is rethrown as whatever WebServiceErrors.toServiceException builds, with
            // 500 as the status passed in.
            WebServiceErrors.checkResponse(resp, "Visitors not found")

            val m = resp.body()!!
            saveVisitorDirectory(appEditionId, m)

        } catch (ex: Exception) {
            throw WebServiceErrors.toServiceException(
                ex,
                "Visitors not found",
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * Maps a MessageRecord to messages-table columns and throws if visitorInfo is null. The
     * job-title and exhibitor columns are added only when those objects are present. An update
     * therefore leaves those columns as they were, while an insert leaves them at their column
     * defaults.
     */
    @Throws(WebServiceException::class)
    private fun prepareMessageContentValues(
        appEditionId: Int,
        exAppMessage: MessageRecord
    ): ContentValues {
        val messageId = exAppMessage.messageId
        val from = exAppMessage.from
        val exhibitor = exAppMessage.exhibitorInfo
        val visitor = exAppMessage.visitorInfo
        var contentValues: ContentValues? = null
        if (visitor == null) {
            throw WebServiceException("Visitor info not found", HttpURLConnection.HTTP_INTERNAL_ERROR)
        }
        contentValues = ContentValues().apply {
            put("msg_message_id", messageId)
            put("msg_app_edition_id", appEditionId)
            put("msg_ex_reg_id", exAppMessage.exhibitorRegistrationId)
            put("msg_exhibitor_id", exAppMessage.exhibitorId)
            put("msg_visitor_reg_id", exAppMessage.visitorId)
            put("msg_from", from)
            put("msg_message", exAppMessage.message)
            put("msg_created_at", exAppMessage.createdAt)
            put("msg_updated_at", exAppMessage.updatedAt)

            put("msg_v_first_name", visitor.firstName)
            put("msg_v_middle_name", visitor.middleName)
            put("msg_v_last_name", visitor.lastName)
            put("msg_v_entity_name", visitor.entityName)

            visitor.jobTitle?.let {
                put("msg_v_job_title_id", it.jobTitleId)
                put("msg_v_job_title", it.name)
            }
            put("msg_v_other_title", visitor.otherTitle)

            put("msg_status", exAppMessage.status)

            if (exhibitor != null) {
                put("msg_ex_first_name", exhibitor.firstName)
                put("msg_ex_middle_name", exhibitor.middleName)
                put("msg_ex_last_name", exhibitor.lastName)
                put("msg_ex_email", exhibitor.email)
            }
        }
        return contentValues!!
    }

    /**
     * Upserts server messages by msg_message_id and never deletes anything. Ids of null or below
     * zero are skipped, while id 0 is accepted.
     */
    private fun saveMessages(appEditionId: Int, messages: MutableList<MessageRecord>) {
        val tableName = "messages"
        var row = 0L
        var wherePostFix = ""
        val idColumnName = "msg_message_id"
        val editionIdColumnName = "msg_app_edition_id"
        for (exAppMessage in messages) {
            val messageId = exAppMessage.messageId
            if (messageId != null && messageId >= 0) {
                val visitor = exAppMessage.visitorInfo
                // This check runs before prepareMessageContentValues, which also rejects a missing
                // visitor, and it gives `visitor` a non-null type for the saveVisitorInfo call
                // below.
                if (visitor == null) {
                    throw WebServiceException("Visitor info not found", HttpURLConnection.HTTP_INTERNAL_ERROR)
                }
                val contentValues = prepareMessageContentValues(appEditionId, exAppMessage)
                wherePostFix = "SELECT COUNT($idColumnName) FROM $tableName " +
                        " WHERE $editionIdColumnName = $appEditionId" +
                        " AND $idColumnName = $messageId"

                row = if (DatabaseUtils.longForQuery(db, wherePostFix, null) <= 0) {
                    db.insertWithOnConflict(
                        tableName, null, contentValues,
                        SQLiteDatabase.CONFLICT_REPLACE
                    )
                } else {
                    wherePostFix = "$editionIdColumnName = $appEditionId AND $idColumnName = $messageId"
                    db.updateWithOnConflict(
                        tableName, contentValues, wherePostFix, null,
                        SQLiteDatabase.CONFLICT_REPLACE
                    ).toLong()
                }
                if (row <= 0) {
                    throw Exception("Failed to save - $messageId")
                }
                saveVisitorInfo(appEditionId, visitor)
            }
        }
    }

    /**
     * Like saveMessages, but it also prunes this edition's server-numbered messages that are
     * absent from the list, which makes the local table mirror the server.
     */
    private fun saveOrDeleteMessages(appEditionId: Int, messages: MutableList<MessageRecord>?) {
        val tableName = "messages"
        var row = 0L
        var wherePostFix = ""
        val idColumnName = "msg_message_id"
        val editionIdColumnName = "msg_app_edition_id"
        val ids = ArrayList<String>()

        messages?.let { results ->
            for (exAppMessage in results) {
                val messageId = exAppMessage.messageId
                if (messageId != null && messageId >= 0) {
                    ids.add(messageId.toString())

                    val visitor = exAppMessage.visitorInfo
                    if (visitor == null) {
                        throw WebServiceException("Visitor info not found", HttpURLConnection.HTTP_INTERNAL_ERROR)
                    }
                    val contentValues = prepareMessageContentValues(appEditionId, exAppMessage)
                    wherePostFix = "SELECT COUNT($idColumnName) FROM $tableName " +
                            " WHERE $editionIdColumnName = $appEditionId" +
                            " AND $idColumnName = $messageId"

                    // A row that fails to save throws, which skips the prune step, so a partial
                    // download never deletes anything.
                    row = if (DatabaseUtils.longForQuery(db, wherePostFix, null) <= 0) {
                        db.insertWithOnConflict(
                            tableName,
                            null,
                            contentValues,
                            SQLiteDatabase.CONFLICT_REPLACE
                        )
                    } else {
                        wherePostFix = "$editionIdColumnName = $appEditionId AND $idColumnName = $messageId"
                        db.updateWithOnConflict(
                            tableName, contentValues, wherePostFix, null,
                            SQLiteDatabase.CONFLICT_REPLACE
                        ).toLong()
                    }
                    if (row <= 0) {
                        throw Exception("Failed to save - $messageId")
                    }
                    saveVisitorInfo(appEditionId, visitor)
                }
            }
        }

        // An empty or null list clears every message of this edition that has a server id; rows
        // never sent stay queued.
        if (ids.size > 0) {
            val argsId = ids.toTypedArray()

            val whereIn = prepareInArgument(argsId)
            db.delete(
                tableName, "$editionIdColumnName = $appEditionId" +
                        " AND $idColumnName > 0" +
                        " AND $idColumnName NOT IN ($whereIn)", argsId
            )
        } else {
            db.delete(
                tableName, "$editionIdColumnName = $appEditionId AND $idColumnName > 0", null
            )
        }
    }

    /**
     * Blocking. Ids of 0 or below are left unset on the request. The visitorId argument also
     * decides whether stale local messages are pruned afterwards.
     */
    fun downloadMessages(
        visitorId: Int,
        exhibitorId: Int,
        editionPref: EditionPreferences
    ) {
        try {
            val apiSvc = ApiService2.getInstance().createService(ApiService::class.java)
            val appEditionId = editionPref.appEditionId

            val eventId = editionPref.eventId
            val editionId = editionPref.editionId
            val token = editionPref.token

            val msgRecipient = MessageRecipient()
            msgRecipient.token = token
            msgRecipient.eventId = eventId
            msgRecipient.editionId = editionId
            if (exhibitorId > 0) {
                msgRecipient.exhibitorId = exhibitorId
            }
            if (visitorId > 0) {
                msgRecipient.visitorId = visitorId
            }

            val resp =
                apiSvc
                    .getExhibitorMessages(msgRecipient)
                    .execute()

            WebServiceErrors.checkResponse(resp, "Failed to download")

            val m = resp.body()
            m?.let {
                val messages = it.exhibitorAppMessages
                messages?.let {
                    // With a visitor id only that visitor's messages are expected, so nothing is
                    // deleted. Without one, saveOrDeleteMessages replaces the edition's whole
                    // server set.
                    if (visitorId > 0) {
                        saveMessages(appEditionId, messages)
                    } else {
                        saveOrDeleteMessages(appEditionId, messages)
                    }
                    // let is inline, so this return leaves downloadMessages itself and skips the
                    // not-found throw below.
                    return
                }
            }
            // Reached when the body or its message list is null. The catch block then wraps this
            // exception as well.
            throw WebServiceException("Record not found", HttpURLConnection.HTTP_NOT_FOUND)
        } catch (ex: Exception) {
            throw WebServiceErrors.toServiceException(
                ex,
                "Failed to download",
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * Uploads queued local messages, oldest first, one blocking call per row, and does nothing
     * when no user is logged in. The first failing response aborts the rest of the queue; the
     * finally block still closes the cursor.
     */
    fun syncMessage(
        editionPref: EditionPreferences
    ) {
        try {
            val appEditionId = editionPref.appEditionId

            if (!editionPref.isUserLoggedIn) {
                return
            }
            // Queued rows are those whose server id is NULL or <= 0, which is how
            // saveOfflineMessage leaves a message that has no server id yet.
            val sql = "SELECT * FROM messages  WHERE (msg_message_id IS NULL OR msg_message_id <= 0) " +
                    " AND msg_app_edition_id = $appEditionId ORDER BY msg_created_at ASC "
            val c = db.rawQuery(sql, null)

            try {
            if (c.moveToFirst()) {
                do {
                    val msgRequest = SendMessageRequest()
                    msgRequest.token = editionPref.token
                    msgRequest.eventId = editionPref.eventId
                    msgRequest.editionId = editionPref.editionId
                    msgRequest.sender = c.getString(c.getColumnIndex("msg_from"))

                    // Throws if msg_from is NULL, and the catch block wraps that exception too. An
                    // exhibitor-sent row must carry a positive exhibitor registration id.
                    if (msgRequest.sender!!.contains("Exhibitor")) {
                        val senderId = c.getInt(c.getColumnIndex("msg_ex_reg_id"))
                        msgRequest.exhibitorRegistrationId = senderId
                        if (senderId <= 0) {
                            Log.e(
                                LOG_TAG,
                                "Sender ID not found"
                            )
                            // Inside do-while, continue jumps to the moveToNext() condition, so
                            // the row is skipped and stays queued for a later sync.
                            continue
                        }
                    }
                    msgRequest.exhibitorId = c.getInt(c.getColumnIndex("msg_exhibitor_id"))
                    msgRequest.visitorId = c.getInt(c.getColumnIndex("msg_visitor_reg_id"))

                    msgRequest.message = c.getString(c.getColumnIndex("msg_message"))

                    val apiSvc = ApiService2.getInstance().createService(ApiService::class.java)
                    val call = apiSvc.sendMessage(msgRequest)
                    val resp = call.execute()

                    WebServiceErrors.checkResponse(resp, "Failed to send message")

                    val response = resp.body()
                    val m = response?.data
                    m?.let { message ->
                        message.msgId = c.getLong(c.getColumnIndex("msg_id"))
                        updateMessageByLocalId(appEditionId, message)
                    }
                } while (c.moveToNext())
            }
            } finally {
                c.close()
            }
        } catch (ex: Exception) {
            throw WebServiceErrors.toServiceException(
                ex,
                "Failed to sync message",
                HttpURLConnection.HTTP_INTERNAL_ERROR
            )
        }
    }

    /**
     * Only acts when the server assigned an id above 0. It matches the row by local msg_id rather
     * than by server id, and it includes msg_id in the values so that an insert keeps the same
     * local id.
     */
    private fun updateMessageByLocalId(appEditionId: Int, exAppMessage: MessageRecord) {
        val messageId = exAppMessage.messageId
        if (messageId != null && messageId > 0) {
            val localId = exAppMessage.msgId
            val contentValues = prepareMessageContentValues(appEditionId, exAppMessage)
            contentValues.put("msg_id", localId)

            val row = if (DatabaseUtils.longForQuery(
                    db,
                    "SELECT COUNT(msg_id) FROM messages " +
                            " WHERE msg_app_edition_id = $appEditionId " +
                            " AND msg_id = $localId",
                    null
                ) <= 0
            ) {
                db.insertWithOnConflict(
                    "messages", null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )
            } else {
                db.updateWithOnConflict(
                    "messages",
                    contentValues,
                    "msg_app_edition_id = $appEditionId AND msg_id = $localId",
                    null,
                    SQLiteDatabase.CONFLICT_REPLACE
                ).toLong()
            }
            if (row <= 0) {
                throw Exception("Failed to sync - $messageId")
            }
        }
    }

    /**
     * Inner join on registration id only, so a favourite whose visitor row is absent is not
     * returned. The visitor table is not filtered by edition here.
     */
    fun getVisitorsFavExhibitors(appEditionId: Int): MutableList<VisitorsFavExhibitor> {
        val favExhibitors = ArrayList<VisitorsFavExhibitor>()
        val sql =
            "SELECT * FROM visitor_fav_exhibitor VFavEx " +
                    " INNER JOIN visitor V ON VFavEx.v_fav_ex_reg_id = V.v_reg_id" +
                    " WHERE VFavEx.v_fav_ex_app_edition_id = $appEditionId"
        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                var fav = VisitorsFavExhibitor().parseCursorDetail(c)
                favExhibitors.add(fav)
            } while (c.moveToNext())
        }
        c.close()
        return favExhibitors
    }

    /**
     * Same join rule as the exhibitor favourites: products without a matching visitor row are
     * dropped from the result.
     */
    fun getVisitorsFavProducts(appEditionId: Int): MutableList<VisitorsFavProduct> {
        val favProducts = ArrayList<VisitorsFavProduct>()
        val sql =
            "SELECT * FROM visitor_fav_product VFavProd " +
                    " INNER JOIN visitor V ON VFavProd.v_fav_prod_reg_id = V.v_reg_id" +
                    " WHERE VFavProd.v_fav_prod_app_edition_id = $appEditionId"
        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                var fav = VisitorsFavProduct().parseCursorDetail(c)
                favProducts.add(fav)
            } while (c.moveToNext())
        }
        c.close()
        return favProducts
    }

    /**
     * Starts a thread running VisitorFavoritesLoadTask with this DAO and the handler, then returns
     * immediately.
     */
    fun getVisitors(isRefresh: Boolean, handler: Handler) {
        val favProd = Thread(
            VisitorFavoritesLoadTask(
                this,
                handler, isRefresh
            )
        )
        favProd.start()
    }

    /**
     * Asynchronous overload. The Int-only getVisitorInfo below reads the table synchronously.
     */
    fun getVisitorInfo(visitorRegId: Int, handler: Handler) {
        val favProd = Thread(
            VisitorInfoLoadTask(
                this,
                handler,
                visitorRegId
            )
        )
        favProd.start()

    }

    fun searchVisitors(keyword: String, handler: Handler) {
        val search = Thread(
            SearchVisitorsTask(
                this,
                handler,
                keyword
            )
        )
        search.start()
    }

    /**
     * Starts EditionSyncTask on a new thread. The synchronous overload of the same name reads the
     * local summary list.
     */
    fun getExhibitorMessaging(appEditionId: Int, refresh: Boolean, handler: Handler) {
        val open = Thread(
            EditionSyncTask(
                this,
                handler, appEditionId, refresh
            )
        )
        open.start()
    }

    /**
     * Starts ProfileRefreshTask on a new thread. The synchronous overload of the same name builds
     * the per-visitor summary.
     */
    fun getVisitorMessaging(appEditionId: Int, refresh: Boolean, handler: Handler) {
        val open = Thread(
            ProfileRefreshTask(
                this,
                handler, appEditionId, refresh
            )
        )
        open.start()
    }

    fun sendMessage(appEditionId: Int, exAppMessage: MessageRecord, handler: Handler) {
        val update = Thread(
            SaveMessageTask(
                this,
                handler,
                appEditionId,
                exAppMessage
            )
        )
        update.start()
    }

    /**
     * Always inserts, with no count check, and returns the new row id or -1. A null messageId on
     * the record leaves msg_message_id NULL, which puts the row in syncMessage's queue. A missing
     * visitorInfo throws from prepareMessageContentValues.
     */
    @Throws(Exception::class)
    fun saveOfflineMessage(appEditionId: Int, exAppMessage: MessageRecord): Long {
        if (exAppMessage.from == null) {
            throw Exception("From user detail not found")
        }
        val contentValues = prepareMessageContentValues(appEditionId, exAppMessage)
        return db.insertWithOnConflict(
            "messages", null, contentValues,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * Upserts one message that has a server id above 0 and does nothing otherwise. A visitor, when
     * present, is saved with updateRequire left at true.
     */
    @Throws(WebServiceException::class)
    fun saveMessage(appEditionId: Int, exAppMessage: MessageRecord) {
        val messageId = exAppMessage.messageId
        if (messageId != null && messageId > 0) {
            var row = 0L
            val tableName = "messages"

            val contentValues = prepareMessageContentValues(appEditionId, exAppMessage)

            val idColumnName = "msg_message_id"
            val editionIdColumnName = "msg_app_edition_id"

            val wherePostFix = "SELECT COUNT($idColumnName) FROM $tableName " +
                    " WHERE $editionIdColumnName = $appEditionId" +
                    " AND $idColumnName = $messageId"

            row = if (DatabaseUtils.longForQuery(db, wherePostFix, null) <= 0) {
                // Only newly inserted rows get msg_is_read = 1. Updates omit the column, so an
                // existing row keeps its flag.
                contentValues.put("msg_is_read", 1)

                db.insertWithOnConflict(
                    tableName, null, contentValues,
                    SQLiteDatabase.CONFLICT_REPLACE
                )

            } else {
                db.updateWithOnConflict(
                    tableName,
                    contentValues,
                    "$editionIdColumnName = $appEditionId AND $idColumnName = $messageId",
                    null,
                    SQLiteDatabase.CONFLICT_REPLACE
                ).toLong()
            }
            if (row <= 0) {
                throw Exception("Failed to save - $messageId")
            }
            val visitor = exAppMessage.visitorInfo
            visitor?.let {
                saveVisitorInfo(
                    appEditionId, it
                )
            }
        }
    }

    fun getMessage(appMessageId: Int,handler: Handler) {
        val update = Thread(
            MessageMarkUnreadTask(
                this,
                handler, appMessageId
            )
        )
        update.start()
    }

    /**
     * Reads the first row with this registration id from any edition, and returns null when there
     * is none.
     */
    fun getVisitorInfo(visitorRegId: Int): VisitorInfo? {
        var info: VisitorInfo? = null
        val sql = "SELECT * FROM visitor WHERE v_reg_id = $visitorRegId"
        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            info = VisitorInfo().parseCursorDetail(c)
        }
        c.close()
        return info
    }

    fun saveVisitor(appEditionId: Int, visitorInfo: VisitorInfo, handler: Handler) {
        val update = Thread(
            VisitorInfoSaveTask(
                this,
                handler,
                appEditionId,
                visitorInfo
            )
        )
        update.start()
    }

    // An existing visitor row is only overwritten when updateRequire is set
    fun saveVisitorInfo(appEditionId: Int, visitorInfo: VisitorInfo, updateRequire: Boolean = true) {
        val values = ContentValues()
        values.put("v_reg_id", visitorInfo.registrationId)
        values.put("v_app_edition_id", appEditionId)
        values.put("v_first_name", visitorInfo.firstName)
        values.put("v_middle_name", visitorInfo.middleName)
        values.put("v_last_name", visitorInfo.lastName)
        values.put("v_job_title_id", visitorInfo.jobTitleId)
        values.put("v_job_title", visitorInfo.jobTitle?.name)
        values.put("v_other_title", visitorInfo.otherTitle)
        values.put("v_entity_name", visitorInfo.entityName)

        val countSql = "SELECT COUNT(v_reg_id) FROM visitor " +
                " WHERE v_app_edition_id = $appEditionId " +
                " AND v_reg_id = ${visitorInfo.registrationId}"

        if (DatabaseUtils.longForQuery(db, countSql, null) <= 0) {
            if (db.insertWithOnConflict(
                    "visitor", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE
                ) <= 0
            ) {
                throw Exception("Failed to save visitor info - ${visitorInfo.registrationId}")
            }
        } else if (updateRequire && db.updateWithOnConflict(
                "visitor",
                values,
                "v_app_edition_id = $appEditionId AND v_reg_id = ${visitorInfo.registrationId}",
                null,
                SQLiteDatabase.CONFLICT_REPLACE
            ) <= 0
        ) {
            throw Exception("Failed to update visitor info - ${visitorInfo.registrationId}")
        }
    }

    /**
     * Returns up to limit message texts from one sender in one exhibitor–visitor thread, newest
     * first, taking only rows with msg_is_read = 1. Only receivedFrom is bound. Errors are printed
     * and swallowed, so the list may be partial or empty.
     */
    fun getUnreadMessages(
        appEditionId: Int,
        visitorRegId: Int,
        exhibitorId: Int,
        receivedFrom: String,
        limit: Int
    ): List<String> {
        val messages = ArrayList<String>()
        try {
            val sql = "SELECT msg_message FROM messages  WHERE msg_app_edition_id = $appEditionId " +
                    " AND msg_visitor_reg_id = $visitorRegId " +
                    " AND msg_exhibitor_id = $exhibitorId " +
                    " AND msg_from = ? " +
                    " AND msg_is_read = 1 " +
                    " ORDER BY msg_created_at DESC LIMIT $limit"

            val c = db.rawQuery(sql, arrayOf(receivedFrom))
            try {
                if (c.moveToFirst()) {
                    do {
                        messages.add(c.getString(c.getColumnIndex("msg_message")))
                    } while (c.moveToNext())
                }
            } finally {
                c.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return messages
    }

    /**
     * MessagePageTask receives exhibitorId before visitorRegId, the reverse of this method's
     * parameter order.
     */
    fun getChatList(appEditionId: Int, visitorRegId: Int, exhibitorId: Int, offset: Int, handler: Handler) {
        val thread = Thread(
            MessagePageTask(
                this,
                handler, appEditionId, exhibitorId, visitorRegId, offset
            )
        )
        thread.start()
    }

    /**
     * One row per exhibitor of the edition. Because the query has a single MAX aggregate, SQLite
     * fills the bare columns from each group's newest message. Messages without a matching
     * exhibitor row in the same edition are excluded by the inner join.
     */
    fun getExhibitorMessaging(
        appEditionId: Int
    ): List<MessageRecord> {
        val messages = ArrayList<MessageRecord>()

        val sql = "SELECT *, MAX(M.msg_created_at) FROM messages M " +
                " INNER JOIN exhibitor E " +
                " ON M.msg_exhibitor_id = E.ex_exhibitor_id " +
                " AND M.msg_app_edition_id = E.app_edition_id " +
                " WHERE msg_app_edition_id = $appEditionId " +
                " GROUP BY msg_exhibitor_id " +
                " ORDER BY msg_created_at DESC"
        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                // Both objects are read from the same joined cursor row, and the exhibitor detail
                // is attached to the message as its extra.
                val msg = MessageRecord().fromCursor(c)
                val ex = ExhibitorDetail().fromCursor(c)
                msg.extra = ex
                messages.add(msg)

            } while (c.moveToNext())
        }
        c.close()
        return messages
    }

    /**
     * Unlike the exhibitor summary, there is no join, so every visitor thread of the edition
     * appears even without a local visitor row.
     */
    fun getVisitorMessaging(
        appEditionId: Int
    ): List<MessageRecord> {
        val messages = ArrayList<MessageRecord>()

        // One row per visitor registration id in this edition, its newest, sorted by msg_created_at.
        val sql = "SELECT *, MAX(msg_created_at) FROM messages " +
                " WHERE msg_app_edition_id = $appEditionId " +
                " GROUP BY msg_visitor_reg_id " +
                " ORDER BY msg_created_at DESC"

        val c = db.rawQuery(sql, null)
        if (c.moveToFirst()) {
            do {
                val msg = MessageRecord().fromCursor(c)
                messages.add(msg)

            } while (c.moveToNext())
        }
        c.close()
        return messages
    }
}
