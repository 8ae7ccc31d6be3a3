/*
 * Runs getProductListByExhibitorId with this loader's productId and editionId on a worker thread
 * and sends the result to the handler in obj with SUCCESS. On failure the reply carries the
 * exception message and, for a WebServiceException, its response_code.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ProductStatusLoader(private val dao: ProductDao,
                                   private val productId: Int,
                                   private val editionId: Int,
                                   private val handler: Handler) : Runnable {
    override fun run() {
        var bundle: Bundle = Bundle()
        var msg: Message = Message.obtain()
        msg.data = bundle
        try {
            // Success sets no MESSAGE key, unlike ProductDetailLoader, so receivers should check
            // SUCCESS rather than the text.
            msg.obj = dao.getProductListByExhibitorId(productId, editionId)
            bundle.putBoolean("SUCCESS", true)
        } catch (ex: Exception) {
            if (ex is WebServiceException) {
                bundle.putInt("response_code", ex.responseCode)
            }
            bundle.putString("MESSAGE", ex.message)
        }
        handler.sendMessage(msg)
    }

}
