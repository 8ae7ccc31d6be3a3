/*
 * Refreshes leads from the server when asked, or when none are stored for the selected edition. It
 * then reads them from the local table and groups them into sections by the chosen sort id. The
 * list goes in msg.obj and the sections go under "data" in the Bundle, with SUCCESS, MESSAGE and
 * response_code sent to the Handler.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.SparseArray
import app.dao.remote.download.LeadsDownload
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.model.leads.Lead
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

internal class SyncLeadsTask(private val repository: LeadDao, private val handler: Handler, private val refresh: Boolean, private val sortKey: Int) : Runnable {
	
	override fun run() {
		var webServiceException: WebServiceException? = null
		var error: Exception? = null
		var leads: MutableList<Lead> = mutableListOf()
		val msg: Message = handler.obtainMessage()
		val bundle = Bundle()
		msg.data = bundle
		// Stays 0 if reading the selected edition throws, and the local read then uses 0.
		var appEditionId = 0
		try {
			appEditionId = repository.appPreferences.selectedAppEditionId
			val queryStr = "SELECT COUNT(exl_ex_lead_id) FROM exhibitor_lead "+
					" WHERE app_edition_id = $appEditionId"

			val count = DatabaseUtils.longForQuery(repository.db, queryStr, null)
			// Offline, no download is tried even when refresh is set, and the stored leads are
			// used as they are.
			if (repository.dataManager.isNetworkConnected) {
				if (refresh || count <= 0) {
					val apiDownloadManager = ApiDownloadManager(repository.dataManager)
					apiDownloadManager.runTasks(LeadsDownload::class.java)
				}
			}
		} catch (e: Exception) {
			error = e
			bundle.putString("MESSAGE", e.message)
			if (e is WebServiceException) {
				// A fatal error skips the local data and only reports the response code
				if (e.isFatal)
					webServiceException = e
			}
		}
		if (webServiceException == null) {
			try {
			  leads = repository.getLeads(appEditionId, sortKey)
			  // Stored leads win over an earlier non-fatal error: MESSAGE becomes "Success" and no
			  // response_code is added.
			  if (leads.isNotEmpty()) {
          val sparseArray = when(sortKey) {
            R.id.sort_by_alphabet -> repository.createAlphabetSection(leads)
            R.id.sort_by_date -> repository.createDateSection(leads)
            R.id.sort_by_user -> repository.createUserSection(leads)
            else -> SparseArray<Parcelable>()
          }
          msg.obj = leads
          bundle.putSparseParcelableArray("data", sparseArray)
          bundle.putString("MESSAGE", "Success")
        } else {
            // With no leads, an earlier error is rethrown so its message, and its response code if
            // it was a service error, reach the receiver instead of an empty success.
            if (error != null) throw error
            msg.obj = leads
            bundle.putSparseParcelableArray("data", SparseArray<Parcelable>())
            bundle.putString("MESSAGE", "Success")
        }
				bundle.putBoolean("SUCCESS", true)
			} catch (e: Exception) {
				bundle.putString("MESSAGE", e.message);
				if (e is WebServiceException) {
					webServiceException = e
				}
			}
		}
		if (webServiceException != null) {
			bundle.putInt("response_code", webServiceException!!.responseCode)
		}
		handler.sendMessage(msg)
	}
}
