/*
 * Wraps a Handler so that one Message, carrying an empty Bundle as its data, is obtained at
 * construction and later posted by send(). A null handler throws NullPointerException at once,
 * before any message exists.
 */
package com.dalnobex.event.helper

import android.os.Bundle
import android.os.Handler
import android.os.Message

class MessageSender(private val handler: Handler?) : Runnable {

    private var message: Message? = null
    private var bundle: Bundle? = null

    init {
        initMessage()
    }

    private fun initMessage(){
        if (handler == null) {
            throw NullPointerException("Handler not found")
        }

        message = handler.obtainMessage()
        bundle = Bundle()
        message!!.data = bundle
    }

    override fun run() {
    }

    fun send() {
        if (handler == null) {
            throw NullPointerException("Handler not found")
        }

        handler.sendMessage(this.message)
    }
}
