/*
 * Refreshes app editions from the server, then loads the locally stored list and posts it to the
 * Handler as message.obj. The sync step is best-effort: a lost connection or any other failure
 * records MESSAGE and falls through to the local read. The exception is a 404 or fatal
 * WebServiceException, which posts the message at once with no list. The local read sets SUCCESS
 * and a MESSAGE of "No Events" or "Events available". If it throws, an empty list is posted and a
 * service code, if any, goes into message.what.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.auth.EventInfo
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import java.net.HttpURLConnection
import java.util.Collections

internal class EventListLoadTask constructor(
    private val dao: ExhibitionDao, private val handler: Handler
) : Runnable {

    override fun run() {

        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle
        try {
            if (!dao.dataManager.isNetworkConnected) {
                val errorMessage = dao.dataManager.getStringRes(R.string.no_internet)
                throw WebServiceException(errorMessage, 500)
            }
            dao.syncAppEditions()
        } catch (e: Exception) {
            bundle.putString("MESSAGE", e.message)
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
                if (HttpURLConnection.HTTP_NOT_FOUND == e.code || e.isFatal) {
                    //If exception in response is fatal, no need to query app editions
                    handler.sendMessage(message)
                    return
                }
            }
        }

        var appEditions: List<EventInfo>

        try {
            appEditions = dao.getAppEditions()
            bundle.putBoolean("SUCCESS", true)
            // The MESSAGE set here replaces any sync error written above, so a failed sync
            // followed by a good local read still reports success.
            bundle.putString("MESSAGE", if (appEditions.isEmpty())
                "No Events"
            else
                "Events available")
        } catch (e: Exception) {
            if (e is WebServiceException) {
                message.what = e.code
            }
            val serviceException = WebServiceErrors.toServiceException(e, "No Events",
                500)
            bundle.putString("MESSAGE", serviceException.message)
            appEditions = Collections.emptyList()
        }

        message.obj = appEditions
        handler.sendMessage(message)
    }
}
