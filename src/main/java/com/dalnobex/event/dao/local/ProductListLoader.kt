/*
 * Builds the product list for an edition on a worker thread and posts it to the handler. When the
 * network is up and either a refresh is forced or the edition has no local products, it first
 * downloads exhibitors, favorite products, products and categories. It then reads products by
 * category and builds sections for the alphabet or exhibitor sort. A fatal WebServiceException
 * from the download is sent at once. Any other download error is reported only if the local read
 * comes back empty.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.SparseArray
import com.dalnobex.event.dao.api.ApiDownloadManager
import app.dao.remote.download.ExhibitorDownload
import app.dao.remote.download.FavoriteProductDownload
import app.dao.remote.download.ProductCategoryDownload
import app.dao.remote.download.ProductDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

internal class ProductListLoader(private val dao: ProductDao,
                                 private val handler: Handler,
                                 private val forceRefresh: Boolean,
                                 private val editionId: Int,
                                 private val sortOption: Int
) : Runnable {
    override fun run() {
        val msg: Message = handler.obtainMessage()
        val bundle: Bundle = Bundle()
        msg.data = bundle
        var storedEx: Exception? = null
        var appEditionId = 0
        try {
            appEditionId = dao.appPreferences.selectedAppEditionId
            // The count decides whether to download: 0 local products for the edition triggers one
            // even without forceRefresh.
            val cnt = DatabaseUtils.longForQuery(dao.db, "SELECT COUNT(prod_product_id) FROM product  WHERE app_edition_id = " + appEditionId, null).toInt()
            if (dao.dataManager.isNetworkConnected && (forceRefresh || cnt <= 0)) {
                val dm = dao.dataManager
                val apiDownloadManager = ApiDownloadManager(dm)
                apiDownloadManager.runTasks(arrayOf(ExhibitorDownload::class.java, FavoriteProductDownload::class.java, ProductDownload::class.java,
                        ProductCategoryDownload::class.java))
            }
        } catch (ex: Exception) {
            storedEx = ex
            bundle.putString("MESSAGE", ex.message)
            if (ex is WebServiceException) {
                bundle.putInt("response_code", ex.responseCode)
                // A fatal error skips the local read; the reply has MESSAGE and response_code but
                // no SUCCESS.
                if (ex.isFatal) {
                    handler.sendMessage(msg)
                    return
                }
            }
        }
        try {
            // Both ids are passed: appEditionId from preferences and editionId from the
            // constructor.
            val data = dao.getProductListByCategory(appEditionId, editionId, sortOption)
            // The list is shown when the download succeeded or when local rows exist despite a
            // failure; empty data with no error still counts as success.
            if (storedEx == null || data.isNotEmpty()) {
                // Only the alphabet and exhibitor sorts produce sections; any other option sends
                // an empty SparseArray with the rows.
                val sections: SparseArray<out Parcelable> = when (sortOption) {
                    R.id.sort_by_alphabet -> dao.getAlphabetSortBy(data)
                    R.id.sort_by_exhibitor -> dao.getExhibitorSortBy(data)
                    else -> SparseArray()
                }
                msg.obj = data
                bundle.putSparseParcelableArray("data", sections)
                bundle.putBoolean("SUCCESS", true)
                bundle.putString("MESSAGE", "Success")

            } else {
                // Empty data after a failed download reports that error without SUCCESS.
                bundle.putString("MESSAGE", storedEx.message)
                handler.sendMessage(msg)
                return
            }
        } catch (ex: Exception) {
            // A read failure sets only MESSAGE; a response_code from a non-fatal download error
            // stays in the bundle.
            bundle.putString("MESSAGE", ex.message)
        }
        handler.sendMessage(msg)
    }
}
