/*
 * Loads the visitor's favourite exhibitors and products for the current edition and sends them as
 * two Parcelable lists in the bundle. Before reading, it counts the stored favourites and
 * downloads the visitor directory when online and forced, or when either table is empty. A fatal
 * WebServiceException ends the task before the local read.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class VisitorFavoritesLoadTask(private val dao: DirectoryDao, private val uiHandler: Handler, private val forceSync:Boolean) : Runnable {

    override fun run() {

        // This stays 0 if reading preferences fails, and the local read below then uses edition 0.
        var appEditionId = 0
        val msg = uiHandler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle

        try {
            val editionPreferences = dao.appPreferences.editionPreferences
            appEditionId = editionPreferences.appEditionId
            val favEx = DatabaseUtils.longForQuery(dao.db,
                    "SELECT COUNT(v_fav_ex_web_id) FROM visitor_fav_exhibitor " + " WHERE v_fav_ex_app_edition_id = $appEditionId",
                    null).toInt()
            val favProd = DatabaseUtils.longForQuery(dao.db,
                    "SELECT COUNT(v_fav_prod_web_id) FROM visitor_fav_product " + " WHERE v_fav_prod_app_edition_id = $appEditionId",
                    null).toInt()
            // For example, with 3 stored exhibitors and 0 products the directory downloads even
            // without forceSync. Offline, no download is tried.
            if (dao.dataManager.isNetworkConnected() && (forceSync || favEx<=0 || favProd<=0)) {
                // download visitor's directory
                dao.downloadVisitorDirectory(editionPreferences)
            }
        } catch (e: Exception) {
            // A non-fatal error leaves this message in the bundle and falls through to the local
            // read.
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
                if (e.isFatal) {
                    uiHandler.sendMessage(msg)
                    return
                }
            }
        }
        try {
            val v_fav_ex = dao.getVisitorsFavExhibitors(appEditionId)
            val v_fav_prod = dao.getVisitorsFavProducts(appEditionId)
            // success load
            bundle.putParcelableArrayList("v_fav_ex", v_fav_ex as ArrayList<out Parcelable>)
            bundle.putParcelableArrayList("v_fav_prod", v_fav_prod as ArrayList<out Parcelable>)
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            // error
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
            }
            bundle.putString("MESSAGE", e.message)
        }
        uiHandler.sendMessage(msg)
    }
}
