/*
 * Builds the exhibitor list for the selected edition on a worker thread and posts it to the
 * handler. It first downloads exhibitors, products and both favorite tables if the network is up
 * and either a refresh is forced or the edition has no local exhibitor rows. It then reads the
 * local rows in the chosen sort and groups them into sections. A download failure is held back and
 * reported only when the local read is empty, unless it is a fatal WebServiceException, which is
 * sent at once.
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
import app.dao.remote.download.FavoriteExhibitorDownload
import app.dao.remote.download.FavoriteProductDownload
import app.dao.remote.download.ProductDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

internal class ExhibitorListLoader(private val dao: ExhibitorDao,
                                   private val handler: Handler,
                                   private val forceRefresh: Boolean,
                                   private val sortOption: Int
) : Runnable {
    override fun run() {
        val msg: Message = handler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        var storedEx: Exception? = null
        var appEditionId = 0
        try {
            appEditionId = dao.appPreferenceManager.selectedAppEditionId
            // The edition's row count decides whether to download: with 0 rows a download runs
            // even when forceRefresh is false.
            val cnt = DatabaseUtils.longForQuery(dao.db, "SELECT COUNT(ex_exhibitor_id) FROM exhibitor  WHERE app_edition_id = " + appEditionId, null).toInt()
            if (dao.dataManager.isNetworkConnected && (forceRefresh || cnt <= 0)) {
                val apiDownloadManager = ApiDownloadManager(dao.dataManager)
                apiDownloadManager.runTasks(arrayOf(ExhibitorDownload::class.java, ProductDownload::class.java, FavoriteExhibitorDownload::class.java,
                        FavoriteProductDownload::class.java))
            }
        } catch (ex: Exception) {
            // The error is kept so stale local rows can still be shown; its MESSAGE is overwritten
            // later if the read succeeds.
            storedEx = ex
            bundle.putString("MESSAGE", ex.message)
            if (ex is WebServiceException) {
                bundle.putInt("response_code", ex.responseCode)
                // A fatal error skips the local read, so the reply has MESSAGE and response_code
                // but no SUCCESS and no obj.
                if (ex.isFatal) {
                    handler.sendMessage(msg)
                    return
                }
            }
        }
        try {
            // The product-category sort uses its own query; every other option, including unknown
            // ids, goes through getExhibitorsSorted.
            val data = if (sortOption != R.id.sort_by_product_category) {
                dao.getExhibitorsSorted(appEditionId, sortOption)
            } else {
                dao.getExhibitorsByProductCategory(appEditionId)
            }
            if (data.isNotEmpty()) {
                // Sections are built only for the three known sort ids; any other id gets an empty
                // SparseArray, while the rows still go in obj.
                val sections: SparseArray<Parcelable> = when (sortOption) {
                    R.id.sort_by_alphabet -> dao.buildAlphabetSections(data)
                    R.id.sort_by_country -> dao.buildCountrySections(data)
                    R.id.sort_by_product_category -> dao.buildCategorySections(data)
                    else -> SparseArray()
                }
                msg.obj = data
                bundle.putSparseParcelableArray("data", sections)
                bundle.putBoolean("SUCCESS", true)
            } else if (storedEx != null) {
                throw storedEx
            } else {
                msg.obj = data
                bundle.putSparseParcelableArray("data", SparseArray())
                bundle.putBoolean("SUCCESS", true)
            }
            // Both success branches reach this line, replacing any download error message kept
            // from the first block.
            bundle.putString("MESSAGE", "Success")
        } catch (ex: Exception) {
            bundle.putString("MESSAGE", ex.message)
            if (ex is WebServiceException) {
                bundle.putInt("response_code", ex.responseCode)
            }
        }
        handler.sendMessage(msg)
    }


}
