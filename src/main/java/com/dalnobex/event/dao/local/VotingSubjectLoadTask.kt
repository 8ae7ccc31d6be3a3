/*
 * Loads one voting subject for an edition and sends it in msg.obj with "SUCCESS" true. Any failure
 * sends "MESSAGE", plus "response_code" for a WebServiceException.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class VotingSubjectLoadTask(private val votingDao: VotingDao, private val uiHandler: Handler,
                                     private val subjectId: Int, private val editionId: Int) : Runnable {
    override fun run() {

        val msg = uiHandler.obtainMessage()

        val bundle = Bundle()
        msg.data = bundle
        try {
            // The same Handler keys are used as in the other voting tasks, so one receiver can
            // handle them all.
            val subject = votingDao.loadSubject(subjectId, editionId)
            // success load
            msg.obj = subject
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
