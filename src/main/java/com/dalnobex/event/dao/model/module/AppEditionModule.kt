/*
 * Menu entry that can be filled by Gson, by parseCursorDetail from a menu row, or from a Parcel.
 * The Parcel form flattens the nested Module into three values and builds a new one on read. A
 * null appModule therefore comes back as a Module whose name, type and status are null.
 * writeToParcel and the Parcel constructor must write and read fields in the same order.
 */
package com.dalnobex.event.dao.model.module

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One menu entry of an edition. Icon, subtitle and action are display fields set by MenuDao.
 */
class AppEditionModule() : Parcelable {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("module_order")
    var moduleOrder: Int? = null

    @Expose
    @SerializedName("app_module")
    var appModule: Module? = null

    /**
     * 0 stands for no drawable. It is parcelled with writeInt, so it is never null.
     */
    var menuIconDrawable: Int = 0

    var subTitle: String? = null

    var action: String? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        moduleOrder = parcel.readValue(Int::class.java.classLoader) as? Int
        // A Module is built even when none was written, so appModule is never null after reading
        // from a Parcel.
        appModule = Module().apply {
            name = parcel.readString()
            type = parcel.readString()
            status = parcel.readValue(Int::class.java.classLoader) as? Int
        }
        // parseCursorDetail leaves menuIconDrawable, subTitle and action unchanged, but the Parcel
        // carries all three.
        menuIconDrawable = parcel.readInt()
        subTitle = parcel.readString()
        action = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(moduleOrder)
        parcel.writeString(appModule?.name)
        parcel.writeString(appModule?.type)
        parcel.writeValue(appModule?.status)
        parcel.writeInt(menuIconDrawable)
        parcel.writeString(subTitle)
        parcel.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Reads one row of the menu table.
    fun parseCursorDetail(cursor: Cursor): AppEditionModule {
        // getColumnIndex returns -1 for a missing column, so the cursor must include
        // app_module_id, am_order, am_name, am_type and am_status. The row's app_module_id becomes
        // id.
        id = cursor.getInt(cursor.getColumnIndex("app_module_id"))
        moduleOrder = cursor.getInt(cursor.getColumnIndex("am_order"))
        appModule = Module().also {
            it.name = cursor.getString(cursor.getColumnIndex("am_name"))
            it.type = cursor.getString(cursor.getColumnIndex("am_type"))
            // Read as a primitive, so status is never null after this call, unlike after Gson
            // parsing.
            it.status = cursor.getInt(cursor.getColumnIndex("am_status"))
        }
        return this
    }

    /**
     * Naming the companion CREATOR exposes the static field Android needs to rebuild the object
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AppEditionModule> {
        override fun createFromParcel(parcel: Parcel): AppEditionModule {
            return AppEditionModule(parcel)
        }

        override fun newArray(size: Int): Array<AppEditionModule?> {
            return arrayOfNulls(size)
        }
    }
}
