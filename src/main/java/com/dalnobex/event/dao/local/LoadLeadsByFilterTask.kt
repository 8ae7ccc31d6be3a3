/*
 * Loads one lead's detail from LeadDao for the selected app edition and the user's exhibitor id.
 * It posts the detail in msg.obj with SUCCESS and MESSAGE, or an error MESSAGE and response_code,
 * to the Handler.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class LoadLeadsByFilterTask(private val repository: LeadDao, private val handler: Handler,
																		 private val leadId: Int) : Runnable {

	override fun run() {
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle

		try {
			// The constructor's leadId is passed on as the registration id.
			val registrationId = leadId
			val appEditionId: Int = repository.appPreferences.selectedAppEditionId
			val exhibitorId: Int = LoginDao(repository.dataManager).getUserExhibitorId(appEditionId)
			msg.obj  =  repository.getLeadDetail(appEditionId, registrationId, exhibitorId)
			bundle.putBoolean("SUCCESS", true)
			bundle.putString("MESSAGE", "Success")

		} catch (ex: Exception) {
			if (ex is WebServiceException) {
				bundle.putInt("response_code", (ex as WebServiceException).responseCode)
			}
			bundle.putString("MESSAGE", ex.message);
		}
		
		handler.sendMessage(msg)
	}
}
