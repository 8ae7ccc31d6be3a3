/*
 * Loads the selected edition's product list for display. When the device is online and either
 * forceRefresh is set or no products are stored for that edition, it first runs the exhibitor,
 * product and category downloads. The list comes from getMyProductList with the filter and sort
 * ids, and sortBy then picks getProductCategorySortBy or getAlphabetSortBy to build the sections
 * sent under "data". A non-fatal download error is held back and reported only if the local list
 * turns out empty.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.util.SparseArray
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R
import app.dao.remote.download.ExhibitorDownload
import app.dao.remote.download.ProductCategoryDownload
import app.dao.remote.download.ProductDownload

/**
 * Our task handler headed to select my products triggared from here
 */

internal class MyProductListTask
(private val dao: ProductDao, private val handler: Handler,
 private val forceRefresh: Boolean, private val filterId: Int, private val sortBy: Int) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        var appEditionId = 0
        var error: Exception? = null

        try {
            appEditionId = dao.appPreferences.selectedAppEditionId
            // The count is per edition, so an edition with no stored products triggers a download
            // even without forceRefresh.
            val productCount = DatabaseUtils.longForQuery(dao.db, "SELECT COUNT(prod_product_id) FROM product " + " WHERE app_edition_id = " + appEditionId, null).toInt()

            if (dao.dataManager.isNetworkConnected && (forceRefresh || productCount <= 0)) {

                val downloadManager = ApiDownloadManager(dao.dataManager)
                downloadManager.runTasks(arrayOf(ExhibitorDownload::class.java, ProductDownload::class.java, ProductCategoryDownload::class.java))
            }

        } catch (e: Exception) {
            error = e
            data.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                data.putInt("response_code", e.errorCode)
                // A fatal WebServiceException ends the task here, with MESSAGE and response_code
                // set but no products and no SUCCESS.
                if (e.isFatal()) {
                    handler.sendMessage(msg)
                    return
                }
            }

        }

        try {
            val products = dao.getMyProductList(appEditionId, filterId, sortBy)

            if (!products!!.isEmpty()) {
                var sections: SparseArray<out Parcelable> = SparseArray()

                // Any other sortBy value leaves sections as an empty SparseArray, while the
                // products are still sent.
                when (sortBy) {
                    R.id.sort_by_product_category -> {
                        sections = dao.getProductCategorySortBy(products)
                    }
                    R.id.sort_by_alphabet -> sections = dao.getAlphabetSortBy(products)
                }
                msg.obj = products
                data.putSparseParcelableArray("data", sections)
                data.putString("MESSAGE", "Speaker Detail Received successful")

            } else {

                // Rethrowing the held download error turns an empty list into a failure when the
                // download also failed. Without such an error, an empty list still counts as a
                // success.
                if (error != null) {
                    throw error
                }
                msg.obj = products
                data.putSparseParcelableArray("data", SparseArray<Parcelable>())
                data.putString("MESSAGE", "Speaker Detail Received successful")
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
