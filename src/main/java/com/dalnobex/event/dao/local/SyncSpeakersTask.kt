/*
 * Downloads speakers and sessions when asked, or when the selected edition has no stored speakers.
 * It then reads the speakers for a course session and groups them by the chosen sort id. The list
 * goes in msg.obj and the sections go under "data", with SUCCESS, MESSAGE and response_code in the
 * Bundle sent to the Handler.
 */
package com.dalnobex.event.dao.local

import android.database.DatabaseUtils
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.SparseArray
import app.dao.remote.download.SessionDownload
import app.dao.remote.download.SpeakerDownload
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.iadc102019.R

internal class SyncSpeakersTask(private val repository: SpeakerDao, private val refresh: Boolean,private val handler: Handler, private val courseSessionId: Int, private val type: Int) : Runnable {
	
	override fun run() {
		
		// Message.obtain() gives a message with no target yet; handler.sendMessage sets it when
		// posting.
		val msg: Message = Message.obtain()
		val bundle = Bundle()
		msg.data = bundle
		
		var error: Exception? =   null
		var appEditionId : Int = 0
		try {
			
			appEditionId = repository.appPreferences.selectedAppEditionId
			val queryStr = "SELECT COUNT(sp_speaker_id) FROM speaker  WHERE sp_app_edition_id = $appEditionId"
			val count = DatabaseUtils.longForQuery(repository.db, queryStr, null).toInt()
			if (repository.dataManager.isNetworkConnected) {
				if (refresh || count <= 0) {
					val apiDownloadManager = ApiDownloadManager(repository.dataManager)
					apiDownloadManager.runTasks(SpeakerDownload::class.java, SessionDownload::class.java)
				}
			}
		} catch (e: Exception) {
			error =   e
			bundle.putString("MESSAGE",   e.message)
			if (e is WebServiceException) {
				// The response code is set here for any service error, so it is still present when
				// a non-fatal error is followed by a successful local read.
				bundle.putInt("response_code", (e as WebServiceException).responseCode)
				if ((e as WebServiceException).isFatal) {
					// A fatal service error posts only the error and stops before any local read.
					handler.sendMessage(msg)
					return
				}
			}
		}
		
		try {
			val arrayList = repository.getSpeakersOnBasisOfSessionCourseID(courseSessionId, appEditionId)
			if (arrayList.isNotEmpty()) {
				val sparseArray =   when (type) {
					R.id.sort_by_alphabet -> {
						repository.createSectionByAlphabet(arrayList)
					}
					R.id.sort_by_country -> {
						repository.createSectionByCountry(arrayList)
					}
					R.id.sort_by_item_id -> {
						repository.createSectionByItemID(arrayList)
					}
					else -> {SparseArray<Parcelable>()}
				}
				
				msg.obj =   arrayList
				bundle.putSparseParcelableArray("data",   sparseArray)
				bundle.putString("MESSAGE",   "Speaker Detail Received successful")
			} else {
				// With no speakers, an earlier error is rethrown so the receiver gets its message;
				// otherwise an empty list counts as success.
				if (error==null)
				{
					msg.obj =   arrayList
					bundle.putSparseParcelableArray("data",   SparseArray<Parcelable>())
					bundle.putString("MESSAGE",   "Speaker Detail Received successful")
				} else
					throw error
			}
			bundle.putBoolean("SUCCESS",   true)
		} catch (ex: Exception) {
			bundle.putString("MESSAGE",   ex.message);
			if (ex is WebServiceException) {
				bundle.putInt("response_code", (ex as WebServiceException).responseCode)
			}
		}
		
		handler.sendMessage(msg)
		
		
	}
}
