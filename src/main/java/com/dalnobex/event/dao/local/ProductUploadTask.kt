/*
 * Sends a filled product form to the server and, when the answer is accepted, writes the result
 * into local storage through ProductDownload.updateProduct. The run fills the event, edition,
 * registration and exhibitor ids into the form. It serializes the form with a Gson that uses
 * ProductDetailTypeAdapter for AddProductDetail and executes the call synchronously on the
 * runner's thread. Every outcome ends in one Handler message: "SUCCESS" on success, or msg.what
 * set to an error code together with "MESSAGE".
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import com.google.gson.GsonBuilder
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.dalnobex.event.utils.WebServiceErrors
import app.dao.remote.download.ProductDownload
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Uploads the product form and stores the server's answer locally.
 */
internal class ProductUploadTask(
    private val repository: ProductDao,
    private val handler: Handler,
    private val productForm: AddProductDetail,
    private val product: Product
) : Runnable {

    override fun run() {
        val msg: Message = handler.obtainMessage()
        val msgData = Bundle()
        msg.data = msgData
        try {
            val dataManager = repository.dataManager
            val settingsLoader = LoginDao(dataManager)
            val appPreferences = repository.appPreferences
            val editionPreferences = appPreferences.editionPreferences

            val appEditionId = editionPreferences.appEditionId
            // The ids must be set on productForm before serialization, because the type adapter
            // built below receives this same object.
            productForm.setEventId(editionPreferences.eventId)
            productForm.setEditionId(editionPreferences.editionId)

            val userDetail = settingsLoader.getUserDetail(appEditionId)
            productForm.setRegistrationId(userDetail.registrationId)
            productForm.setExhibitorId(userDetail.exhibitorId)

            val token = editionPreferences.token
            // excludeFieldsWithoutExposeAnnotation makes Gson skip any field not marked @Expose in
            // types it serializes reflectively.
            val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(AddProductDetail::class.java, ProductDetailTypeAdapter(productForm, product))
                .create()
            val retrofit = Retrofit.Builder()
                .baseUrl(ApiService2.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(ApiService2.buildClient())
                .build()
            val apiService = retrofit.create(ApiService::class.java)
            val call = apiService.updateExhibitorProduct(token, productForm)
            // execute() blocks until the server answers, so this runnable belongs on a background
            // thread, off the main thread.
            val response = call.execute()

            WebServiceErrors.checkResponse(response, "Failed to upload product")
            val serviceData = response.body()
            // A missing body and a false response flag both become a WebServiceException with code
            // 500. The server's message is used when present, otherwise "Response not found", so
            // errorMsg is never null at the !! operator.
            if (serviceData == null || !serviceData.response) {
                var errorMsg: String? = "Response not found"
                serviceData?.message
                    ?.also { errorMsg = it }
                throw WebServiceException(errorMsg!!, 500)
            } else {
                val productDownload = ProductDownload(
                    repository.dataManager
                )
                productDownload.updateProduct(appEditionId, productForm, product, serviceData)
                msgData.putBoolean("SUCCESS", true)
            }
        } catch (e: Exception) {
            // Every exception, including the one thrown above, is converted by
            // WebServiceErrors.toServiceException with a default text and 500, and the converted
            // code goes in msg.what.
            val exception: WebServiceException = WebServiceErrors.toServiceException(e, "Failed to upload product", 500)
            msg.what = exception.code
            msgData.putString("MESSAGE", exception.message)
        }
        handler.sendMessage(msg)
    }
}
