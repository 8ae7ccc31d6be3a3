package com.dalnobex.event.helper

import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.helper.mvp.ActivityView

/**
 * Reads a worker's reply (Bundle keys SUCCESS, MESSAGE, response_code) before receiveMessage's
 * override handles it; a fatal response code logs the user out of the attached view.
 */
open class MyHandlerImpl(private val view: ActivityView?) : Handler.Callback {

    var isSuccess = false
        private set
    var message: String? = null
        private set
    var responseCode = 0
        private set

    @JvmName("isSuccessCall")
    fun isSuccess() = isSuccess

    @JvmName("getMessageCall")
    fun getMessage() = message

    final override fun handleMessage(msg: Message): Boolean {
        val data = msg.data
        isSuccess = data.getBoolean("SUCCESS", false)
        message = data.getString("MESSAGE")
        responseCode = data.getInt("response_code", 0)
        if (WebServiceException.isFatalCode(responseCode)) view?.forceLogOut(message)
        receiveMessage(msg)
        return true
    }

    protected open fun receiveMessage(msg: Message) {}
}
