/*
 * Refreshes product categories from the server when the device is online, then reads the edition's
 * categories through ProductDao and posts them to the handler as a list of MasterData. A failed
 * download stops the task only when it is a fatal WebServiceException; in every other case the
 * stored categories are still used. An empty result is reported as an error, not as an empty list.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import app.dao.remote.download.ProductCategoryDownload
import app.master.model.MasterData

/**
 * Handler for fetching the categories list with download API call of product
 */

internal class MasterCategoriesTask
(private val dao: ProductDao, private val handler: Handler, private val editionId: Int) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            if (dao.dataManager.isNetworkConnected) {
                val downloadManager = ApiDownloadManager(dao.dataManager)
                downloadManager.runTasks(arrayOf(ProductCategoryDownload::class.java))
            }
        } catch (e: Exception) {
            // For a fatal error the message carries only the error code in what, with neither
            // MESSAGE nor SUCCESS set.
            if (e is WebServiceException && e.isFatal()) {
                msg.what = e.errorCode
                handler.sendMessage(msg)
                return
            }
        }

        try {
            val categories = dao.getMasterProductCategories(editionId)
            // A null list throws through !! and an empty one throws code 500; both are converted
            // in the catch below.
            if (categories!!.isEmpty()) throw WebServiceException("No Product Categories", 500)

            val masters = ArrayList<MasterData>()

            for (item in categories) {
                // A null id and a null name become 0 and an empty string, and only a status of
                // exactly 1 gives true for the third argument.
                val master = MasterData(item.id ?: 0, item.name ?: "", item.status == 1)
                masters.add(master)
            }

            msg.obj = masters
            data.putBoolean("SUCCESS", true)

            handler.sendMessage(msg)

        } catch (e: Exception) {
            val ex = WebServiceErrors.toServiceException(e, "Failed to download product category", 500)
            msg.what = ex.errorCode
            data.putString("MESSAGE", ex.message)
            handler.sendMessage(msg)
        }
    }
}
