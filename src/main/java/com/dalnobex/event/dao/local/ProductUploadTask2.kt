/*
 * Uploads a new exhibitor product, records it locally and reports the outcome to the Handler. It
 * first fills the product's exhibitor, registration, event and edition ids from the logged-in user
 * and the edition preferences, and Base64-encodes each image file. It then posts the product with
 * the preference token through the API service and, on an accepted response, passes the result to
 * ProductDownload.addNewProduct. Any failure along the way is converted by
 * WebServiceErrors.toServiceException into a response_code and MESSAGE.
 */
package com.dalnobex.event.dao.local

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import app.dao.remote.download.ProductDownload
import com.dalnobex.event.dao.api.ApiService
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.remote.exception.WebServiceException
import com.dalnobex.event.ui.product.create.AddProductDetail
import com.dalnobex.event.utils.WebServiceErrors
import java.io.ByteArrayOutputStream

internal class ProductUploadTask2 constructor(
    private val dao: ProductDao, private val handler: Handler,
    private val product: AddProductDetail
) : Runnable {

    @Suppress("DEPRECATION")
    override fun run() {
        val message = handler.obtainMessage()
        var serviceException: WebServiceException
        val bundle = Bundle()
        message.data = bundle

        try {
            val appEditionId = dao.appPreferences.selectedAppEditionId
            val preferences = dao.appPreferences.editionPreferences
            //Update exhibitor info for product
            val exhibitor = LoginDao(
                dao.dataManager
            )
                .getUserDetail(appEditionId)
            // The ids must be set before the upload, because the product object itself is sent as
            // the request body.
            product.exhibitorId = exhibitor.exhibitorId
            product.registrationId = exhibitor.registrationId
            product.eventId = preferences.eventId
            product.editionId = preferences.editionId

            //Encode product images as Base64
            val images = product.images
            if (null != images) {
                for (image in images) {
                    val imagePath = image.path
                    if (null != imagePath) {
                        val uri = Uri.parse(imagePath)
                        // A path that cannot be decoded aborts the whole upload rather than
                        // skipping that image.
                        val bitmap = BitmapFactory.decodeFile(uri.path) ?:
                        throw Exception("Failed to convert into Base64")
                        val bos = ByteArrayOutputStream()
                        // Each image is re-encoded as JPEG at quality 100, whatever its original
                        // format, before Base64 encoding.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
                        val bbytes = bos.toByteArray()
                        image.base64 = Base64.encodeToString(bbytes, Base64.DEFAULT)
                    }
                }
            }
            val token = preferences.token
            val response = ApiService2.getInstance().createService(ApiService::class.java)
            .postExhibitorProduct(token, product)
                .execute()

            WebServiceErrors.checkResponse(response, "Failed to upload product")

            val uploadResponse = response.body()

            // Both a missing body and a body whose response flag is false count as failure; the
            // server's message is used when it is present.
            if (null == uploadResponse || !uploadResponse.response) {
                val errorMessage = if (null == uploadResponse)
                    "Response not found"
                else
                    uploadResponse.message ?: "Response not found"
                throw WebServiceException(errorMessage, 500)
            }

            // The local copy is added only after the server has accepted the product, using the
            // same product object with the ids filled in above.
            ProductDownload(
                dao.dataManager
            )
                .addNewProduct(appEditionId, product, uploadResponse)

            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            serviceException = WebServiceErrors.toServiceException(e,
                "Failed to upload product", 500)
            bundle.putInt("response_code", serviceException.code)
            bundle.putString("MESSAGE", serviceException.message)
        }

        handler.sendMessage(message)
    }
}
