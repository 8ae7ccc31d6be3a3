/*
 * A section header for the speaker list that adds a flag image URL to SectionInfo and can be
 * written to a Parcel. writeToParcel and the private Parcel constructor must keep the same field
 * order: firstPosition, sectionedPosition, count, title, flagUrl. Any change to one must be made
 * to the other.
 */
package com.dalnobex.event.ui.speaker.list.adapter

import android.os.Parcel
import android.os.Parcelable
import com.dalnobex.event.helper.recyclerview.section.SectionInfo

/**
 * A speaker list header: a name initial, a country (with its flag) or a title, with its count.
 */
class SpeakerSection : SectionInfo, Parcelable {

    /**
     * Filled only for country headers; other sorts leave it null.
     */
    var flagUrl: String? = null

    @JvmOverloads
    constructor(firstPosition: Int, title: String, count: Int = 0) : super(firstPosition, title) {
        this.count = count
    }

    /**
     * Uses the no-argument super constructor, then reads the fields back in exactly the order
     * writeToParcel wrote them.
     */
    private constructor(parcel: Parcel) : super() {
        firstPosition = parcel.readInt()
        sectionedPosition = parcel.readInt()
        count = parcel.readInt()
        title = parcel.readString()
        flagUrl = parcel.readString()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(firstPosition)
        dest.writeInt(sectionedPosition)
        dest.writeInt(count)
        dest.writeString(title)
        dest.writeString(flagUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpeakerSection> = object : Parcelable.Creator<SpeakerSection> {
            override fun createFromParcel(parcel: Parcel) = SpeakerSection(parcel)

            override fun newArray(size: Int): Array<SpeakerSection?> = arrayOfNulls(size)
        }
    }
}
