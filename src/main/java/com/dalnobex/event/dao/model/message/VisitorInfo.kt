/*
 * Holds one visitor's registration, name, entity and job title details. It can be filled three
 * ways: from JSON through the Gson annotations, from a database row through parseCursorDetail, or
 * from a Parcel. The getters for fullName and userTitle derive display text from the stored
 * fields. Parceling writes and reads the same eight fields in the same order but leaves out
 * jobTitle, so a visitor rebuilt from a Parcel has a null jobTitle and userTitle falls back to
 * otherTitle.
 */
package com.dalnobex.event.dao.model.message

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import app.master.model.JobTitleResponse
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VisitorInfo() : Parcelable {

    @SerializedName("registration_id")
    @Expose
    var registrationId: Int? = null

    @SerializedName("first_name")
    @Expose
    var firstName: String? = null

    @SerializedName("middle_name")
    @Expose
    var middleName: String? = null

    @SerializedName("last_name")
    @Expose
    var lastName: String? = null

    var fullName: String? = null
    get() {
        // An assigned value wins. Otherwise the non-empty first, middle and last names are joined
        // with single spaces. For example, "Ann", null and "Lee" give "Ann Lee", and all-empty or
        // null parts give "Unknown".
        return field ?: run {
            StringBuilder().apply {
                if(firstName?.isNotEmpty() == true) append(firstName)
                if(middleName?.isNotEmpty() == true) { if(isNotEmpty()) append(" "); append(middleName) }
                if(lastName?.isNotEmpty() == true) { if(isNotEmpty()) append(" "); append(lastName) }
            }.toString().ifEmpty {
                "Unknown"
            }
        }
    }

    @SerializedName("entity_id")
    @Expose
    var entityId: Int? = null

    @SerializedName("entity_name")
    @Expose
    var entityName: String? = null

    @SerializedName("job_title_id")
    @Expose
    var jobTitleId: Int? = null

    @SerializedName("job_title")
    @Expose
    var jobTitle: JobTitleResponse.JobTitleData? = null

    val userTitle: String?
    get() {
        // A job title id above zero selects the job title's name. A missing, null or zero id uses
        // the free-text otherTitle instead.
        return if((jobTitle?.jobTitleId ?: 0) > 0) {
            jobTitle?.name
        } else {
            otherTitle
        }
    }

    @SerializedName("other_title")
    @Expose
    var otherTitle: String? = null


    /**
     * Reads must follow writeToParcel's order exactly. readValue restores a null Int as null
     * rather than zero.
     */
    constructor(parcel: Parcel) : this() {
        registrationId = parcel.readValue(Int::class.java.classLoader) as? Int
        firstName = parcel.readString()
        middleName = parcel.readString()
        lastName = parcel.readString()
        entityId = parcel.readValue(Int::class.java.classLoader) as? Int
        entityName = parcel.readString()
        jobTitleId = parcel.readValue(Int::class.java.classLoader) as? Int
        otherTitle = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used for the nullable Ints so that null survives the round trip.
        parcel.writeValue(registrationId)
        parcel.writeString(firstName)
        parcel.writeString(middleName)
        parcel.writeString(lastName)
        parcel.writeValue(entityId)
        parcel.writeString(entityName)
        parcel.writeValue(jobTitleId)
        parcel.writeString(otherTitle)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Overwrites this instance's fields from the cursor's current row and returns this. The cursor
     * must already sit on a row.
     */
    fun parseCursorDetail(cursor: Cursor?): VisitorInfo {
        if(cursor == null) {
            throw NullPointerException("Visitor info not found")
        }

        registrationId = cursor.getInt(cursor.getColumnIndex("v_reg_id"))
        firstName = cursor.getString(cursor.getColumnIndex("v_first_name"))
        middleName = cursor.getString(cursor.getColumnIndex("v_middle_name"))
        lastName = cursor.getString(cursor.getColumnIndex("v_last_name"))
        entityId = cursor.getInt(cursor.getColumnIndex("v_entity_id"))
        entityName = cursor.getString(cursor.getColumnIndex("v_entity_name"))
        jobTitleId  = cursor.getInt(cursor.getColumnIndex("v_job_title_id"))
        otherTitle = cursor.getString(cursor.getColumnIndex("v_other_title"))

        // Builds jobTitle from the row so that userTitle works for visitors loaded from the
        // database.
        jobTitle = JobTitleResponse.JobTitleData().also {
            it.jobTitleId = jobTitleId
            it.name = cursor.getString(cursor.getColumnIndex("v_job_title"))
        }
        return this
    }

    /**
     * Android looks up this CREATOR to rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<VisitorInfo> {
        override fun createFromParcel(parcel: Parcel): VisitorInfo {
            return VisitorInfo(parcel)
        }

        override fun newArray(size: Int): Array<VisitorInfo?> {
            return arrayOfNulls(size)
        }
    }
}
