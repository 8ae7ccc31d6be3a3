/*
 * Counts the session_tracks rows of one app edition and posts the count to the Handler in
 * msg.what, without SUCCESS or MESSAGE keys.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message

internal class CountSessionTracksTask(private val database: SessionDao, private val handler: Handler,
																			private val appEditionId: Int) : Runnable {
	
	override fun run() {
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		var count = 0
		try {
			val queryStr = "SELECT COUNT(session_track_id)" +
					" FROM session_tracks" +
					" WHERE app_edition_id = " + appEditionId
			count = DatabaseUtils.longForQuery(database.db, queryStr, null).toInt()
		} catch (exception: Exception) {}
		msg.what = count
		handler.sendMessage(msg)
	}
}
