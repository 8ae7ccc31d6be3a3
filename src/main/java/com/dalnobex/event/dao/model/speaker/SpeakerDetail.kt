/*
 * Holds one speaker's profile, filled either by Gson from the JSON keys in the annotations or by
 * parseCursorDetail from a database row whose columns carry an sp_ prefix. It implements
 * Parcelable so it can pass between Android components. writeToParcel and the Parcel constructor
 * must keep the same field order, and each puts a flag byte before id and before favorite.
 * Country, the session and lecture lists and the two derived name fields are not written to the
 * parcel, so a copy rebuilt from one has them at their defaults.
 */
package com.dalnobex.event.dao.model.speaker

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.dao.model.session.LectureSpeaker
import com.dalnobex.event.dao.model.session.SessionSpeaker
import app.master.model.CountryResponse

class SpeakerDetail() : Parcelable {

    @SerializedName("speaker_id")
    @Expose
    var id: Int? = null

    @Expose
    @SerializedName("salutation")
    var salutation: String? = null

    @Expose
    @SerializedName("first_name")
    var speakerFirstName: String? = null

    @Expose
    @SerializedName("middle_name")
    var speakerMiddleName: String? = null

    @Expose
    @SerializedName("last_name")
    var speakerLastName: String? = null

    @Expose
    @SerializedName("title")
    var speakerTitle: String? = null

    @Expose
    @SerializedName("email")
    var speakerEmail: String? = null

    @Expose
    @SerializedName("entity")
    var entity: String? = null

    @Expose
    @SerializedName("bio")
    var speakerBio: String? = null

    @Expose
    @SerializedName("added")
    var speakerCreatedOn: String? = null

    @Expose
    @SerializedName("image")
    var speakerImage: String? = null

    @Expose
    @SerializedName("country")
    var country: CountryResponse.Countries? = null

    @Expose
    @SerializedName("favorite")
    private var favorite: Boolean? = null

    @Expose
    @SerializedName("sessions")
    var sessionSpeakers: List<SessionSpeaker>? = null

    @Expose
    @SerializedName("lectures")
    var speakerLectures: List<LectureSpeaker>? = null

    /**
     * Not annotated for Gson, so it stays "" until parseCursorDetail builds it from the name
     * parts.
     */
    var fullName: String = ""

    var fullNameWithSalutation: String = ""

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A change to either side must be
     * mirrored in the other, or every later field reads shifted bytes.
     */
    protected constructor(`in`: Parcel) : this() {

        // A zero flag byte means id was null and no int follows; any other flag means the next int
        // is the id.
        id = `in`.readByte().let { if (it.toInt() == 0) null else it.let {
            `in`.readInt()
        } }
        salutation = `in`.readString()
        speakerFirstName = `in`.readString()
        speakerMiddleName = `in`.readString()
        speakerLastName = `in`.readString()
        speakerTitle = `in`.readString()
        speakerEmail = `in`.readString()
        entity = `in`.readString()
        speakerBio = `in`.readString()
        speakerCreatedOn = `in`.readString()
        speakerImage = `in`.readString()
        // Flag 1 gives true and 2 gives false, matching the encoding in writeToParcel.
        favorite = `in`.readByte().let {if (it.toInt() == 0) null else it.let {
            it == 1.toByte()
        } }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // The flag byte lets a null Int survive the parcel, since writeInt cannot carry null.
        if (id == null) {
            dest.writeByte(0.toByte())
        } else {
            dest.writeByte(1.toByte())

            dest.writeInt(id!!)
        }
        dest.writeString(salutation)
        dest.writeString(speakerFirstName)
        dest.writeString(speakerMiddleName)
        dest.writeString(speakerLastName)
        dest.writeString(speakerTitle)
        dest.writeString(speakerEmail)
        dest.writeString(entity)
        dest.writeString(speakerBio)
        dest.writeString(speakerCreatedOn)
        dest.writeString(speakerImage)
        // 0 = null, 1 = true, 2 = false
        dest.writeByte(if (favorite == null) {
            0
        } else {
            if (favorite!!) 1 else 2
        }.toByte())
    }

    /**
     * Overwrites this object's fields from the cursor's current row and returns the same instance,
     * so the call can be chained after the constructor. A null cursor leaves every field
     * untouched. A missing non-country column makes getColumnIndexOrThrow throw
     * IllegalArgumentException.
     */
    fun parseCursorDetail(cursor: Cursor?): SpeakerDetail{
        if (cursor == null) return this

        this.id = cursor.getInt(cursor.getColumnIndexOrThrow("sp_speaker_id"))
        this.salutation = cursor.getString(cursor.getColumnIndexOrThrow("sp_salutation"))
        this.speakerFirstName = cursor.getString(cursor.getColumnIndexOrThrow("sp_first_name"))
        this.speakerMiddleName = cursor.getString(cursor.getColumnIndexOrThrow("sp_middle_name"))
        this.speakerLastName = cursor.getString(cursor.getColumnIndexOrThrow("sp_last_name"))
        this.speakerTitle = cursor.getString(cursor.getColumnIndexOrThrow("sp_title"))
        this.entity = cursor.getString(cursor.getColumnIndexOrThrow("sp_entity"))
        this.speakerBio = cursor.getString(cursor.getColumnIndexOrThrow("sp_bio"))
        this.speakerEmail = cursor.getString(cursor.getColumnIndexOrThrow("sp_email"))
        this.speakerImage = cursor.getString(cursor.getColumnIndexOrThrow("sp_img_url"))
        this.speakerCreatedOn = cursor.getString(cursor.getColumnIndexOrThrow("sp_created_on"))

        // Always replaces any earlier country with a fresh Countries. Its columns are looked up
        // with getColumnIndex, not the throwing variant.
        this.country = CountryResponse.Countries().also {
            it.countryId = cursor.getInt(cursor.getColumnIndex("sp_country_id"))
            it.country = cursor.getString(cursor.getColumnIndex("sp_country"))
            it.flagImage = cursor.getString(cursor.getColumnIndex("sp_country_flag_url"))
        }

        // An empty name adds no extra space, so "Ana", "", "Ruiz" gives "Ana Ruiz" and null, "",
        // "Ruiz" gives "Ruiz".
        StringBuilder().also {
            it.append(speakerFirstName ?: "")

            if (!TextUtils.isEmpty(speakerMiddleName))
                it.append(if (it.isEmpty()) "" else " ").append(speakerMiddleName)

            if (!TextUtils.isEmpty(speakerLastName))
                it.append(if (it.isEmpty()) "" else " ").append(speakerLastName)

            fullName = it.toString()
        }

        // Must run after fullName is built. With salutation "Dr" and fullName "Ana Ruiz" this
        // gives "Dr Ana Ruiz"; a null or empty salutation gives just fullName.
        fullNameWithSalutation = StringBuilder().also {
            it.append(if(salutation.isNullOrEmpty()) "" else "$salutation ")
                .append(fullName)
        }.toString()

        return this
    }

    override fun toString(): String {
       return "ID - $id, Name - $speakerFirstName, Email - $speakerEmail"
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SpeakerDetail> = object : Parcelable.Creator<SpeakerDetail> {
            override fun createFromParcel(`in`: Parcel): SpeakerDetail {
                return SpeakerDetail(`in`)
            }

            override fun newArray(size: Int): Array<SpeakerDetail?> {
                return arrayOfNulls(size)
            }
        }
    }
}
