/*
 * Describes one section of the product list as a SectionInfo that can travel through a Parcel. The
 * title constructor is the normal way to build one, while CREATOR and the parcel constructor
 * rebuild an instance from the three integers that writeToParcel stores.
 */
package com.dalnobex.event.ui.product.list.adapter

import android.os.Parcel
import android.os.Parcelable

import com.dalnobex.event.helper.recyclerview.section.SectionInfo

import kotlin.jvm.JvmField

class ProductSection: SectionInfo, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel constructor reads the values back by position, so the order of these writes
        // must match its reads.
        dest.writeInt(firstPosition)
        dest.writeInt(sectionedPosition)
        dest.writeInt(count)
    }

    protected constructor(parcel: Parcel) : super() {
        firstPosition = parcel.readInt()
        sectionedPosition = parcel.readInt()
        count = parcel.readInt()
    }

    /**
     * JvmOverloads also creates a two-argument constructor for Java callers, which leaves count at
     * 0.
     */
    @JvmOverloads
    constructor(firstPosition: Int, title: String, count: Int = 0) : super() {
        this.firstPosition = firstPosition
        this.title = title
        this.count = count
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSection> = object : Parcelable.Creator<ProductSection> {
            override fun createFromParcel(parcel: Parcel): ProductSection {
                return ProductSection(parcel)
            }

            override fun newArray(size: Int): Array<ProductSection?> {
                return arrayOfNulls(size)
            }
        }
    }
}
