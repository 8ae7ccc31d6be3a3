/*
 * Fetches the business activities for one activityId and reports them to a Handler in one Message.
 * The cache name carries the id, so each id keeps its own cache entry, for example "activities_7".
 * The loaded objects are passed on unmapped and unsorted, after marking those already present in
 * selectedItems. Any exception becomes an error code in what and a MESSAGE entry in the Bundle.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.BusinessActivityResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors

class BusinessActivityLoader(
    private val repository: LookupManager,
    private val handler: Handler,
    private val activityId: Int,
    private val tag: String,
    private val selectedItems : List<BusinessActivityResponse.BusinessActivity>?
) : Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val data = Bundle()
        message.data = data
        try {
            val token = repository.appPreferences.editionPreferences.token
            val response = repository
                .createApiService(cacheName = "activities_" + activityId)
                .getBusinessActivities(token, activityId)
                .execute()
            WebServiceErrors.checkResponse(response, tag)
            val body = response.body()!!
            if (!body.response) throw WebServiceException(tag, 500)

            val list = body.businessActivities.orEmpty()
            // Flag every loaded activity that is already among the selected ones
            if (selectedItems?.isNotEmpty() == true){
                list.forEach { activityModel ->
                    selectedItems.forEach {
                        if (it.businessActivityId == activityModel.businessActivityId){
                            activityModel.isLoaded = true
                        }
                    }
                }
            }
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
