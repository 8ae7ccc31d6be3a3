/*
 * Starts each lookup list download on its own new Thread and builds the Retrofit ApiService those
 * tasks call. Every fetch method hands a Runnable this manager, the caller's Handler, any filter
 * id and, except for salutations, an error text. The task reads the token from appPreferences,
 * calls createApiService with its own cache name and sends its result back through the Handler.
 * Nothing here waits for or cancels a thread, so results arrive in whatever order the requests
 * finish.
 */
package app.dictionary.loader

import android.os.Handler
import app.master.model.BusinessActivityResponse
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.api.ApiService2.OfflineCacheInterceptor
import com.dalnobex.event.helper.mvp.AppProvider
import java.io.File
import retrofit2.Retrofit

class LookupManager(dataManager: AppProvider, private var cacheInterceptor: OfflineCacheInterceptor? = null, private var cacheDir: File? = null) {

    /**
     * Builds a fresh Retrofit instance on every call, using the Gson converter and
     * ApiService2.BASE_URL. The defaults come from the constructor fields, so callers usually pass
     * only cacheName: for example, "seniority" gives the file cacheDir/seniority.
     */
    fun createApiService(cacheDir: File? = this.cacheDir, cacheInterceptor: OfflineCacheInterceptor? = this.cacheInterceptor, cacheName: String? = null): ApiService {
        val builder = Retrofit.Builder()
        builder.baseUrl(ApiService2.BASE_URL)
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())

        // Responses are cached in a per-list file only when a cache directory, interceptor and name are all given
        if (cacheDir != null && cacheInterceptor != null && (cacheName?.isNotEmpty() == true)) {
            // A null or empty cacheName makes the check above false, so caching is skipped and
            // Retrofit keeps its default client.
            val cacheFile = File(cacheDir, cacheName)

            val httpClient = ApiService2.buildCachedClient(cacheFile, cacheInterceptor)
            builder.client(httpClient)
        }

        val retrofit = builder.build()

        return retrofit.create(ApiService::class.java)
    }

    /**
     * Tasks read editionPreferences.token from this on their worker threads for each request.
     */
    val appPreferences = dataManager.appPreferenceManager

    fun fetchCityList(stateId: Int, handler: Handler) {
        Thread(CityLoader(this, handler, stateId, "Failed to download city list")).start()
    }

    fun fetchActivityList(activityLevel: Int, secondaryList: List<BusinessActivityResponse.BusinessActivity>?, handler: Handler) {
        Thread(BusinessActivityLoader(this, handler, activityLevel, "Failed to download activities", secondaryList)).start()
    }

    fun fetchAgeGroupList(handler: Handler) {
        Thread(AgeGroupLoader(this, handler, "Failed to download age group list")).start()
    }

    fun fetchJobTitlesByFunction(jobFunctionId: Int, handler: Handler) {
        Thread(IndustryJobTitleLoader(this, handler, jobFunctionId, "Failed to download job textTitle list")).start()
    }

    fun fetchCountryList(handler: Handler) {
        Thread(CountryLoader(this, handler, "Failed to download country list")).start()
    }

    fun fetchJobFunctionList(industryId: Int, handler: Handler) {
        Thread(JobFunctionLoader(this, handler, industryId, "Failed to download job function list")).start()
    }

    fun fetchEntityList(handler: Handler) {
        Thread(EntityLoader(this, handler, "Failed to download entity list")).start()
    }

    fun fetchStateList(stateId: Int, handler: Handler) {
        // The id is passed to StateListTask, which uses it both as the request filter and in its
        // cache name.
        Thread(StateListTask(this, handler, stateId, "Failed to download state list")).start()
    }

    fun fetchEntityTypeList(handler: Handler) {
        Thread(EntityTypeLoader(this, handler, "Failed to download entity type")).start()
    }

    fun fetchIndustryList(handler: Handler) {
        Thread(IndustryLoader(this, handler, "Failed to download industry list")).start()
    }

    fun fetchJobTitleList(handler: Handler) {
        Thread(JobTitleListTask(this, handler, "Failed to download job textTitle list")).start()
    }

    fun fetchSalutationList(handler: Handler) {
        // This is the only task created without an error text, because SalutationListTask supplies
        // its own.
        Thread(SalutationListTask(this, handler)).start()
    }

    fun fetchSeniorityList(handler: Handler) {
        Thread(SeniorityListTask(this, handler, "Failed to download seniority list")).start()
    }
}
