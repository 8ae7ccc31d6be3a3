/*
 * Holds a registration category and its pivot record, mapped to JSON keys by Gson annotations, and
 * rebuilds both from a database cursor row.
 */
package com.dalnobex.event.dao.model.voting

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RegistrationCategory {

    @Expose
    @SerializedName("registration_category_id")
    var registrationCategoryId: Int? = null

    @Expose
    @SerializedName("pivot")
    var pivot: Pivot? = null

    class Pivot {
        @Expose
        @SerializedName("id")
        var id: Int? = null

        @Expose
        @SerializedName("subject_id")
        var subjectId: Int? = null

        @Expose
        @SerializedName("registration_category_id")
        var registrationCategoryId: Int? = null
    }

    /**
     * Fills this object from the cursor's current row and returns it; the new Pivot copies the
     * outer category id, so both ids match afterwards.
     */
    fun parseCursorDetail(cursor: Cursor): RegistrationCategory {
        registrationCategoryId = cursor.getInt(cursor.getColumnIndex("src_reg_cat_id"))

        val pivot = Pivot()
        pivot.registrationCategoryId = registrationCategoryId
        pivot.id = cursor.getInt(cursor.getColumnIndex("src_id"))
        pivot.subjectId = cursor.getInt(cursor.getColumnIndex("src_subject_id"))
        this.pivot = pivot
        return this
    }
}
