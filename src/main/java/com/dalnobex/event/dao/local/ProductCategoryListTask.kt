/*
 * Loads the product category list for the selected edition. When the device is online and either
 * forceRefresh is set or no products are stored for that edition, it first runs the exhibitor,
 * favourite product, product and category downloads. Categories come from getProductCategoryList
 * with 1 as the second argument and are sent as message.obj together with SUCCESS. A fatal
 * WebServiceException from the download ends the task at once; a non-fatal one is reported only if
 * no categories are stored.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import app.dao.remote.download.ExhibitorDownload
import app.dao.remote.download.FavoriteProductDownload
import app.dao.remote.download.ProductCategoryDownload
import app.dao.remote.download.ProductDownload

internal class ProductCategoryListTask
(private val dao: ProductDao, private val handler: Handler, private val forceRefresh: Boolean) : Runnable {

    override fun run() {

        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        var appEditionId = 0
        var error: Exception? = null

        try {
            appEditionId = dao.appPreferences.selectedAppEditionId
            // The decision to download rests on the product count, not the category count, so
            // stored products without categories do not trigger a download.
            val productCount = DatabaseUtils.longForQuery(dao.db, "SELECT COUNT(prod_product_id) FROM product " + " WHERE app_edition_id = " + appEditionId, null).toInt()

            if (dao.dataManager.isNetworkConnected && (forceRefresh || productCount <= 0)) {

                val downloadManager = ApiDownloadManager(dao.dataManager)
                downloadManager.runTasks(arrayOf(ExhibitorDownload::class.java, FavoriteProductDownload::class.java, ProductDownload::class.java, ProductCategoryDownload::class.java))
            }

        } catch (e: Exception) {
            error = e
            data.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                data.putInt("response_code", e.errorCode)
                if (e.isFatal()) {
                    handler.sendMessage(msg)
                    return
                }
            }

        }

        try {
            // A null result throws through !! in the next step and ends in the catch with only
            // MESSAGE set.
            val categories = dao.getProductCategoryList(appEditionId, 1)

            if (!categories!!.isEmpty()) {
                msg.obj = categories

            } else {
                // With no held error, an empty list is still a success and is sent as obj.
                if (error != null) {
                    throw error
                }
                msg.obj = categories

            }
            data.putBoolean("SUCCESS", true)


        } catch (e: Exception) {
            data.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                data.putInt("response_code", e.errorCode)
            }
        }

        handler.sendMessage(msg)
    }

}
