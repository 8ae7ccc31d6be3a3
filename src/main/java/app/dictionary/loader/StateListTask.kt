/*
 * Downloads the states for one stateId, maps them to MasterData and sorts them. It then posts one
 * Message to the handler: on success the list is in obj with SUCCESS true, and on failure the
 * error code is in what with MESSAGE in the bundle.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

internal class StateListTask(private val manager: LookupManager, private val handler: Handler,
                             private val stateId: Int, private val errorMessage: String) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()!!
        val bundle = Bundle()
        msg.data = bundle
        try {
            val authKey = manager.appPreferences.editionPreferences.token
            // The cache name includes the id, so stateId 7 uses the file state_7 and each id keeps
            // its own cached response.
            val call = manager.createApiService(cacheName = "state_$stateId").getStateList(authKey, stateId)
            val response = call.execute()
            WebServiceErrors.checkResponse(response, errorMessage)
            val data = response.body()!!
            if (!data.response)
                throw WebServiceException(errorMessage, 500)
            else {
                val tempList = data.stateList ?: listOf()

                // A missing stateList gives an empty list, which still counts as success. A null
                // stateId or state in any entry throws and is reported as an error.
                val dataList = tempList.map { MasterData(it.stateId!!, it.state!!, true) }
                Collections.sort(dataList, MasterData.MasterValueCompare())
                msg.obj = dataList
                bundle.putBoolean("SUCCESS", true)
            }
        } catch (e: Exception) {
            val ex = WebServiceErrors.toServiceException(e, errorMessage, 500)
            msg.what = ex.errorCode
            bundle.putString("MESSAGE", ex.message)
        }

        handler.sendMessage(msg)
    }
}
