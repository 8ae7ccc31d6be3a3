/*
 * Fetches one app edition through the DAO's getAppEdition, using the id given at construction, and
 * posts it to the Handler in message.obj. It sets SUCCESS on success, or MESSAGE plus a
 * response_code (0 for non-service exceptions) on failure.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class FetchWithCodeTask internal constructor(
    private val dao: ExhibitionDao, private val handler: Handler,
    private val appEditionId: Int
) : Runnable {

    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle
        try {
            message.obj = dao.getAppEdition(appEditionId)
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            var code = 0
            if (e is WebServiceException) {
                code = e.code
            }
            bundle.putString("MESSAGE", e.message)
            bundle.putInt("response_code", code)
        }

        handler.sendMessage(message)
    }
}
