/*
 * Models a voting with its questions and categories, mapped to JSON keys by Gson annotations, plus
 * three local Boolean flags. parseCursorDetail loads only the core fields from a database row
 * whose columns carry the vs_ prefix; event and edition ids, timestamps, questions and categories
 * are left untouched.
 */
package com.dalnobex.event.dao.model.voting

import android.database.Cursor
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Voting {

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("show_on_login")
    var showOnLogin: Int? = null

    @Expose
    @SerializedName("available_for_all")
    var availableForAll: Int? = null

    @Expose
    @SerializedName("access_code")
    var accessCode: String? = null

    @Expose
    @SerializedName("image")
    var image: String? = null

    @Expose
    @SerializedName("voting_status")
    var votingStatus: String? = null

    @Expose
    @SerializedName("visible")
    var visible: Int? = null

    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("questions")
    var questions: List<VotingQuestion>? = null

    @Expose
    @SerializedName("categories")
    var categories: List<RegistrationCategory>? = null

    /**
     * These flags have no Gson annotations and start false; of the three, only accessEnabled is
     * set by parseCursorDetail.
     */
    var active: Boolean = false
    var completed: Boolean = false
    var accessEnabled: Boolean = false

    /**
     * Overwrites the listed fields from the cursor's current row and returns this, so the row must
     * contain every vs_ column read here.
     */
    fun parseCursorDetail(cursor: Cursor): Voting {
            id = cursor.getInt(cursor.getColumnIndex("vs_id"))
            name = cursor.getString(cursor.getColumnIndex("vs_name"))
            description = cursor.getString(cursor.getColumnIndex("vs_description"))
            showOnLogin = cursor.getInt(cursor.getColumnIndex("vs_show_on_login"))
            availableForAll = cursor.getInt(cursor.getColumnIndex("vs_available_for_all"))
            image = cursor.getString(cursor.getColumnIndex("vs_image_url"))
            accessCode = cursor.getString(cursor.getColumnIndex("vs_access_code"))
            // The stored integer becomes a Boolean: 1 gives true, while 0 or any other value, such
            // as 2, gives false.
            accessEnabled = cursor.getInt(cursor.getColumnIndex("vs_access_enabled")) == 1
            visible = cursor.getInt(cursor.getColumnIndex("vs_visible"))
            votingStatus = cursor.getString(cursor.getColumnIndex("vs_voting_status"))
        return this
        }
}
