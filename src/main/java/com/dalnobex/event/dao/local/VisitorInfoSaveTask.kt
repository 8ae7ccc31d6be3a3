/*
 * Saves the given visitor info for an edition and sends one Handler message with "SUCCESS" true,
 * or with the exception text in "MESSAGE".
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.model.message.VisitorInfo

internal class VisitorInfoSaveTask(private val dao: DirectoryDao, private val uiHandler: Handler,
                                   private val appEditionId: Int, private val visitorInfo: VisitorInfo) : Runnable {

    override fun run() {
            val msg = uiHandler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle

            try {
                dao.saveVisitorInfo(appEditionId, visitorInfo)
                // success load
                bundle.putBoolean("SUCCESS", true)
            } catch (e: Exception) {
                // error
                bundle.putString("MESSAGE", e.message)
            }
            uiHandler.sendMessage(msg)
        }
    }
