/*
 * Toggles a lecture in the user's agenda through a TracksRequest on the calling thread and reports
 * back through the given Handler. The request's result goes in msg.obj, while the Bundle carries
 * SUCCESS, MESSAGE and response_code. On failure SUCCESS is never put, so receivers find that key
 * absent.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.dao.remote.download.TracksRequest
import com.dalnobex.event.dao.remote.exception.WebServiceException
import java.net.HttpURLConnection

internal class AgendaToggleTask(private val database: SessionDao, private val handler: Handler, private val `in`: Int, private val lectureId: Int) : Runnable {

  override fun run() {
	val msg: Message = handler.obtainMessage()
	val bundle = Bundle()
	msg.data = bundle

	var info: String
	// Any value of `in` other than 1, such as 0 or 2, is reported as a removal.
	info = if (`in` == 1) {
      "Lecture added to your agenda"
    } else {
      "Lecture removed from your agenda"
    }
	try {
	  if (lectureId <= 0) {
		throw WebServiceException("In-valid Lecture ID", HttpURLConnection.HTTP_INTERNAL_ERROR);
	  }
	  val request : TracksRequest = TracksRequest(database.dataManager)
	  msg.obj = request.updateAgenda(lectureId, `in`)
	  bundle.putBoolean("SUCCESS", true)
	  bundle.putString("MESSAGE", info)
	  bundle.putInt("response_code", 201)
	} catch (ex: Exception) {
	  bundle.putString("MESSAGE", ex.message);
	  if (ex is WebServiceException) {
		bundle.putInt("response_code", (ex as WebServiceException).responseCode)
	  }
	}

	handler.sendMessage(msg)
  }
}
