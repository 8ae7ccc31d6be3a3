/*
 * Takes the value getRegistrationId returns for the active app edition id and passes it, with that
 * id, to getEditUIProdCategories. The result is posted to the Handler as obj with SUCCESS. Any
 * exception instead leaves obj unset and puts MESSAGE, with response_code when it is a
 * WebServiceException.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler

import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ProfileLoadTask(private val dao: LoginDao, private val handler: Handler): Runnable {
    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle

        try {
            val registrationId = dao.appPreferenceManager.activeAppEditionId
            val lastModified = dao.getRegistrationId(registrationId)
            val contactDetail = dao.getEditUIProdCategories(lastModified, registrationId)
            message.obj = contactDetail
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            if (e is WebServiceException)
                bundle.putInt("response_code", e.responseCode)

            bundle.putString("MESSAGE", e.message)
        }
        handler.sendMessage(message)
    }
}
