/*
 * Fetches the exhibitor lead products for the selected app edition and the user's exhibitor id and
 * posts the list to the Handler in msg.obj. Success sets only SUCCESS; failure sets MESSAGE, plus
 * response_code for service errors.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class LoadLeadsTask(private val repository: LeadDao, private val handler: Handler) : Runnable {
	
	override fun run() {
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		
		try {
			
			val appEditionId = repository.appPreferences.selectedAppEditionId
			val exhibitorId = LoginDao(repository.dataManager).getUserExhibitorId(appEditionId)
			msg.obj = repository.getExhibitorLeadProducts(appEditionId, 0, exhibitorId)
			bundle.putBoolean("SUCCESS", true)

		} catch (ex: Exception) {
			if (ex is WebServiceException) {
				bundle.putInt("response_code", (ex as WebServiceException).responseCode)
			}
			bundle.putString("MESSAGE", ex.message);
		}
		
		handler.sendMessage(msg)
	}
}
