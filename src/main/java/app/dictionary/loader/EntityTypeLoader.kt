/*
 * Fetches the entity types and reports them to a Handler as one Message. The token comes from the
 * edition preferences and the reply is cached as "entity_type". Items become read-only MasterData
 * sorted with MasterValueCompare, placed in obj with SUCCESS in the Bundle. Any failure instead
 * sets what and MESSAGE from the converted exception.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import app.master.model.MasterData.MasterValueCompare
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

class EntityTypeLoader(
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
                .createApiService(cacheName = "entity_type")
                .getEntityTypes(token)
                .execute()
            WebServiceErrors.checkResponse(response, tag)
            // If body() is null, the !! throws and the catch reports it like any other failure.
            val body = response.body()!!
            if (!body.response) throw WebServiceException(tag, 500)

            val list = body.data.orEmpty().map {
                MasterData(it.entityTypeId!!, it.entityType!!, isReadOnly = true)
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
