/*
 * Saves a chat message offline on a worker thread, reports the outcome to a Handler, then tries to
 * sync pending messages with the server. The first Message is always sent, with SUCCESS and the
 * saved MessageRecord in obj when the local save worked. A second Message is sent only if the sync
 * throws.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class SaveMessageTask(private val dataManager: DirectoryDao, private val handler: Handler, private val conversationId: Int, private val message: MessageRecord) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            val messageId = dataManager.saveOfflineMessage(conversationId, message)
            // Any id of zero or above counts as saved, and the id is copied back onto the record
            // so the receiver sees it.
            if (messageId > -1) {
                message.msgId = messageId.toLong()
                msg.obj = message

                println("####messageId = $messageId")
                data.putBoolean("SUCCESS", true)
            } else {
                throw Exception("Failed to save message")
            }
        } catch (e: Exception) {
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(msg)

        // Sync runs whether or not the save above worked.
        try {
            dataManager.syncMessage(dataManager.appPreferences.editionPreferences)
        } catch (e: Exception) {
            val exceptionMsg = handler.obtainMessage()
            val exceptionMsgBundle = Bundle()
            exceptionMsg.data = exceptionMsgBundle

            // response_code is added only when the exception carries a server response code.
            if(e is WebServiceException){
                if (e.hasResponseCode){
                    exceptionMsgBundle.putInt("response_code", e.code)
                }
            }
            exceptionMsgBundle.putString("MESSAGE", e.message)
            handler.sendMessage(exceptionMsg)
        }
    }
}
