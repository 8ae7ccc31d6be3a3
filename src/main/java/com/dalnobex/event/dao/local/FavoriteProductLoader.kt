/*
 * Runs in two stages. In the network stage, it pushes pending product favorites and then, if
 * forceSync is set or the edition has no local rows, runs ProductDownload and
 * FavoriteProductDownload. In the local stage, it reads the edition's list. A fatal
 * WebServiceException sends the message at once; any other download failure is held in ex and
 * surfaces only if the local list is empty.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.dao.remote.download.FavoriteProductDownload
import app.dao.remote.download.ProductDownload
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.favorite.product.FavProduct

/**
 * Loads the favorite product list, syncing and downloading it first when the network is connected.
 */
internal class FavoriteProductLoader(
    private val dao: FavoriteDao,
    private val handler: Handler,
    private val forceSync: Boolean
) : Runnable {
    override fun run() {
        val msg: Message = handler.obtainMessage()
        val msgData = Bundle()
        msg.data = msgData
        // appEditionId stays 0 if the preference read throws, and the local stage then queries
        // edition 0.
        var appEditionId: Int = 0
        var ex: Exception? = null
        try {
            appEditionId = dao.appPreferences.selectedAppEditionId
            val query = "SELECT COUNT(fav_web_prod_id) FROM fav_product  WHERE app_edition_id = " + appEditionId
            val cursor: Long = DatabaseUtils.longForQuery(dao.db, query, null)
            val recordCount: Int = cursor.toInt()

            val isNetworkConnected: Boolean = dao.dataManager.isNetworkConnected
            if (isNetworkConnected) {
                try {
                    // A failed pending sync is only printed, so the download and the local read
                    // still run.
                    dao.syncPendingFavoriteProducts()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (isNetworkConnected && (forceSync || recordCount <= 0))
                // ProductDownload is listed before FavoriteProductDownload in the task array
                // handed to runTasks.
                ApiDownloadManager(dao.dataManager).runTasks(arrayOf(
                        ProductDownload::class.java,
                    FavoriteProductDownload::class.java
                ))
        } catch (downloadException: Exception) {
            ex = downloadException
            msgData.putString("MESSAGE", downloadException.message)
            if (downloadException is WebServiceException) {
                msgData.putInt("response_code", downloadException.code)
                if (downloadException.isFatal) {
                    handler.sendMessage(msg)
                    return  // exit the execution
                }
            }
        }
        try {
            val list: List<FavProduct> = dao.getFavoriteProductList(appEditionId)
            msg.obj = list
            msgData.putString("MESSAGE", "Success")
            msgData.putBoolean("SUCCESS", true)
            // An empty list with a held download error rethrows it, so the catch puts that error's
            // message, and its code if it is a WebServiceException, into the bundle. An empty list
            // without one is sent as it is.
            if (!list.isEmpty()) {
                msg.obj = list
                msgData.putString("MESSAGE", "Success")
            } else if (ex != null) {
                throw ex
            } else {
                msg.obj = list
                msgData.putString("MESSAGE", "Success")
            }
            msgData.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            if (e is WebServiceException) {
                msgData.putInt("response_code", e.code)
            }
            msgData.putString("MESSAGE", e.message)
        }
        handler.sendMessage(msg)
    }
}
