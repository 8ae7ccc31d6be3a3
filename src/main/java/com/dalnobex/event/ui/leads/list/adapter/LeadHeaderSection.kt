/*
 * A lead list header that can be written to and rebuilt from a Parcel, carrying position,
 * sectioned position, count and title.
 */
package com.dalnobex.event.ui.leads.list.adapter

import android.os.Parcel
import android.os.Parcelable
import com.dalnobex.event.helper.recyclerview.section.SectionInfo

/**
 * A lead list header: a date, a name initial or a creator, with its item count.
 */
class LeadHeaderSection : SectionInfo, Parcelable {

    constructor(firstPosition: Int, title: String, count: Int) : super(firstPosition, title) {
        // The superclass constructor takes no count, so it is set here.
        this.count = count
    }

    /**
     * Reads in the order writeToParcel writes: first position, sectioned position, count, title,
     * so the two must change together. This order differs from ExhibitorSection's, so the two
     * parcel formats are not interchangeable.
     */
    private constructor(parcel: Parcel) : super() {
        firstPosition = parcel.readInt()
        sectionedPosition = parcel.readInt()
        count = parcel.readInt()
        title = parcel.readString()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(firstPosition)
        dest.writeInt(sectionedPosition)
        dest.writeInt(count)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadHeaderSection> = object : Parcelable.Creator<LeadHeaderSection> {
            override fun createFromParcel(parcel: Parcel) = LeadHeaderSection(parcel)

            override fun newArray(size: Int): Array<LeadHeaderSection?> = arrayOfNulls(size)
        }
    }
}
