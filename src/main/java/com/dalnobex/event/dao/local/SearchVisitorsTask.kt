/*
 * Runs a visitor search against the web service on a worker thread and posts one Message to the
 * Handler with the visitor list in obj. The request carries the search text plus the token,
 * edition id and event id from the stored edition preferences. The call is executed synchronously
 * and blocks, so this belongs on a worker thread.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.directory.search.SearchRequest
import com.dalnobex.event.utils.WebServiceErrors

internal class SearchVisitorsTask(private val dataManager: DirectoryDao, private val handler: Handler, private val searchText: String?) : Runnable {

    override fun run() {
        val errMsg = "Results not found"
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            val service = ApiService2.getInstance().createService(ApiService::class.java)

            val request = SearchRequest()
            val editionPreferences = dataManager.appPreferences.editionPreferences
            request.token = editionPreferences.token
            request.editionId = editionPreferences.editionId
            request.eventId = editionPreferences.eventId
            request.search = searchText

            val call = service.searchVisitors(request)
            val response = call.execute()

            WebServiceErrors.checkResponse(response, errMsg)

            val responseData = response.body()
            val visitors = responseData?.visitors
            msg.obj = visitors
            // A successful response without a visitors list is reported as SUCCESS false with the
            // not-found text.
            val success = visitors != null
            data.putBoolean("SUCCESS", success)
            data.putString("MESSAGE", if (success) "" else errMsg)

        } catch (e: Exception) {
            // On failure SUCCESS is never set, so a receiver reading it with Bundle.getBoolean
            // gets false.
            if (e is WebServiceException){
                data.putInt("response_code", e.code)
            }
            data.putString("MESSAGE", e.message)
        }

        handler.sendMessage(msg)
    }
}
