/*
 * Loads the detail for the given speaker id and posts it to the Handler in msg.obj with SUCCESS,
 * or posts the exception's MESSAGE on failure.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message

internal class LoadSessionByIdTask(private val repository: SpeakerDao, private val handler: Handler, private val speakerId: Int) : Runnable {
	
	override fun run() {
		
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data =   bundle
		try {
			msg.obj =    repository.getSpeakerDetail(speakerId)
			bundle.putBoolean("SUCCESS",    true)
			// Each branch sends the message itself.
			handler.sendMessage(msg)
		} catch (exception: Exception) {
			bundle.putString("MESSAGE",    exception.message);
			handler.sendMessage(msg)
		}
		
	}
}
