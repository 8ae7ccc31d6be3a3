/*
 * Looks up the visitor info for receiverId and sends it in msg.obj. "SUCCESS" is set only when a
 * record was found.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.model.message.VisitorInfo

internal class VisitorInfoLoadTask(private val dao: DirectoryDao, private val uiHandler: Handler, private val receiverId: Int) : Runnable {

    override fun run() {
            val msg = uiHandler.obtainMessage()
            val bundle = Bundle()
            msg.data = bundle
            try {
                val info: VisitorInfo? = dao.getVisitorInfo(receiverId)
                // success load
                msg.obj = info
                bundle.putBoolean("SUCCESS", info != null)
                bundle.putString("MESSAGE", if(info != null) "Visitor info found" else "Visitor info not found")
            } catch (e: Exception) {
                // error
                bundle.putString("MESSAGE", "Visitor info not found")
            }
            uiHandler.sendMessage(msg)
        }
    }
