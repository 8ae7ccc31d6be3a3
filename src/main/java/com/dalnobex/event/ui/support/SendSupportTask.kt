/*
 * Runs a support request and reports the outcome to a Handler as one Message, whose Bundle holds a
 * SUCCESS flag on success or the exception's MESSAGE text on failure.
 */
package com.dalnobex.event.ui.support

import android.os.Bundle
import android.os.Handler
import android.util.Log
import app.event.model.EventMessage
import com.dalnobex.event.dao.remote.exception.WebServiceException

/**
 * Task that sends a support request and posts the result to [handler]
 */
class SendSupportTask(
    private val activity: SupportActivity,
    private val handler: Handler,
    private val request: EventMessage
) : Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val data = Bundle()
        message.data = data
        try {
            val response = activity.sendSupport(request)
            data.putBoolean("SUCCESS", true)
            Log.d(SupportActivity.TAG, "####Response -> ${response!!}")
        } catch (t: Exception) {
            // A WebServiceException's code is copied into message.what so the receiver can tell
            // server errors apart; other exceptions leave what unset.
            if (t is WebServiceException) {
                message.what = t.code
            }
            data.putString("MESSAGE", t.message)
        }
        // Sent on both paths, so the handler gets a reply for every run.
        handler.sendMessage(message)
    }
}
