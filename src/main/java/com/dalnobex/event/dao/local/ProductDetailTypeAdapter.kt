/*
 * Serializes an edited product as JSON with Gson, comparing it against the original Product passed
 * in. Ids and status are always written. Name, description and category are written only when they
 * differ from the original. New local images are embedded as Base64 JPEG, and original images with
 * status 0 are listed for deletion. Reading is not parsed; it returns the prepared
 * AddProductDetail.
 */
package com.dalnobex.event.dao.local

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.ui.product.create.AddProductDetail
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * newProductDetail supplies the images to upload; productDetail is the stored version used for
 * change detection and deleted images.
 */
class ProductDetailTypeAdapter(private val newProductDetail: AddProductDetail, private val productDetail: Product) : TypeAdapter<AddProductDetail>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter, detail: AddProductDetail) {
        out.beginObject() // {
        out.name("event_id").value(detail.event_id)
        out.name("edition_id").value(detail.edition_id)
        out.name("registration_id").value(detail.registration_id)
        out.name("exhibitor_id").value(detail.exhibitor_id)
        out.name("exhibitor_product_id").value(detail.exhibitor_product_id)
        out.name("status").value(detail.status)
        val name = detail.name
        // An unchanged name is left out. For example, "Lamp" against an original "Lamp" writes no
        // "name" key.
        if (name != productDetail.name) out.name("name").value(name)
        val description = detail.description
        if (description != productDetail.description) out.name("description").value(description)
        // Both category ids must be non-null, or a NullPointerException aborts the write
        // mid-object.
        val productCategoryId = detail.product_category_id!!
        if (productCategoryId != productDetail.productCategoryId!!) {
            out.name("product_category_id").value(productCategoryId.toLong())
        }
        // This array is always present and may be empty when every image path is remote.
        out.name("image_paths")
        out.beginArray() // [
        writeImages(out)
        out.endArray() // ]
        // The "deleted_images" key is omitted entirely when the list is empty.
        val deletedImages = collectDeletedImageIds()
        if (deletedImages.isNotEmpty()) {
            out.name("deleted_images")
            out.beginArray() // [
            for (imageId in deletedImages) {
                out.beginObject() // {
                out.name("product_image_id").value(imageId)
                out.endObject() // }
            }
            out.endArray() // ]
        }
        out.endObject() // }
    }

    /**
     * The reader is not consumed; the same newProductDetail instance is always returned.
     */
    override fun read(`in`: JsonReader): AddProductDetail {
        return newProductDetail
    }

    @Throws(IOException::class)
    private fun writeImages(out: JsonWriter) {
        // Images come from the constructor's newProductDetail, not from the detail argument of
        // write.
        val images = newProductDetail.images
        if (images != null) for (image in images) {
            // A null path becomes an empty string. That does not start with "http", so it goes on
            // to decoding.
            val path = image.path ?: ""
            // only local images are uploaded
            val append = !path.startsWith("http")
            if (append) {
                val uri = Uri.parse(path)
                // decodeFile returns null when the file cannot be decoded, and the !! below then
                // throws out of write.
                val bitmap = BitmapFactory.decodeFile(uri.path)
// converting Bitmap to base64 string
                val b = ByteArrayOutputStream()
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 100, b)
                val imageBytes = b.toByteArray()
                // Base64.DEFAULT inserts line breaks, which the JSON string carries as escaped
                // newlines.
                val encodedImage: String = Base64.encodeToString(imageBytes, Base64.DEFAULT)
                out.beginObject()
                out.name("img").value(encodedImage)
                out.endObject()
            }
        }
    }

    /**
     * Collects the productImageId of every original image whose status is 0. For example, statuses
     * [1, 0, 0] yield the last two ids.
     */
    private fun collectDeletedImageIds(): List<Int> {
        val ids: MutableList<Int> = ArrayList()
        val images = productDetail.images
        if (images != null) for (image in images) {
            if (image.status == 0) //delete
                ids.add(image.productImageId)
        }
        return ids
    }
}
