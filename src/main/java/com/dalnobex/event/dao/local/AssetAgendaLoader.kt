/*
 * Reads a prebuilt agenda list from the app's bundled assets instead of the database or the
 * network, and posts it to the Handler. The element type comes from SessionListToken and is passed
 * with the AssetManager to AssetLoader.readJsonList. On success the list goes in msg.obj with
 * "SUCCESS" and "MESSAGE"; on any exception only a fixed failure MESSAGE is set before sending.
 */
package com.dalnobex.event.dao.local

import android.content.res.AssetManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.ui.agenda.AgendaDetails
import com.dalnobex.event.utils.AssetLoader
import java.lang.reflect.Type

internal class AssetAgendaLoader(
    private val dao: SessionDao,
    private val handler: Handler
) : Runnable {
    override fun run() {
        val msg: Message = handler.obtainMessage()
        val msgData = Bundle()
        msg.data = msgData
        try {
            val assets: AssetManager = dao.dataManager.assetManager
            var agendaList: MutableList<AgendaDetails>
            val sessionListType: Type = SessionListToken().type

            agendaList = AssetLoader.instance.readJsonList(assets, "", sessionListType)
            msg.obj = agendaList
            msgData.putBoolean("SUCCESS", true)
            msgData.putString("MESSAGE", "Success")
            handler.sendMessage(msg)
        } catch (e: Exception) {
            println("getAssetSessionItemList.e = $e")
            msgData.putString("MESSAGE", "Failed to fetch agenda list item")
            e.printStackTrace()
            handler.sendMessage(msg)
        }
    }
}
