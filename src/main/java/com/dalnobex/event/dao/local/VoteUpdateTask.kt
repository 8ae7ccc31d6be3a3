/*
 * Submits one vote answer through VotingDao and sends one Handler message: "SUCCESS" with a fixed
 * text, or the error text plus "response_code" for a WebServiceException.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class VoteUpdateTask(private val votingDao: VotingDao, private val uiHandler: Handler,
                              private val subjectId:Int, private val choiceId:Int,
                              private val extraId:Int, private val editionId:Int,
                              private val ratingValue:Int?, private val forceRefresh:Boolean) : Runnable {
    override fun run() {
        val msg = uiHandler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        try {
            // All arguments pass through unchanged. ratingValue may be null, and handling it is up
            // to submitAnswer.
            votingDao.submitAnswer(subjectId, choiceId, extraId, editionId,
                    ratingValue, forceRefresh)
            bundle.putBoolean("SUCCESS", true)
            bundle.putString("MESSAGE", "Vote updated")
        } catch (e: Exception) {
            // error
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException)
                bundle.putInt("response_code", e.code)
        }
        uiHandler.sendMessage(msg)
    }
}
