/*
 * Logs in for one edition and reports to the UI through a Handler message. It stores the login
 * details first, then copies the token, email, edition and event ids and the login flags into the
 * edition preferences. "SUCCESS" is set only after all of those writes succeed.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import app.auth.LoginResponse
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.dao.remote.exception.WebServiceException

/**
 * Signs the user in and stores the session in the edition preferences.
 */
internal class LoginTask(
        private val repository: LoginDao, private val uiHandler: Handler,
        private val appEditionId: Int, private val loginRequest: ExhibitorRegistration
) : Runnable {

    override fun run() {
        val msg = uiHandler.obtainMessage()
        val bundle = Bundle()
        msg.data = bundle
        try {
            val loginResponse: LoginResponse = repository.login(appEditionId, loginRequest)
            // This runs before the null checks below, so a response without a token or
            // registration still leaves the saved login detail in place when the task fails.
            repository.saveUserLoginDetail(appEditionId, loginResponse)
            // sign in successful
            val appPrefs = repository.appPreferenceManager
            val editionPrefs = appPrefs.editionPreferences
            // A null token throws a NullPointerException, which the catch reports as "MESSAGE"
            // without "SUCCESS". Preference writes already made by then are kept.
            editionPrefs.token = loginResponse.token!!
            editionPrefs.putString("user_email_address", loginRequest.email)
            // This throws if either the registration or its editionId is null. The line below does
            // the same for eventId.
            editionPrefs.editionId = loginResponse.registration?.editionId!!
            editionPrefs.eventId = loginResponse.registration?.eventId!!
            editionPrefs.isUserLoggedIn = true
            editionPrefs.isGuestUser = false
            // reset notification value
            editionPrefs.notifyFromDate = null
            bundle.putBoolean("SUCCESS", true)
            bundle.putString("MESSAGE", "Logged in successfully")
        } catch (e: Exception) {
            if (e is WebServiceException) {
                bundle.putInt("response_code", e.code)
            }
            // error
            bundle.putString("MESSAGE", e.message)
        }
        uiHandler.sendMessage(msg)
    }
}
