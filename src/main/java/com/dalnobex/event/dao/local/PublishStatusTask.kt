/*
 * Sends a new status for one exhibitor product to the web service, using the edition token. Once
 * the server answers true, it writes that status into prod_status of the local product row. The
 * handler always receives one message: SUCCESS when the local update changed a row, MESSAGE alone
 * when the server agreed but no local row matched, or otherwise a what code and MESSAGE from the
 * service exception that any failure is converted into.
 */
package com.dalnobex.event.dao.local

import android.content.ContentValues
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.product.ProductStatusResponse
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.utils.WebServiceErrors

/**
 * Our api to change the status of the product
 */

internal class PublishStatusTask
(private val dao: ProductDao, private val handler: Handler, private val productId: Int, private val status: Int) : Runnable {

    override fun run() {
        val msg = handler.obtainMessage()
        val data = Bundle()
        msg.data = data

        try {
            val apiService = ApiService2.getInstance().createService(ApiService::class.java!!)

            val wsCredentials = dao.appPreferences.editionPreferences.token
            val request = ProductStatusResponse()
            request.exhibitorProductId = productId
            request.status = status

            val response = apiService.postExhibitorProductChangeStatus(wsCredentials, request).execute()

            WebServiceErrors.checkResponse(response, "Failed to change status")

            val entity = response.body()
            // A null body or a null response flag throws and ends in the catch, the same way a
            // false answer does.
            val result = entity!!.response ?: throw NullPointerException()

            if (result) {

                val cv = ContentValues()
                cv.put("prod_status", status)
                val count = dao.db.update("product", cv, "prod_product_id = " + productId, null)
                Log.d("ProductDao", "####product update = $count")
                // update returns the number of rows changed, so zero means no local row has this
                // prod_product_id.
                if (count > 0) {
                    data.putBoolean("SUCCESS", true)
                } else {
                    // In this case what stays at the default from obtainMessage and SUCCESS is not
                    // set, even though the server already holds the new status.
                    data.putString("MESSAGE", "Failed to change status")
                }

            } else {
                throw WebServiceException("Failed to change status", 500)
            }

        } catch (e: Exception) {
            val ex = WebServiceErrors.toServiceException(e, "Failed to change status", 500)
            msg.what = ex.errorCode
            data.putString("MESSAGE", ex.message)
            e.printStackTrace()
        }

        handler.sendMessage(msg)
    }
}
