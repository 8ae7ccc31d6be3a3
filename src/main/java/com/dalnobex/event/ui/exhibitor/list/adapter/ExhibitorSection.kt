/*
 * A header record for the sectioned exhibitor list that can be written to and rebuilt from a
 * Parcel. Besides the inherited fields, it carries an optional flag image URL.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.os.Parcel
import android.os.Parcelable
import com.dalnobex.event.helper.recyclerview.section.SectionInfo

/**
 * One header of the exhibitor list: a letter, a country (with its flag) or a product category.
 */
class ExhibitorSection(firstPosition: Int, title: String, count: Int) : SectionInfo(firstPosition, title), Parcelable {

    var imageUrl: String? = null

    init {
        // The superclass constructor takes only position and title, so the count is set here.
        this.count = count
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the reads in createFromParcel exactly, and a null title comes
     * back as an empty string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(firstPosition)
        dest.writeString(title)
        dest.writeInt(count)
        dest.writeInt(sectionedPosition)
        dest.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExhibitorSection> {
            override fun createFromParcel(parcel: Parcel) =
                    ExhibitorSection(parcel.readInt(), parcel.readString() ?: "", parcel.readInt()).apply {
                        sectionedPosition = parcel.readInt()
                        imageUrl = parcel.readString()
                    }

            override fun newArray(size: Int) = arrayOfNulls<ExhibitorSection>(size)
        }
    }
}
