/*
 * Deletes a lead first on the server and then from the local exhibitor_lead table. It posts
 * SUCCESS, or an error MESSAGE plus response_code for service errors, to the Handler.
 */
package com.dalnobex.event.dao.local

import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.model.leads.Lead
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class DeleteLeadTask(private val repository: LeadDao, private val handler: Handler,
															private val lead: Lead) : Runnable {
	
	override fun run() {
		
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		// If the remote call throws, the local row is left in place.
		try {
			// Delete from remote
			repository.postDeleteExhibitorLeads(lead)
			
			// Delete local
			val count: Int =  repository.db.delete("exhibitor_lead",
					"exl_ex_lead_id = " + lead.exhibitorLeadId, null)
			// Zero deleted rows is turned into an error, so the receiver gets MESSAGE "Failed to
			// delete leads" instead of success.
			if (count > 0) {
				bundle.putBoolean("SUCCESS", true)
			} else {
				throw SQLiteException("Failed to delete leads")
			}
			
		} catch (exception: Exception) {
			if (exception is WebServiceException) {
				bundle.putInt("response_code", (exception as WebServiceException).responseCode)
			}
			bundle.putString("MESSAGE", exception.message);
			exception.printStackTrace()
			
		}
		
		handler.sendMessage(msg)
	}
}
