/*
 * Runs on a worker thread and asks the web service to delete one exhibitor product, using the
 * edition token from preferences. When the server answers true, it removes the product's rows from
 * the local product and product_image tables. The handler always receives exactly one message:
 * either SUCCESS set to true, or a what code and MESSAGE text taken from the service exception
 * that every failure is converted into.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.product.ProductResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors

/**
 * Our api to call product delete
 */

internal class DeleteProductTask
(private val dao: ProductDao, private val handler: Handler, private val productId: Int) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            val apiService = ApiService2.getInstance().createService(ApiService::class.java!!)

            val wsCredentials = dao.appPreferences.editionPreferences.token

            val request = ProductResponse()
            request.exhibitorProductId = productId
            val response = apiService.deleteExhibitorProduct(wsCredentials, request).execute()

            WebServiceErrors.checkResponse(response, "Failed to delete product")

            val entity = response.body()
            // A null body or a null response flag throws here, so it ends in the catch just like a
            // false answer does.
            val result = entity!!.response ?: throw NullPointerException()

            // Local rows are deleted only after the server confirms, so a refused call leaves the
            // local copy in place.
            if (result) {
                dao.db.delete("product", "prod_product_id = " + productId, null)
                dao.db.delete("product_image", "pi_product_id = " + productId, null)
                data.putBoolean("SUCCESS", true)

            } else {
                throw WebServiceException("Failed to delete product", 500)
            }

        } catch (e: Exception) {
            // The WebServiceException thrown for a false answer is caught here too and passed
            // through toServiceException with the same fallback text and code.
            val ex = WebServiceErrors.toServiceException(e, "Failed to delete product", 500)
            msg.what = ex.errorCode
            data.putString("MESSAGE", ex.message)
            e.printStackTrace()
        }

        handler.sendMessage(msg)
    }
}
