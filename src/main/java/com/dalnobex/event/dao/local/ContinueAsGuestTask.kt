/*
 * Signs in as a guest for an event code and stores the returned token, edition id and event id in
 * the edition preferences, marking the user as a guest who is not logged in. The outcome is posted
 * to the Handler as SUCCESS and MESSAGE in the Bundle.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ContinueAsGuestTask(private val guestRepository: LoginDao, private val handler: Handler, private val eventCode: Int) : Runnable {

  override fun run() {
	val msg: Message = handler.obtainMessage()
	val bundle = Bundle()
	msg.data = bundle
	try {

	  val respData = guestRepository.authenticateGuest(eventCode)

	  val appPref = guestRepository.appPreferenceManager
	  val editionPreferences = appPref.editionPreferences

	  // Each !! throws on a null field, and the catch then reports that error; preference fields
	  // written before the throw stay written.
	  editionPreferences.token = respData.token!!
	  editionPreferences.editionId = respData.appEdition!!.editionId!!
	  editionPreferences.eventId = respData.appEdition!!.eventId!!
	  editionPreferences.isGuestUser = true
	  editionPreferences.isUserLoggedIn = false
	  editionPreferences.notifyFromDate = null
	  bundle.putBoolean("SUCCESS", true)
	  bundle.putString("MESSAGE", "Continue as guest");

	} catch (ex: Exception) {
	  if (ex is WebServiceException) {
		bundle.putInt("response_code", (ex as WebServiceException).responseCode)
	  }
	  bundle.putString("MESSAGE", ex.message);

	}

	handler.sendMessage(msg)

  }
}
