/*
 * A section header for the sectioned session list that adds display strings for the start and end
 * date and time to the position and title fields of SectionInfo. It can be sent through an Android
 * Parcel: writeToParcel and the Parcel constructor must list the same fields in the same order.
 */
package com.dalnobex.event.ui.session.list.adapter

import android.os.Parcel
import android.os.Parcelable
import com.dalnobex.event.helper.recyclerview.section.SectionInfo
import kotlin.jvm.JvmField

class SessionSection : SectionInfo, Parcelable {

    var startUIDate: String? = null
    var startUITime: String? = null
    var endUIDate: String? = null
    var endUITime: String? = null

    constructor() {}

    /**
     * Leaves all four date and time strings null.
     */
    constructor(firstPosition: Int, title: String) : super(firstPosition,title) {}

    /**
     * Reads two ints and then five strings, in exactly the order writeToParcel writes them.
     * Reordering only one side would shift every later field.
     */
    constructor(parcel: Parcel) {
        firstPosition = parcel.readInt()
        sectionedPosition = parcel.readInt()
        title = parcel.readString()
        startUIDate = parcel.readString()
        startUITime = parcel.readString()
        endUIDate = parcel.readString()
        endUITime = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(firstPosition)
        dest.writeInt(sectionedPosition)
        dest.writeString(title)
        dest.writeString(startUIDate)
        dest.writeString(startUITime)
        dest.writeString(endUIDate)
        dest.writeString(endUITime)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SessionSection> = object : Parcelable.Creator<SessionSection> {
            override fun createFromParcel(parcel: Parcel): SessionSection {
                return SessionSection(parcel)
            }

            override fun newArray(size: Int): Array<SessionSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
