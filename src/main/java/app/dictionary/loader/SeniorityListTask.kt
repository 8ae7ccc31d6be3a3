/*
 * Downloads the seniority levels with the stored token, turns each into a MasterData, sorts them
 * with MasterValueCompare and posts a single Message to the handler. On success msg.what is left
 * untouched, msg.obj holds the list and the bundle has SUCCESS true. If any step fails, msg.what
 * gets the error code and the bundle gets MESSAGE.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

internal class SeniorityListTask(private val manager: LookupManager, private val handler: Handler,
                                 private val errorMessage: String) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()!!
        val bundle = Bundle()
        msg.data = bundle
        try {
            val authKey = manager.appPreferences.editionPreferences.token
            // The response is cached under the seniority file only when the manager holds a cache
            // directory and an interceptor.
            val service = manager.createApiService(cacheName = "seniority")
            val call = service.getSeniorityList(authKey)

            val response = call.execute()
            WebServiceErrors.checkResponse(response, errorMessage)
            val data = response.body()!!
            // A body whose response flag is false is treated as a failure with code 500, even
            // after the response check has passed.
            if (!data.response)
                throw WebServiceException(errorMessage, 500)
            else {
                val tempList = data.seniorityLevelList ?: listOf()

                val dataList = tempList.map { MasterData(it.seniorityLevelId!!, it.seniorityLevel!!, true) }
                Collections.sort(dataList, MasterData.MasterValueCompare())
                msg.obj = dataList
                bundle.putBoolean("SUCCESS", true)
            }
        } catch (e: Exception) {
            val ex = WebServiceErrors.toServiceException(e, errorMessage, 500)
            msg.what = ex.errorCode
            bundle.putString("MESSAGE", ex.message)
        }

        // This line is reached after both the success and the failure path, so each run that gets
        // past building the message sends it once.
        handler.sendMessage(msg)
    }
}
