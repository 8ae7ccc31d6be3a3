/*
 * Holds one session location, filled either by Gson from the exposed snake_case fields or from a
 * database row via fromCursor, which writes into this same instance and returns it for chaining.
 * The getters for floorPlanId, xAxis, yAxis and status turn null into zero. So isPlaced can unwrap
 * them with !! without throwing, and a location with missing values counts as not placed.
 */
package com.dalnobex.event.dao.model.session

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SessionLocation {

    @Expose
    @SerializedName("session_location_id")
    var sessionLocationId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null
        /**
         * Outside code can read the name but not assign it; it is filled only by fromCursor or by
         * Gson.
         */
        private set

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("floor_plan_id")
    var floorPlanId: Int? = null
        get() {
            return field ?: 0
        }

    @Expose
    @SerializedName("x_axis")
    var xAxis: Double? = null
        get() {
            return field ?: 0.0
        }

    @Expose
    @SerializedName("y_axis")
    var yAxis: Double? = null
        get() {
            return field ?: 0.0
        }

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("status")
    var status: Int? = null
        get() {
            return field ?: 0
        }
    private var flagged: Boolean = false


    fun fromCursor(cursor: Cursor?): SessionLocation {

        // A null cursor leaves every field as it was.
        if (cursor == null) {
            return this

        }
        // Each column must exist under these aliased names or getColumnIndexOrThrow throws.
        // eventId, editionId and createdAt are not read here and keep their earlier values.
        this.sessionLocationId = cursor.getInt(cursor.getColumnIndexOrThrow("session_location_id"))
        this.name = cursor.getString(cursor.getColumnIndexOrThrow("sl_name"))
        this.floorPlanId = cursor.getInt(cursor.getColumnIndexOrThrow("sl_fp_id"))
        this.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"))
        this.xAxis = cursor.getDouble(cursor.getColumnIndexOrThrow("sl_fp_x"))
        this.yAxis = cursor.getDouble(cursor.getColumnIndexOrThrow("sl_fp_y"))

        return this

    }

    // True when the location is on a floor plan and has positive coordinates.
    fun isPlaced(): Boolean {
        // All three values must be strictly positive. For example, floorPlanId 3 with xAxis 0.0
        // gives false.
        return (this.floorPlanId!! > 0 && this.xAxis!! > 0 && this.yAxis!! > 0)
    }

}
