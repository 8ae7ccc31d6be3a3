/*
 * Loads the UI product categories for the active edition and sends them to the Handler in msg.obj
 * with "SUCCESS" true. Any failure instead sends "MESSAGE", plus "response_code" for a
 * WebServiceException.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ItemLookupTask(private val repository: LoginDao, private val uiHandler: Handler) : Runnable {

    override fun run() {
        val msg = uiHandler.obtainMessage()

        val bundle = Bundle()

        msg.data = bundle

        try {
            // The edition is read from the preferences at run time rather than passed in, so it
            // reflects the active edition when the task runs.
            val appEditionId = repository.appPreferenceManager.activeAppEditionId
            val prodCategories = repository.getUIProdCategories(appEditionId)
            // success
            msg.obj = prodCategories
            bundle.putBoolean("SUCCESS", true)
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
