/*
 * Syncs one edition's exhibitor messaging and reports the outcome to the UI through a single
 * Handler message. It first sends queued messages and, when forceSync is set, downloads exhibitors
 * and messages. It then reads the stored messaging list into msg.obj. A fatal WebServiceException
 * during the sync skips that read and reports "MESSAGE" and "response_code" instead.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.dao.remote.download.ExhibitorDownload
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class EditionSyncTask(private val dao: DirectoryDao, private val uiHandler: Handler,
                               private val appEditionId: Int, private val forceSync: Boolean) : Runnable {

    override fun run() {
        var is_fatal = false
        val msg = uiHandler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        var error: String? = ""
        try {
            val registrationId = LoginDao(dao.dataManager).getRegistrationId(appEditionId)
            // Queued messages are sent even when forceSync is false.
            dao.syncMessage(dao.appPreferences.editionPreferences)
            if (forceSync) {
                // download exhibitors
                ApiDownloadManager(dao.dataManager).runTasks(ExhibitorDownload::class.java)

                dao.downloadMessages(registrationId, 0, dao.appPreferences.editionPreferences)
            }
        } catch (e: Exception) {
            // Only a fatal WebServiceException is recorded. Any other exception, including a
            // non-fatal WebServiceException, is dropped here so the cached messaging below is
            // still read.
            if (e is WebServiceException) {
                if (e.isFatal) {
                    bundle.putInt("response_code", e.code)
                    error = e.message
                    is_fatal = true
                }
            }
        }

        if (!is_fatal) {
            try {
                val messages = dao.getExhibitorMessaging(appEditionId)
                msg.obj = messages
                bundle.putBoolean("SUCCESS", true)
                uiHandler.sendMessage(msg)
                // Returning here stops the success path from reaching the error send below, so the
                // message is sent only once.
                return
            } catch (e: Exception) {
                // error is db
                if (e is WebServiceException) {
                    bundle.putInt("response_code", e.code)
                }
                error = e.message
            }
        }
        bundle.putString("MESSAGE", error)
        uiHandler.sendMessage(msg)
    }
}
