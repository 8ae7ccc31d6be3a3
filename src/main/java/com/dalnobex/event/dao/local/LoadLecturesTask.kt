/*
 * Reads a speaker's lectures for the selected app edition and posts the list to the Handler in
 * msg.obj with SUCCESS and MESSAGE.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message

internal class LoadLecturesTask(private val repository: SpeakerDao, private val handler: Handler, private val speakerId: Int) : Runnable {
	
	override fun run() {
		
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data =   bundle
		try {
			val appEditionId: Int = repository.appPreferences.selectedAppEditionId
			msg.obj =   repository.getSpeakerLectureList(appEditionId, speakerId)
			bundle.putString("MESSAGE", "Success")
			bundle.putBoolean("SUCCESS", true)
		} catch (ex: Exception) {
			// The exception's own message is dropped, so the receiver always gets this fixed text.
			bundle.putString("MESSAGE", "Lectures not found");
		}
		
		handler.sendMessage(msg)
		
	}
}
