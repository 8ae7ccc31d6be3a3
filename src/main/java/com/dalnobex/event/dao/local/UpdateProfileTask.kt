/*
 * Validates a registrant's edited profile, sends it to the profile-update endpoint and mirrors the
 * change into local storage, reporting through a single Handler Message. run checks the profile
 * first and stops before any network call if a rule fails. Otherwise it fills in the registration,
 * event and edition ids from the logged-in user and edition preferences, posts the request with a
 * token header, and then updates the local profile copy. On failure msg.what carries a code, which
 * for validation errors is the id of the form field to flag.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.event.profile.EntityProfileRequest
import app.event.profile.Registrant
import com.google.gson.GsonBuilder
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.remote.ProfileDownload
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.EmailValidator
import com.dalnobex.event.utils.WebServiceErrors
import com.dalnobex.iadc102019.R
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UpdateProfileTask(private val dataSource: LoginDao, private val handler: Handler, private val profile: Registrant) : Runnable {

    /**
     * Throws a WebServiceException whose code is the view id of the first failing field, checked
     * in the order email, location, job details.
     */
    @Throws(WebServiceException::class)
    private fun validateProfile(profile: Registrant) {
        when {
            profile.email.isNullOrEmpty() || !EmailValidator.getInstance().validate(profile.email) -> {
                val errMsg = dataSource.dataManager.getStringRes(R.string.err_msg_field_required)
                throw WebServiceException(errMsg, R.id.edit_email)
            }
        }

        when {
            (profile.country?.countryId
                    ?: 0) > 0 -> {
                // State and city are required only once a country with a positive id is chosen, so
                // a missing country skips both checks.
                when {
                    (profile.state?.stateId
                            ?: 0) <= 0 -> throw WebServiceException("Select a state", R.id.edit_state)
                    (profile.city?.cityId
                            ?: 0) <= 0 -> throw WebServiceException("Select a city", R.id.edit_city)
                }
            }
        }

        when {
            (profile.industry?.industryId ?: 0) > 0 -> {

                // Job details are checked only when an industry is chosen. Job function comes
                // first, then an Other or Others title (in any case) needs free text, and only for
                // other titles must the job title id be positive.
                when {
                    (profile.jobFunction?.jobFunctionId
                            ?: 0) <= 0 -> {
                        val errMsg = dataSource.dataManager.getStringRes(R.string.err_msg_field_required)
                        throw WebServiceException(errMsg, R.id.edit_job_function)
                    }
                    // An "Other" job title needs a free-text title instead of a job title id
                    (profile.jobTitle?.name ?: "").equals("Other", true) || profile.jobTitle?.name.equals("Others", true) -> {
                        // Fails when otherTitle is null or empty.
                        if ((profile.otherTitle?.isNullOrEmpty()) == null || profile.otherTitle?.isNullOrEmpty() == true) {
                            val errMsg = dataSource.dataManager.getStringRes(R.string.err_msg_field_required)
                            throw WebServiceException(errMsg, R.id.edit_other_title)
                        }
                    }
                    (profile.jobTitle?.jobTitleId ?: 0) <= 0 -> {
                        val errMsg = dataSource.dataManager.getStringRes(R.string.err_msg_field_required)
                        throw WebServiceException(errMsg, R.id.edit_job_title)
                    }
                }
            }
        }
    }

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            try {
                validateProfile(profile)
            } catch (e: WebServiceException) {
                msg.what = e.code
                data.putString("MESSAGE", e.message)
                handler.sendMessage(msg)
                // Returning here keeps the Message from being sent a second time and skips the
                // server call.
                return
            }

            val preferenceManager = dataSource.dataManager.appPreferenceManager
            val prefs = preferenceManager.editionPreferences

            val editionId = preferenceManager.selectedAppEditionId
            val registration = dataSource.getUserDetail(editionId)
            profile.registrationId = registration.registrationId
            profile.eventId = prefs.eventId
            profile.editionId = prefs.editionId

            val headerToken = prefs.token
            // Only fields marked with Gson's Expose annotation are serialized, so this Retrofit
            // instance is built here instead of using the shared service factory.
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            val retrofit = Retrofit.Builder()
                    .baseUrl(ApiService2.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(ApiService2.buildClient())
                    .build()

            val request = EntityProfileRequest().updateFrom(profile)
            val service = retrofit.create(ApiService::class.java)

            val call = service.updateProfileRequest(headerToken, request)
            val response = call.execute()
            WebServiceErrors.checkResponse(response, "Failed to update profile")

            val responseData = response.body()
            // The local profile copy is updated only after checkResponse has passed.
            ProfileDownload(dataSource.dataManager).updateProfileDetail(editionId, profile)
            data.putBoolean("SUCCESS", true)

        } catch (e: Exception) {
            val exception = WebServiceErrors.toServiceException(e, "Failed to update profile", 500)
            msg.what = exception.code
            data.putString("MESSAGE", exception.message)
        }

        handler.sendMessage(msg)
    }

}
