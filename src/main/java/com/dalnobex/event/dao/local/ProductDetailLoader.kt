/*
 * Loads one product's detail for an edition on a worker thread and sends it to the handler. On
 * success the record goes in obj with SUCCESS and "Success". On failure the reply carries the
 * exception message and, for a WebServiceException, its response_code.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.dalnobex.event.dao.remote.exception.WebServiceException

internal class ProductDetailLoader(private val dao: ProductDao,
                                   private val productId: Int,
                                   private val editionId: Int,
                                   private val handler: Handler) : Runnable {
    override fun run() {
        val msg: Message
        val bundle: Bundle = Bundle()
        // The message comes from the global pool rather than handler.obtainMessage; sendMessage
        // sets this handler as its target.
        msg = Message.obtain()
        msg.data = bundle
        try {
            // The edition id is passed first and the product id second.
            msg.obj = dao.getProductDetail(editionId, productId)
            bundle.putString("MESSAGE", "Success")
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
