/*
 * Loads the user detail for userExhibitorId through LoginDao and sends one Handler message. On
 * success the message carries the result in msg.obj with "SUCCESS" true; on failure it carries the
 * exception text in "MESSAGE", plus "response_code" for a WebServiceException.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ItemLoadTask(private val repository: LoginDao, private val uiHandler: Handler,
                            private val userExhibitorId: Int) : Runnable {

    override fun run() {
        val msg = uiHandler.obtainMessage()

        val bundle = Bundle()

        msg.data = bundle

        try {
            val registration = repository.getUserDetail(userExhibitorId)

            // success
            msg.obj = registration
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {

            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
            }
            // error
            bundle.putString("MESSAGE", e.message)
        }
        // The message is sent on both paths, so the receiver must check "SUCCESS" rather than rely
        // on msg.obj.
        uiHandler.sendMessage(msg)
    }

}
