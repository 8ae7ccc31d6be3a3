/*
 * Reads the sessions of a speaker for the selected app edition and posts the list to the Handler
 * in msg.obj with SUCCESS and MESSAGE.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message

internal class LoadSessionTask(private val repository: SpeakerDao, private val handler: Handler, private val speakerId: Int) : Runnable {
	
	override fun run() {
		
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data =   bundle
		try {
			val appEditionId: Int = repository.appPreferences.selectedAppEditionId
			msg.obj =   repository.getSessionsBySpeakerId(appEditionId, speakerId)
			bundle.putString("MESSAGE", "Success")
			bundle.putBoolean("SUCCESS", true)
		} catch (ex: Exception) {
			// Any failure reports this fixed text instead of the exception's message.
			bundle.putString("MESSAGE", "Session details not found");
		}
		
		handler.sendMessage(msg)
		
	}
}
