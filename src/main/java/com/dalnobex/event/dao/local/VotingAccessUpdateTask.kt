/*
 * Sets vs_access_enabled to 1 or 0 for one voting subject directly in the local database and
 * reports whether a row changed.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class VotingAccessUpdateTask(private val votingDao: VotingDao, private val uiHandler: Handler,
                                       private val enabled: Boolean, private val subjectId:Int) : Runnable {
    override fun run() {
        val msg = uiHandler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        try {
            val values = ContentValues()
            values.put("vs_access_enabled", if (enabled) 1 else 0)
            val result = votingDao.database.update("voting_subjects", values,
                    "vs_id = $subjectId", null)
            // success load
            bundle.putBoolean("SUCCESS", result>0)
            bundle.putString("MESSAGE", if (result>0) "Success" else "Access failed")
        } catch (e: Exception) {
            // error
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException)
                bundle.putInt("response_code", e.code)
        }
        uiHandler.sendMessage(msg)
    }
}
