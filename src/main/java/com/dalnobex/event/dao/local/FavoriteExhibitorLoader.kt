/*
 * Loads the favorite exhibitors of the selected app edition for the Handler. When the network is
 * up, it first pushes pending local favorites. It then downloads the server list if forceSync is
 * set or no local rows exist. Afterwards it always reads from the database, unless a fatal
 * WebServiceException ended the run. A download error is kept and surfaces only when the local
 * list turns out empty.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.dao.remote.download.FavoriteExhibitorDownload
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.favorite.exhibitor.FavExhibitor

internal class FavoriteExhibitorLoader(
    private val dao: FavoriteDao,
    private val handler: Handler,
    private val forceSync: Boolean
) : Runnable {
    override fun run() {
        val msg: Message = handler.obtainMessage()
        val msgData = Bundle()
        msg.data = msgData
        var appEditionId: Int = 0
        // ex holds the download-stage failure so the second stage can tell an empty list meaning
        // "no favorites" from one meaning "download failed".
        var ex: Exception? = null
        try {
            appEditionId = dao.appPreferences.selectedAppEditionId
            val query = "SELECT COUNT(fav_ex_exhibitor_id) FROM fav_exhibitor  WHERE app_edition_id = " + appEditionId
            val cursor: Long = DatabaseUtils.longForQuery(dao.db, query, null)
            val recordCount: Int = cursor.toInt()

            val isNetworkConnected: Boolean = dao.dataManager.isNetworkConnected

            // The pending sync runs before the download, and its failure is only printed, so it
            // never blocks the download or the local read.
            if (isNetworkConnected) {
                try {
                    dao.syncPendingFavoriteExhibitors()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (isNetworkConnected && (forceSync || recordCount <= 0))
                ApiDownloadManager(dao.dataManager).runTasks(arrayOf(FavoriteExhibitorDownload::class.java))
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
            val favoriteList: List<FavExhibitor> = dao.getFavoriteExhibitorList(appEditionId)
            // A non-empty list wins over an earlier error: MESSAGE becomes "Success", though a
            // response_code from a non-fatal failure stays in the bundle. An empty list with ex
            // set rethrows it, so the catch reports that error. An empty list without ex is sent
            // as a successful empty result.
            if (!favoriteList.isEmpty()) {
                msg.obj = favoriteList
                msgData.putString("MESSAGE", "Success")
            } else if (ex != null) {
                throw ex
            } else {
                msg.obj = favoriteList
                msgData.putString("MESSAGE", "Success")
            }
            msgData.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            msgData.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                msgData.putInt("response_code", e.code)
            }
        }
        handler.sendMessage(msg)
    }
}
