/*
 * Looks up a scanned registration number on the server for the logged-in exhibitor and posts any
 * lead found, with its registration data, to the Handler. The request is built from the edition
 * preferences and the user's exhibitor record, then sent with a blocking execute() call. The
 * lead's product list is replaced by the exhibitor's full product list, with the lead's choices
 * marked as selected. Errors put the service response code in msg.what, not in a response_code
 * key.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.leads.LeadRequest
import com.dalnobex.event.dao.model.leads.LeadResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors

internal class FetchRegistrationTask(private val repository: LeadDao, private val handler: Handler,
																		 private val registrationNumber: Int) : Runnable {
	
	override fun run() {
		val msgStr = "Registration not found"
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		try {
			val appEditionId: Int = repository.appPreferences.selectedAppEditionId
			val editionPreferences = repository.appPreferences.editionPreferences;
			val token = editionPreferences.token
			val exhibitorRegistration = LoginDao(repository.dataManager).getUserDetail(appEditionId)
			
			val leadRequest = LeadRequest()
			leadRequest.token = token
			leadRequest.editionId = editionPreferences.editionId
			leadRequest.eventId = editionPreferences.eventId
			leadRequest.registrationId = registrationNumber
			leadRequest.exhibitorId = exhibitorRegistration.exhibitorId
			
			
			val response = ApiService2.getInstance().createService(ApiService::class.java)
					.getExhibitorLead(leadRequest).execute()
			WebServiceErrors.checkResponse(response, msgStr)
			val leadResponse: LeadResponse? = response.body()
			val lead = leadResponse?.lead
			val registrationData = leadResponse?.registrationData
			if (lead != null) {
				val products = lead.exhibitorProducts
				// Mark the exhibitor's products that the lead is interested in
				val settProd = repository.getExhibitorLeadProducts(appEditionId, 0, exhibitorRegistration.exhibitorId)
				// Example: exhibitor products 1, 2 and 3 and lead products 2 give a list of three
				// where only product 2 is selected; lead products missing from the exhibitor list
				// are dropped.
				products?.forEach {
          for (prod in settProd) {
            val prodItemId = it.productId
            if (prod.productId == prodItemId) {
              prod.selected = true
            }
          }
				}
				lead.exhibitorProducts = settProd
			}
      msg.obj = lead
			bundle.putParcelable("Registration_data", registrationData)
			// The lookup counts as found when either part came back, so registration data alone,
			// with a null msg.obj, still reports SUCCESS.
			val status = lead != null || registrationData != null
			bundle.putBoolean("SUCCESS", status)
			bundle.putString("MESSAGE", if (status) "Registration details found" else msgStr )
		} catch (e: Exception) {
			bundle.putString("MESSAGE", e.message)
			if (e is WebServiceException) {
				msg.what = e.responseCode
			}
		}
		handler.sendMessage(msg)
	}
}
