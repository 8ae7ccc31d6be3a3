/*
 * Reads the user detail for the active app edition id from the LoginDao on a worker thread and
 * posts it to the Handler as obj with SUCCESS. On any error obj is left unset, and the Bundle gets
 * MESSAGE, plus response_code for web errors.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler

import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ProfileFetchTask(private val dao: LoginDao,private val handler: Handler): Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle

        try {
            val registrationId = dao.appPreferenceManager.activeAppEditionId
            val registrant = dao.getUserDetail(registrationId)
            message.obj = registrant
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            if (e is WebServiceException)
                bundle.putInt("response_code", e.responseCode)

            bundle.putString("MESSAGE", e.message)
        }
        handler.sendMessage(message)
    }
}
