/*
 * Runnable that fetches one speaker from SpeakerDao and posts a single Message to the handler. On
 * success, obj holds the result and the bundle has SUCCESS set to true. On an exception, obj is
 * left unset, SUCCESS is absent, and MESSAGE holds the exception text, which may be null.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message

/**
 * Loads one speaker's profile from the local speaker table.
 */
internal class LoadSpeakerDetailTask(private val repository: SpeakerDao, private val handler: Handler, private val speakerId: Int) : Runnable {

	override fun run() {

		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		try {
			msg.obj = repository.getSpeakerDetail(speakerId)
			bundle.putString("MESSAGE", "Success")
			bundle.putBoolean("SUCCESS", true)
		} catch (ex: Exception) {
			bundle.putString("MESSAGE", ex.message)
		}

		handler.sendMessage(msg)
	}
}
