/*
 * Fetches the job title list on a worker thread using the stored edition token. It maps each entry
 * to a MasterData, sorts the list with MasterValueCompare and posts one Message to the handler. On
 * success msg.obj holds the list and the bundle has SUCCESS true. On any exception msg.what gets
 * the code from WebServiceErrors.toServiceException and the bundle gets MESSAGE instead.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

internal class JobTitleListTask(private val manager: LookupManager, private val handler: Handler,
                                private val errorMessage: String) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()!!
        val bundle = Bundle()
        msg.data = bundle
        try {
            val authKey = manager.appPreferences.editionPreferences.token

            // The job_title cache file is used only when the manager holds a cache directory and
            // an interceptor.
            val response = manager.createApiService(cacheName = "job_title").getJobTitleList(authKey).execute()
            WebServiceErrors.checkResponse(response, errorMessage)
            val data = response.body()!!
            if (!data.response)
                throw WebServiceException(errorMessage, 500)
            else {
                val tempList = data.jobTitleList ?: listOf()
                // A null jobTitleId or name throws here inside the try, so it is reported like a
                // network failure.
                val dataList = tempList.mapTo(ArrayList<MasterData>()) { MasterData(it.jobTitleId!!, it.name!!, true) }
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
