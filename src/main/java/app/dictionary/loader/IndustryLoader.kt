/*
 * Fetches the industry list and reports it to a Handler as one Message under the cache name
 * "industry". Items become read-only MasterData sorted with MasterValueCompare, placed in obj with
 * SUCCESS set in the Bundle. Any exception instead becomes an error code in what and a MESSAGE
 * string.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import app.master.model.MasterData.MasterValueCompare
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

class IndustryLoader(
    private val repository: LookupManager,
    private val handler: Handler,
    private val tag: String
) : Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val data = Bundle()
        message.data = data
        try {
            val token = repository.appPreferences.editionPreferences.token
            val response = repository
                .createApiService(cacheName = "industry")
                .getIndustryList(token)
                .execute()
            WebServiceErrors.checkResponse(response, tag)
            val body = response.body()!!
            if (!body.response) throw WebServiceException(tag, 500)


            // An absent industryList gives an empty list reported as success, while a null id or
            // name on any item fails the whole load.
            val list = body.industryList.orEmpty().map {
                MasterData(it.industryId!!, it.name!!, isReadOnly = true)
            }
            Collections.sort(list, MasterValueCompare())
            message.obj = list
            data.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            val we = WebServiceErrors.toServiceException(e, tag, 500)
            message.what = we.code
            data.putString("MESSAGE", we.message)
        }
        handler.sendMessage(message)
    }
}
