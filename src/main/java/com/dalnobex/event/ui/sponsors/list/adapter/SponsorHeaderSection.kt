/*
 * A sponsor category header that adds a badge image URL to SectionInfo and can be written to a
 * Parcel. writeToParcel and the private Parcel constructor must keep the same field order:
 * firstPosition, sectionedPosition, count, title, imageUrl.
 */
package com.dalnobex.event.ui.sponsors.list.adapter

import android.os.Parcel
import android.os.Parcelable
import com.dalnobex.event.helper.recyclerview.section.SectionInfo

/**
 * A sponsor category header: its title, the category badge image and its item count.
 */
class SponsorHeaderSection : SectionInfo, Parcelable {

    var imageUrl: String? = null

    /**
     * Unlike SpeakerSection, the count must be given; there is no two-argument form.
     */
    constructor(firstPosition: Int, title: String, count: Int) : super(firstPosition, title) {
        this.count = count
    }

    /**
     * Uses the no-argument super constructor, then reads the fields back in the order
     * writeToParcel wrote them.
     */
    private constructor(parcel: Parcel) : super() {
        firstPosition = parcel.readInt()
        sectionedPosition = parcel.readInt()
        count = parcel.readInt()
        title = parcel.readString()
        imageUrl = parcel.readString()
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
        dest.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SponsorHeaderSection> = object : Parcelable.Creator<SponsorHeaderSection> {
            override fun createFromParcel(parcel: Parcel) = SponsorHeaderSection(parcel)

            override fun newArray(size: Int): Array<SponsorHeaderSection?> = arrayOfNulls(size)
        }
    }
}
