/*
 * Fetches the salutation list on a worker thread, maps each entry to MasterData and reports the
 * outcome to the handler in a single Message. Unlike the job title, seniority and state tasks, it
 * does not sort, so entries keep the server's order.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors

class SalutationListTask(private val manager: LookupManager, private val handler: Handler) : Runnable {

    /**
     * Public and mutable, so a caller can change the text before the task runs. It is passed both
     * to the response check and as the fallback exception message.
     */
    var errorMessage = "Failed to download salutation list"

    override fun run() {
        val msg = handler.obtainMessage()!!
        val bundle = Bundle()
        msg.data = bundle
        try {
            val authKey = manager.appPreferences.editionPreferences.token
            val service = manager.createApiService(cacheName = "salutation")
            val call = service.getSalutationList(authKey)

            val response = call.execute()
            WebServiceErrors.checkResponse(response, errorMessage)
            val data = response.body()!!
            // Here response is nullable. A null value throws at !! and, like any exception in the
            // try, ends as a MESSAGE error with msg.what set.
            if (!data.response!!)
                throw WebServiceException(errorMessage, 500)
            else {
                val tempList = data.salutationList ?: listOf()

                val dataList = tempList.map { MasterData(it.salutationId!!, it.salutation!!, true) }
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
