/*
 * Loads an edition's voting subjects and sends them to the Handler in msg.obj. Before reading, it
 * counts stored subjects and runs the voting download when online and forced, or when few subjects
 * are stored. A fatal WebServiceException ends the task before the local read; a non-fatal one
 * leaves its "MESSAGE" and continues.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import app.dao.remote.download.VotingDownload
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class VotingSyncLoadTask(private val votingDao: VotingDao, private val uiHandler: Handler,
                                  private val appEditionId: Int, private val forceSync:Boolean) : Runnable {

    override fun run() {
        val msg = uiHandler.obtainMessage()

        val bundle = Bundle()
        msg.data = bundle

        val ulid = appEditionId
        try {
            val count = DatabaseUtils.longForQuery(votingDao.database,
                    "SELECT COUNT(vs_id) FROM voting_subjects" + "  WHERE vs_app_edition_id = " + ulid,
                    null).toInt()
            // For example, 3 stored subjects trigger the download without forceSync, while 5 need
            // forceSync. Offline, no download is tried.
            if (votingDao.dataManager.isNetworkConnected() && (forceSync || count<=4)) {
                ApiDownloadManager(votingDao.dataManager).runTasks(VotingDownload::class.java)
            }
        } catch (e: Exception) {
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
                // Returning here keeps the message from being sent a second time at the end.
                if (e.isFatal) {
                    uiHandler.sendMessage(msg)
                    return
                }
            }
        }
        try {
            // This runs even after a failed download, so cached subjects are still returned with
            // "SUCCESS" true.
            val subjects = votingDao.loadSubjects(appEditionId)
            // success load
            msg.obj = subjects
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            // error
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException)
                bundle.putInt("response_code", e.code)
        }
        uiHandler.sendMessage(msg)
    }

}
