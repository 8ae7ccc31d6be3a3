/*
 * Product image record that arrives three ways: Gson fills it from JSON, parseCursorDetail fills
 * it from a product_image row, and a Parcel carries it between Android components. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so a new field has to
 * go in at the same place in both. status is neither exposed to JSON nor read from the cursor;
 * only the parcel carries it.
 */
package com.dalnobex.event.dao.model.product

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductImage() : Parcelable {

    @Expose
    @SerializedName("product_image_id")
    var productImageId: Int = 0

    @Expose
    @SerializedName("product_id")
    var productId: Int? = null

    @Expose
    @SerializedName("path")
    var path: String? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    /**
     * 0 marks an image the user removed while editing; it stays null otherwise.
     */
    var status: Int? = null

    /**
     * Nullable Ints use readValue to match writeValue, which keeps null apart from 0.
     */
    constructor(parcel: Parcel) : this() {
        productImageId = parcel.readInt()
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        path = parcel.readString()
        createdAt = parcel.readString()
        updatedAt = parcel.readString()
        status = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productImageId)
        parcel.writeValue(productId)
        parcel.writeString(path)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeValue(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Reads one row of the product_image table; pi_name holds the full image URL.
    fun parseCursorDetail(cursor: Cursor): ProductImage {
        // getColumnIndex returns -1 for a missing column and reading index -1 throws, so the query
        // must select every pi_ column; status is left as it was.
        productImageId = cursor.getInt(cursor.getColumnIndex("pi_product_image_id"))
        productId = cursor.getInt(cursor.getColumnIndex("pi_product_id"))
        path = cursor.getString(cursor.getColumnIndex("pi_name"))
        createdAt = cursor.getString(cursor.getColumnIndex("pi_created_at"))
        updatedAt = cursor.getString(cursor.getColumnIndex("pi_updated_at"))
        return this
    }

    /**
     * Named CREATOR because Android looks up a Parcelable's creator by that static field name.
     */
    companion object CREATOR : Parcelable.Creator<ProductImage> {
        override fun createFromParcel(parcel: Parcel): ProductImage {
            return ProductImage(parcel)
        }

        override fun newArray(size: Int): Array<ProductImage?> {
            return arrayOfNulls(size)
        }
    }
}
