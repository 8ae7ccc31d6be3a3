/*
 * Keeps the user's favorite exhibitors and products in local tables and syncs changes with the web
 * API. Each toggle deletes the edition's existing row for that item and inserts a new unsynced row
 * with status 1 or 0. The executePending methods then post each unsynced row and mark it synced,
 * storing the server id. Loaders and updaters run on new threads and hold the dao and handler
 * through weak references. They reply with a Message whose data Bundle uses SUCCESS, MESSAGE and
 * response_code keys. Reads join favorites to exhibitor or product rows of the same edition and
 * return status 1 only.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import app.dao.remote.download.FavoriteExhibitorDownload
import app.dao.remote.download.FavoriteProductDownload
import com.dalnobex.event.dao.model.product.ProductRecord
import com.dalnobex.event.dao.remote.exception.WebServiceException
import app.exhibitor.RegistrationRecord
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.ui.favorite.exhibitor.FavExhibitor as FavExDetail
import com.dalnobex.event.ui.favorite.product.FavProduct as FavProdDetail
import com.dalnobex.event.utils.WebServiceErrors
import java.lang.ref.WeakReference

class FavoriteDao(val dataManager: AppProvider) {
    /**
     * Taken once at construction and shared by every nested runnable, which reach it through the
     * dao reference.
     */
    val db: SQLiteDatabase = dataManager.sqLiteDatabase
    val appPreferences = dataManager.appPreferenceManager

    companion object {
        private const val TAG = "FavoriteDao"
    }

    @Throws(Exception::class)
    private fun executePendingFavoriteExhibitors() {
        val apiService = ApiService2.getInstance().createService(ApiService::class.java)
        val preferences = appPreferences.editionPreferences
        // A logged-out user returns before any query, so pending rows stay unsynced and the
        // null-edition cleanup below does not run.
        if (!preferences.isUserLoggedIn) {
            return
        }
        val appEditionId = preferences.appEditionId

        // Only unsynced rows of the current edition are read; status 0 rows are posted too, so
        // removals reach the server as well as additions.
        val query = "SELECT * FROM fav_exhibitor WHERE fav_ex_is_synced = 0 AND app_edition_id = " + appEditionId
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            val token = preferences.token
            val ldao = LoginDao(dataManager)
            // The registration is loaded only when at least one pending row exists, and its
            // registration id goes with every posted row.
            val registrationRecord = ldao.getUserDetail(appEditionId)
            while (!cursor.isAfterLast) {
                // Each row has its own try: a failed post is logged and the loop moves on, leaving
                // that row with fav_ex_is_synced 0 for the next pass.
                try {
                    val syncRegistrationRecord = RegistrationRecord()
                    syncRegistrationRecord.registrationId = registrationRecord.registrationId
                    val favExhibitorId = cursor.getInt(cursor.getColumnIndex("fav_ex_id"))
                    val exhibitorId = cursor.getInt(cursor.getColumnIndex("fav_ex_exhibitor_id"))
                    syncRegistrationRecord.exhibitorId = exhibitorId
                    val webId = cursor.getInt(cursor.getColumnIndex("fav_ex_web_id"))
                    syncRegistrationRecord.recordId = webId
                    val status = cursor.getInt(cursor.getColumnIndex("fav_ex_status_id"))
                    syncRegistrationRecord.status = status
                    val response = apiService.postFavoriteExhibitor(token, syncRegistrationRecord).execute()
                    WebServiceErrors.checkResponse(response, "Failed to post favorite exhibitor change")
                    val rr = response.body()
                    val cv = ContentValues()
                    // The id from the response body is stored, so the next change to this
                    // exhibitor is posted with it as recordId.
                    cv.put("fav_ex_web_id", rr?.id) //update web server id
                    cv.put("fav_ex_exhibitor_id", exhibitorId)
                    cv.put("app_edition_id", appEditionId)
                    cv.put("fav_ex_is_synced", 1)
                    cv.put("fav_ex_status_id", status)
                    // The row is matched by its local key fav_ex_id, not by exhibitor id.
                    db.update("fav_exhibitor", cv, "fav_ex_id = " + favExhibitorId, null)
                } catch (e: Exception) {
                    Log.e(TAG, e.message)
                    e.printStackTrace()
                }
                cursor.moveToNext()
            }
        }
        // After each logged-in pass, rows with no edition id are removed, even when nothing was
        // pending.
        cursor.close()
        // remove for other edition id is null;
        db.delete("fav_exhibitor", "app_edition_id IS NULL", null)
    }

    @Throws(Exception::class)
    private fun executePendingFavoriteProducts() {
        val apiService = ApiService2.getInstance().createService(ApiService::class.java)
        val preferences = appPreferences.editionPreferences
        if (!preferences.isUserLoggedIn) {
            return
        }
        val token = preferences.token
        val ldao = LoginDao(dataManager)
        val appEditionId = preferences.appEditionId
        // Unlike the exhibitor pass, the registration is loaded even when no row is pending.
        val registrationRecord = ldao.getUserDetail(appEditionId)
        // The inner join with the same edition's product row supplies prod_category_id; a pending
        // favorite with no matching product row is never posted or marked synced.
        val query = "SELECT * FROM fav_product F  INNER JOIN product P ON  F.fav_prod_product_id = P.prod_product_id AND P.app_edition_id = F.app_edition_id WHERE F.fav_prod_is_synced = 0 AND F.app_edition_id = " + appEditionId
        val cursor = db.rawQuery(query, null) //request to sync fav product
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                try {
                    val syncRecord = ProductRecord()
                    syncRecord.registrationId = registrationRecord.registrationId
                    val favProdId = cursor.getInt(cursor.getColumnIndex("fav_prod_id"))
                    val productId = cursor.getInt(cursor.getColumnIndex("fav_prod_product_id"))
                    syncRecord.exhibitorProductId = productId
                    val webId = cursor.getInt(cursor.getColumnIndex("fav_web_prod_id"))
                    syncRecord.id = webId
                    val status = cursor.getInt(cursor.getColumnIndex("fav_prod_status_id"))
                    syncRecord.status = status
                    syncRecord.productCategoryId = cursor.getInt(cursor.getColumnIndex("prod_category_id"))
                    val response = apiService.postFavoriteProduct(token, syncRecord).execute()
                    WebServiceErrors.checkResponse(response, "Failed to post favorite exhibitor change")
                    val rr = response.body()
                    val cv = ContentValues()
                    // A null body throws here and is caught below, so the row stays unsynced.
                    cv.put("fav_web_prod_id", rr!!.id) //update web server id
                    cv.put("fav_prod_product_id", productId)
                    cv.put("app_edition_id", appEditionId)
                    cv.put("fav_prod_is_synced", 1)
                    cv.put("fav_prod_status_id", status)
                    db.update("fav_product", cv, "fav_prod_id = " + favProdId, null)
                } catch (e: Exception) {
                    Log.e(TAG, e.message)
                    e.printStackTrace()
                }
                cursor.moveToNext()
            }
        }
        cursor.close()
        // remove for other edition id is null;
        db.delete("fav_product", "app_edition_id IS NULL", null)
    }

    /**
     * Posts pending favorite exhibitors on whatever thread runs it. Only a weak reference to the
     * dao is held; if it has been collected, dao!! throws and the exception is caught and logged
     * like any sync failure.
     */
    private class FloorPlanSyncTaskA internal constructor(dao: FavoriteDao?) : Runnable {
        private val weakReference: WeakReference<FavoriteDao?> = WeakReference<FavoriteDao?>(dao)

        override fun run() {
            val dao = weakReference.get()
            try {
                dao!!.executePendingFavoriteExhibitors()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.message)
            }
        }
    }

    /**
     * Records a favorite exhibitor change locally, then tries to post it and reload the list for
     * the handler. The dao is dereferenced with !!, so a collected dao ends the run with an
     * exception.
     */
    private class FavoriteExhibitorUpdater internal constructor(dao: FavoriteDao?,
                                                                handler: Handler?,
                                                                private val isFavorite: Boolean,
                                                                private val exhibitorId: Int) : Runnable {
        private val daoWeakReference = WeakReference<FavoriteDao?>(dao)
        private val handlerWeakReference: WeakReference<Handler?> = WeakReference<Handler?>(handler)

        override fun run() {
            val dao = daoWeakReference.get()
            val handler = handlerWeakReference.get()
            // The edition id here comes from editionPreferences, the same source
            // executePendingFavoriteExhibitors uses, so the new row is one it will pick up.
            val editionPreferences = dao!!.appPreferences.editionPreferences
            val appEditionId = editionPreferences.appEditionId
            // Removing the old row keeps one row per exhibitor and edition, so the latest choice
            // is what gets posted; the new row carries no fav_ex_web_id.
            val deleteQuery = ("DELETE FROM fav_exhibitor"
                    + " WHERE fav_ex_exhibitor_id = " + exhibitorId
                    + " AND app_edition_id = " + appEditionId)
            dao.db.execSQL(deleteQuery)

            // store the change as a pending row; it is posted by executePendingFavoriteExhibitors
            val cv = ContentValues()
            cv.put("fav_ex_exhibitor_id", exhibitorId)
            cv.put("app_edition_id", appEditionId)
            cv.put("fav_ex_is_synced", 0)
            cv.put("fav_ex_status_id", if (isFavorite) 1 else 0)
            dao.db.insert("fav_exhibitor", null, cv)
            // Not logged in: the background pass also returns at once, so the row stays pending and
            // the stored list is sent.
            if (!editionPreferences.isUserLoggedIn) {
                dao.syncPendingFavoriteExhibitors()
                if (handler != null) dao.getFavoriteExhibitorList(false, handler)
                return
            }
            try {
                // The post runs synchronously on this thread, then the list is reloaded with
                // forceRefresh true, so the server's favorites are downloaded after the post.
                dao.executePendingFavoriteExhibitors()
                if (handler != null) {
                    dao.getFavoriteExhibitorList(true, handler)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.message)
                // On failure another background pass retries the post, and no reply reaches the
                // handler on this path.
                dao.syncPendingFavoriteExhibitors()
            }
        }
    }

    /**
     * Loads favorite exhibitors for the handler; if the handler has been collected, the run ends
     * before any work.
     */
    private class FavoriteExhibitorLoader internal constructor(dao: FavoriteDao?,
                                                               handler: Handler?,
                                                               private val forceRefresh: Boolean) : Runnable {
        private val handlerWeakReference: WeakReference<Handler?> = WeakReference<Handler?>(handler)
        private val daoWeakReference = WeakReference<FavoriteDao?>(dao)
        override fun run() {
            val handler = handlerWeakReference.get() ?: return
            val dao = daoWeakReference.get()
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            try {
                val appEditionId = dao!!.appPreferences.selectedAppEditionId
                // The count covers favorite rows of every status; with none, or with forceRefresh,
                // a download runs when the network is up.
                val cnt = DatabaseUtils.longForQuery(dao.db, "SELECT COUNT(fav_ex_id) FROM fav_exhibitor"
                        + " WHERE app_edition_id = " + appEditionId, null).toInt()
                if (dao.dataManager.isNetworkConnected && (forceRefresh || cnt <= 0)) {
                    val downloadManager = ApiDownloadManager(dao.dataManager)
                    downloadManager.runTasks(arrayOf(FavoriteExhibitorDownload::class.java))
                }
                // A download exception jumps past this read, so the reply then has MESSAGE and
                // possibly response_code but no list.
                val data = dao.getFavoriteExhibitorList(appEditionId)
                msg.obj = data
                bundle.putBoolean("SUCCESS", true)
                bundle.putString("MESSAGE", "Success")
            } catch (e: Exception) {
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.responseCode)
                }
            }
            msg.data = bundle
            handler.sendMessage(msg)
        }

    }

    /**
     * Product counterpart of FavoriteExhibitorUpdater. The row's edition id comes from
     * selectedAppEditionId, whereas executePendingFavoriteProducts selects rows by
     * editionPreferences.appEditionId.
     */
    private class FavoriteProductUpdater internal constructor(dao: FavoriteDao?,
                                                              handler: Handler?,
                                                              private val isFavorite: Boolean,
                                                              private val productId: Int) : Runnable {
        private val daoWeakReference = WeakReference<FavoriteDao?>(dao)
        private val handlerWeakReference: WeakReference<Handler?> = WeakReference<Handler?>(handler)
        override fun run() {
            val dao = daoWeakReference.get()
            val handler = handlerWeakReference.get()
            val appEditionId: Int = dao!!.appPreferences.selectedAppEditionId
            val where = "DELETE FROM fav_product WHERE fav_prod_product_id = " + productId + " " + "AND app_edition_id = " + appEditionId
            dao.db.execSQL(where)
            // store the change as a pending row; it is posted by executePendingFavoriteProducts
            val cv = ContentValues()
            cv.put("fav_prod_product_id", productId)
            cv.put("app_edition_id", appEditionId)
            cv.put("fav_prod_is_synced", 0)
            cv.put("fav_prod_status_id", if (isFavorite) 1 else 0)
            dao.db.insert("fav_product", null, cv)
            val preferences = dao.appPreferences.editionPreferences
            if (!preferences.isUserLoggedIn) {
                dao.syncPendingFavoriteProducts()
                if (handler != null) dao.getFavoriteProductList(false, handler)
                return
            }
            try {
                dao.executePendingFavoriteProducts()
                if (handler != null) {
                    dao.getFavoriteProductList(true, handler)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.message)
                dao.syncPendingFavoriteProducts()
            }
        }

    }

    /**
     * Loads favorite products for the handler. Unlike the exhibitor loader, it downloads only when
     * forceRefresh is set, not when the local table is empty.
     */
    private class FavoriteProductLoader internal constructor(dao: FavoriteDao?,
                                                             handler: Handler?,
                                                             private val forceRefresh: Boolean
    ) : Runnable {
        private val daoWeakReference: WeakReference<FavoriteDao?> = WeakReference<FavoriteDao?>(dao)
        private val handlerWeakReference: WeakReference<Handler?> = WeakReference<Handler?>(handler)

        override fun run() {
            val dao = daoWeakReference.get()
            val handler = handlerWeakReference.get() ?: return
            val msg = handler.obtainMessage()
            val bundle = Bundle()
            try {
                val editionId = dao!!.appPreferences.selectedAppEditionId
                if (dao.dataManager.isNetworkConnected && forceRefresh) {
                    val downloadManager = ApiDownloadManager(dao.dataManager)
                    downloadManager.runTasks(arrayOf(
                            FavoriteProductDownload::class.java
                    ))
                }
                val data = dao.getFavoriteProductList(editionId)
                msg.obj = data
                bundle.putBoolean("SUCCESS", true)
                bundle.putString("MESSAGE", "Success")
            } catch (e: Exception) {
                // On failure obj holds the exception itself, so receivers find either the list or
                // an Exception in obj.
                msg.obj = e
                bundle.putString("MESSAGE", e.message)
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.responseCode)
                }
            }
            msg.data = bundle
            handler.sendMessage(msg)
        }

    }

    /**
     * Runs synchronously on the caller's thread. It returns status 1 favorites whose exhibitor row
     * exists in the same edition, ordered by catalog name ignoring case, or an empty list.
     */
    @Throws(Exception::class)
    fun getFavoriteExhibitorList(appEditionId: Int): List<FavExDetail> {
        var list: ArrayList<FavExDetail> = ArrayList<FavExDetail>()
        val query = ("SELECT * FROM exhibitor Ex "
                + " INNER JOIN fav_exhibitor FavEx ON "
                + " Ex.ex_exhibitor_id = FavEx.fav_ex_exhibitor_id "
                + " AND Ex.app_edition_id = FavEx.app_edition_id "
                + " WHERE FavEx.fav_ex_status_id = 1 AND FavEx.app_edition_id = " + appEditionId + " "
                + " ORDER BY Ex.ex_catalog_name COLLATE NOCASE ASC")
        val cursor = db.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                var fav = FavExDetail()
                fav.fromCursor(cursor)
                list.add(fav)
                cursor.moveToNext()
            }
        }
        cursor.close()

        return list
    }

    fun syncPendingFavoriteExhibitors() {
        // Starts a new thread for each call and returns at once; any failure is only logged.
        val weakReferenceRunnable: Runnable = FloorPlanSyncTaskA(this)
        Thread(weakReferenceRunnable).start()
    }

    fun addOrUpdateFavoriteExhibitor(exhibitorId: Int, favorite: Boolean, handler: Handler) {
        val updaterRunnable: Runnable = FavoriteExhibitorUpdater(this, handler, favorite, exhibitorId)
        Thread(updaterRunnable).start()
    }

    /**
     * Asynchronous overload: the result arrives on the handler, and isRefresh becomes the loader's
     * forceRefresh.
     */
    fun getFavoriteExhibitorList(isRefresh: Boolean, handler: Handler) {

        val loaderRunnable: Runnable = FavoriteExhibitorLoader(this, handler, isRefresh)
        Thread(loaderRunnable).start()
    }

    @Throws(Exception::class)
    fun getFavoriteProductList(appEditionId: Int): List<FavProdDetail> {
        var list: ArrayList<FavProdDetail> = ArrayList<FavProdDetail>()
        // A product is listed only if its exhibitor, product and favorite rows share the edition,
        // the favorite has status 1 and the product has prod_status 1 and prod_approved 1.
        val query = ("SELECT * FROM exhibitor E  "
                + " INNER JOIN product P ON E.ex_exhibitor_id = P.prod_exhibitor_id "
                + " AND E.app_edition_id = P.app_edition_id "
                + " INNER JOIN fav_product FP ON  P.prod_product_id = FP.fav_prod_product_id "
                + " AND P.app_edition_id = FP.app_edition_id "
                + " WHERE "
                + " FP.fav_prod_status_id = 1 "
                + " AND P.prod_status = 1"
                + " AND P.prod_approved = 1 "
                + " AND  FP.app_edition_id = " + appEditionId + " "
                + " ORDER BY P.prod_name ASC")
        val cursor = db.rawQuery(query, null)
        val pdao = ProductDao(dataManager)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                val p = FavProdDetail()
                p.fromCursor(cursor)
                // Each row makes a separate ProductDao lookup for its image path.
                p.setExtraInfo(pdao.getProductImagePath(p.getProductId()))
                list.add(p)
                cursor.moveToNext()
            }
        }
        cursor.close()
        return list
    }

    fun syncPendingFavoriteProducts() {
        val syncTaskRunnable: Runnable = FloorPlanSyncTaskB(this)
        Thread(syncTaskRunnable).start()
    }

    /**
     * Starts the updater thread; the handler later gets the reloaded product list, unless the post
     * fails.
     */
    fun addOrUpdateFavoriteProduct(productId: Int, favorite: Boolean, handler: Handler) {
        val syncTaskRunnable: Runnable = FavoriteProductUpdater(this, handler, favorite, productId)
        Thread(syncTaskRunnable).start()
    }

    fun getFavoriteProductList(isRefresh: Boolean, handler: Handler) {
        val loaderRunnable: Runnable = FavoriteProductLoader(this, handler, isRefresh)
        Thread(loaderRunnable).start()
    }

    /**
     * Background sync: posts pending changes, then downloads both favorite lists. Failures are logged.
     */
    fun syncPendingChanges() {
        // Both passes run one after the other on the caller's thread. Each catches its own
        // exceptions, so the product pass still runs if the exhibitor pass fails.
        FloorPlanSyncTaskA(this).run()
        FloorPlanSyncTaskB(this).run()
    }

    /**
     * Downloads both favorite tables on the caller's thread; a failure is only logged.
     */
    fun syncLatestChanges() {
        try {
            ApiDownloadManager(dataManager).runTasks(FavoriteExhibitorDownload::class.java, FavoriteProductDownload::class.java)
        } catch (e: Exception) {
            Log.e(TAG, e.message)
        }
    }

    /**
     * Product counterpart of FloorPlanSyncTaskA: runs executePendingFavoriteProducts through a
     * weak dao reference and logs any failure.
     */
    private class FloorPlanSyncTaskB internal constructor(dao: FavoriteDao?) : Runnable {
        private val weakReference: WeakReference<FavoriteDao?> = WeakReference<FavoriteDao?>(dao)
        override fun run() {
            val dao = weakReference.get()
            try {
                dao!!.executePendingFavoriteProducts()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.message)
            }
        }

    }
}
