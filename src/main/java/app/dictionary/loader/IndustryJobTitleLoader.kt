/*
 * Fetches the job titles of one industry and reports them to a Handler in one Message, cached per
 * industry, for example as "industry_job_title_3". Besides the server's titles, a successful
 * result always holds one extra read-only "Others" entry with id 0. The list goes into obj with
 * SUCCESS in the Bundle; any exception instead sets what and MESSAGE.
 */
package app.dictionary.loader

import android.os.Bundle
import android.os.Handler
import app.master.model.MasterData
import app.master.model.MasterData.MasterValueCompare
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors
import java.util.Collections

class IndustryJobTitleLoader(
    private val repository: LookupManager,
    private val handler: Handler,
    private val industryId: Int,
    private val tag: String
) : Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val data = Bundle()
        message.data = data
        try {
            val token = repository.appPreferences.editionPreferences.token
            val response = repository
                .createApiService(cacheName = "industry_job_title_" + industryId)
                .getIndustryJobTitleList(token, industryId)
                .execute()
            WebServiceErrors.checkResponse(response, tag)
            val body = response.body()!!
            if (!body.response) throw WebServiceException(tag, 500)

            // "Others" is added before sorting, so it is sorted together with the titles
            val list = ArrayList<MasterData>()
            // With an empty or absent data list, the result is just this one entry; with two
            // titles from the server, it has three.
            list.add(MasterData(0, "Others", isReadOnly = true))
            body.data.orEmpty().mapTo(list) {
                MasterData(it.jobTitleId!!, it.name!!, isReadOnly = true)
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
