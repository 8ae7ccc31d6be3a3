/*
 * Fetches the age-group list and reports the outcome to a Handler as a single Message. run() reads
 * the stored token, calls the service, checks the reply and maps each item to a read-only
 * MasterData sorted with MasterValueCompare. That list goes into obj, with SUCCESS set in the data
 * Bundle. Any exception instead puts an error code in what and a MESSAGE string in the Bundle.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import app.master.model.MasterData.MasterValueCompare
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

class AgeGroupLoader(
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
                .createApiService(cacheName = "age_group")
                .getAgeGroupList(token)
                .execute()
            WebServiceErrors.checkResponse(response, tag)
            val body = response.body()!!
            if (!body.response) throw WebServiceException(tag, 500)

            val list = body.data.orEmpty().map {
                // A null id or name throws here, and the catch below turns it into an error, so
                // one bad item fails the whole list.
                MasterData(it.ageGroupId!!, it.ageGroup!!, isReadOnly = true)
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
