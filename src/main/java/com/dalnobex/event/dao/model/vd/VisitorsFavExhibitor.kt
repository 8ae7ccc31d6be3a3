/*
 * Ties a visitor registration to an exhibitor and is filled by Gson from JSON, by
 * parseCursorDetail from a joined database row, or from a Parcel. The nested VisitorInfo is itself
 * Parcelable and travels inside the same parcel. During cursor parsing, it reads its own columns
 * from the same row. Parcel reads follow the write order field for field: id, registrationId,
 * exhibitorId, registration.
 */
package com.dalnobex.event.dao.model.vd

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

// A visitor who marked the exhibitor as a favourite.
class VisitorsFavExhibitor() : Parcelable {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("registration_id")
    var registrationId: Int? = null

    @Expose
    @SerializedName("exhibitor_id")
    var exhibitorId: Int? = null

    @Expose
    @SerializedName("registration")
    var registration: VisitorInfo? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        registrationId = parcel.readValue(Int::class.java.classLoader) as? Int
        exhibitorId = parcel.readValue(Int::class.java.classLoader) as? Int
        // readParcelable gives null when null was written, so a missing registration survives the
        // round trip.
        registration = parcel.readParcelable(VisitorInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(registrationId)
        parcel.writeValue(exhibitorId)
        parcel.writeParcelable(registration, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Reads a visitor_fav_exhibitor row joined with its visitor row.
    fun parseCursorDetail(cursor: Cursor): VisitorsFavExhibitor {
        // getColumnIndex yields -1 for a column the query left out, and reading -1 throws.
        id = cursor.getInt(cursor.getColumnIndex("v_fav_ex_web_id"))
        registrationId = cursor.getInt(cursor.getColumnIndex("v_fav_ex_reg_id"))
        exhibitorId = cursor.getInt(cursor.getColumnIndex("v_fav_ex_exhibitor_id"))
        // A fresh VisitorInfo reads from the current cursor position, so the cursor must not move
        // between these reads.
        registration = VisitorInfo().parseCursorDetail(cursor)
        return this
    }

    companion object CREATOR : Parcelable.Creator<VisitorsFavExhibitor> {
        override fun createFromParcel(parcel: Parcel): VisitorsFavExhibitor {
            return VisitorsFavExhibitor(parcel)
        }

        override fun newArray(size: Int): Array<VisitorsFavExhibitor?> {
            return arrayOfNulls(size)
        }
    }
}
