/*
 * Syncs messages, optionally downloads them again, then posts the visitor messaging data for an
 * edition to a Handler. Errors in the sync step are dropped unless they are fatal web errors,
 * which end the task with response_code and MESSAGE. The local read that follows reports its own
 * errors.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler

import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ProfileRefreshTask(private val dao: DirectoryDao, private val handler: Handler, private val editionId: Int, private val isRefresh: Boolean): Runnable{
    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle

        try {
            val staff = LoginDao(dao.dataManager)
            val userExhibitorId = staff.getUserExhibitorId(editionId)
            dao.syncMessage(dao.appPreferences.editionPreferences)

            // Runs only after syncMessage returns, so a throw from syncMessage also skips this
            // download.
            if (isRefresh) dao.downloadMessages(0, userExhibitorId, dao.appPreferences.editionPreferences)
        } catch (e: Exception) {
            if (e is WebServiceException && e.isFatal) {
                bundle.putInt("response_code", e.responseCode)
                bundle.putString("MESSAGE", e.message)
                handler.sendMessage(message)
                return
            }
        }

        try {
            message.obj = dao.getVisitorMessaging(editionId)
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            if (e is WebServiceException)
                bundle.putInt("response_code", e.responseCode)

            bundle.putString("MESSAGE", e.message)
        }

        handler.sendMessage(message)
    }
}
