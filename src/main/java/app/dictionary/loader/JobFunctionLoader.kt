/*
 * Fetches the job functions for one functionId and reports them to a Handler in one Message,
 * cached per id, for example as "job_function_4". Items become read-only MasterData sorted with
 * MasterValueCompare and go into obj with SUCCESS in the Bundle. Any exception instead sets what
 * and a MESSAGE entry.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import app.master.model.MasterData.MasterValueCompare
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

class JobFunctionLoader(
    private val repository: LookupManager,
    private val handler: Handler,
    private val functionId: Int,
    private val tag: String
) : Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val data = Bundle()
        message.data = data
        try {
            val token = repository.appPreferences.editionPreferences.token
            val response = repository
                .createApiService(cacheName = "job_function_" + functionId)
                .getJobFunctionList(functionId, token)
                .execute()
            WebServiceErrors.checkResponse(response, tag)
            val body = response.body()!!
            if (!body.response) throw WebServiceException(tag, 500)

            // A null result from getjobFunctionData() becomes an empty list, which is still
            // reported as success.
            val list = body.getjobFunctionData().orEmpty().map {
                MasterData(it.jobFunctionId!!, it.jobFunction!!, isReadOnly = true)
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
