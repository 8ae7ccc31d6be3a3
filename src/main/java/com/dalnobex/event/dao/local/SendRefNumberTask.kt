/*
 * Asks the server to send a user's registration number for an edition, on a worker thread, and
 * posts one Message with SUCCESS, MESSAGE and, after failures, response_code. The reference value
 * travels in the credentials' email field.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.credentials.model.ApiCredentials
import app.credentials.model.ErrorResponse
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.utils.WebServiceErrors

internal class SendRefNumberTask(private val handler: Handler, private val editionId: Int, private val refNumber: String?) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data
        try {
            val apiCredentials = ApiCredentials()
            apiCredentials.appEditionId = editionId
            apiCredentials.email=refNumber

            val service = ApiService2.getInstance().createService(ApiService::class.java)
            val call = service.authenticateSendRefNumber(apiCredentials)
            val response = call.execute()

            val code = response.code()
            val responseData = response.body()
            // Only 200 sets SUCCESS, using the server's message or a fixed fallback, and 404 gives
            // a fixed not-found text. Any other code goes to checkResponseWithBody; if that
            // returns without throwing, the Message carries neither SUCCESS nor MESSAGE.
            when (code) {
                200 -> {
                    data.putBoolean("SUCCESS", true)
                    val message = responseData?.message ?: "We have emailed your registration number on your registered email address"
                    data.putString("MESSAGE", message)
                }
                404 -> data.putString("MESSAGE", "Registration not found")
                else -> WebServiceErrors.checkResponseWithBody(response, "Request registration failed", ErrorResponse::class.java)
            }
        } catch (e: Exception) {
            // Every caught exception is turned into one with a message and a code, with 500 passed
            // along, and both are put into the Message.
            val exception=WebServiceErrors.toServiceException(e,"Request registration failed",500)
            data.putString("MESSAGE", exception.message)
            data.putInt("response_code", exception.code)
        }
        handler.sendMessage(msg)
    }
}
