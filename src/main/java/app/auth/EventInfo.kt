/*
 * Describes one event edition as Gson maps it from JSON, with nested event and edition details,
 * and rebuilds the same object from a joined database row. loadFromCursor copies flat columns into
 * this object and builds new nested EventInfo2 and Edition objects. It then derives date and time
 * pieces, ready for display, from the edition's raw start and end strings. The two colour getters
 * turn stored hex strings into Android colour ints and fall back to grey when the string is
 * missing or cannot be parsed. Cursor column names differ from the JSON keys, so each source is
 * mapped on its own.
 */
package app.auth

import android.database.Cursor
import android.graphics.Color
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.utils.DateTimeUtil

class EventInfo
{
    @Expose
    @SerializedName("id")
    var rowId: Int? = null

    @Expose
    @SerializedName("event_id")
    var eventId: Int? = null

    @Expose
    @SerializedName("edition_id")
    var editionId: Int? = null

    @Expose
    @SerializedName("order")
    var order: Int? = null

    @Expose
    @SerializedName("name")
    var eventName: String? = null

    @Expose
    @SerializedName("primary_color")
    var primaryColor: String? = null

    @Expose
    @SerializedName("exhibitor_action_color")
    var exhibitorActionColor: String? = null

    @Expose
    @SerializedName("logo")
    var logo: String? = null

    @Expose
    @SerializedName("splash_screen")
    var splashScreen: String? = null

    // Stored as Int flags that start at 0. loadFromCursor reads them from the login_button_enable
    // and login_message_enable columns, not the JSON key names.
    @Expose
    @SerializedName("enable_login_button")
    var loginButtonEnabled: Int = 0

    @Expose
    @SerializedName("enable_login_message")
    var loginMessageEnabled: Int = 0

    @Expose
    @SerializedName("login_message")
    var loginMessage: String? = null

    @Expose
    @SerializedName("home_slider_1")
    var homeSlider1: String? = null

    @Expose
    @SerializedName("home_slider_2")
    var homeSlider2: String? = null

    @Expose
    @SerializedName("home_slider_3")
    var homeSlider3: String? = null

    // Nested objects from JSON. loadFromCursor replaces both with new instances.
    @Expose
    @SerializedName("event")
    var event: EventInfo2? = null

    @Expose
    @SerializedName("edition")
    var edition: Edition? = null

    // Color.parseColor throws on text it cannot read, so the null branch and the catch return the
    // same grey. For example "#FF5722" yields 0xFFFF5722, while null or "abc" yields 0xFF9E9E9E.
    fun getExhibitorColor(): Int
    {
        try {
            return if (exhibitorActionColor != null)
            {
                Color.parseColor(exhibitorActionColor!!)
            }
            else
            {
                Color.parseColor("#9E9E9E")
            }
        }
        catch (e: Exception)
        {
            return Color.parseColor("#9E9E9E")
        }
    }

    // Each column is looked up with getColumnIndexOrThrow, so the cursor must sit on a row of a
    // query that selects all of these names. A missing column throws IllegalArgumentException
    // partway through and leaves this object partly filled.
    fun loadFromCursor(cursor: Cursor): EventInfo
    {
        // rowId comes from the _id column, not the id JSON key, and order comes from ae_order.
        rowId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
        eventId = cursor.getInt(cursor.getColumnIndexOrThrow("event_id"))
        editionId = cursor.getInt(cursor.getColumnIndexOrThrow("edition_id"))
        order = cursor.getInt(cursor.getColumnIndexOrThrow("ae_order"))
        eventName = cursor.getString(cursor.getColumnIndexOrThrow("name")) // Event Name
        logo = cursor.getString(cursor.getColumnIndexOrThrow("logo")) // Logo
        splashScreen = cursor.getString(cursor.getColumnIndexOrThrow("splash_screen")) // Splash Screen
        loginButtonEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("login_button_enable")) // loginButtonEnabled
        loginMessageEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("login_message_enable")) // loginMessageEnabled
        loginMessage = cursor.getString(cursor.getColumnIndexOrThrow("login_message")) // loginMessage
        primaryColor = cursor.getString(cursor.getColumnIndexOrThrow("primary_color")) // primaryColor
        // The cursor column is action_color while the JSON key is exhibitor_action_color. Both
        // fill the field that getExhibitorColor reads.
        exhibitorActionColor = cursor.getString(cursor.getColumnIndexOrThrow("action_color")) // EVENT_ACTION_COLOR
        homeSlider1 = cursor.getString(cursor.getColumnIndexOrThrow("home_slider_1")) // HOME_SLIDER_1
        homeSlider2 = cursor.getString(cursor.getColumnIndexOrThrow("home_slider_2")) // HOME_SLIDER_2
        homeSlider3 = cursor.getString(cursor.getColumnIndexOrThrow("home_slider_3")) // HOME_SLIDER_3

        // A new EventInfo2 replaces any nested object that Gson or an earlier call set, so no
        // values carry over from it.
        event = EventInfo2()
        event!!.description = cursor.getString(cursor.getColumnIndexOrThrow("event_description"))
        event!!.fullName = cursor.getString(cursor.getColumnIndexOrThrow("event_full_name"))
        event!!.website = cursor.getString(cursor.getColumnIndexOrThrow("event_website"))
        event!!.logo = cursor.getString(cursor.getColumnIndexOrThrow("event_logo"))

        // A new Edition as well. Its raw start and end must be assigned before the formatted
        // pieces below, which read them back.
        edition = Edition()
        edition!!.editionManagerName=cursor.getString(cursor.getColumnIndexOrThrow("edition_manager_name"))
        edition!!.editionManagerEmail=cursor.getString(cursor.getColumnIndexOrThrow("edition_manager_email"))
        edition!!.editionManagerPhone=cursor.getString(cursor.getColumnIndexOrThrow("edition_manager_phone"))
        edition!!.description=cursor.getString(cursor.getColumnIndexOrThrow("edition_description"))
        edition!!.addressLine1=cursor.getString(cursor.getColumnIndexOrThrow("edition_add_line_1"))
        edition!!.addressLine2=cursor.getString(cursor.getColumnIndexOrThrow("edition_add_line_2"))
        edition!!.footerInformation=cursor.getString(cursor.getColumnIndexOrThrow("edition_footer_info"))
        // start_date_time and end_date_time are the source for all eight derived date and time
        // fields.
        edition!!.start=cursor.getString(cursor.getColumnIndexOrThrow("start_date_time"))
        edition!!.end=cursor.getString(cursor.getColumnIndexOrThrow("end_date_time"))
        edition!!.twitterMention=cursor.getString(cursor.getColumnIndexOrThrow("twitter_mention"))
        edition!!.logo=cursor.getString(cursor.getColumnIndexOrThrow("edition_logo"))
        edition!!.termsUrl=cursor.getString(cursor.getColumnIndexOrThrow("terms_url"))
        // Preformatted parts of the start and end dates
        edition!!.startDateShort= DateTimeUtil.getInstance().convertServiceDate(edition!!.start,"dd MMM")
        // Each pattern takes one piece of the same timestamp. dd MMMM gives a day and full month
        // such as 05 March, yyyy gives the year alone, and hh:mm aa gives a 12-hour time with a
        // marker such as 02:30 PM.
        edition!!.startDateLong= DateTimeUtil.getInstance().convertServiceDate(edition!!.start,"dd MMMM")
        edition!!.startYear= DateTimeUtil.getInstance().convertServiceDate(edition!!.start,"yyyy")
        edition!!.startTime= DateTimeUtil.getInstance().convertServiceDate(edition!!.start,"hh:mm aa")
        // The end pieces use the same four patterns on edition.end, so start and end can be shown
        // in matching form.
        edition!!.endDateShort= DateTimeUtil.getInstance().convertServiceDate(edition!!.end,"dd MMM")
        edition!!.endDateLong= DateTimeUtil.getInstance().convertServiceDate(edition!!.end,"dd MMMM")
        edition!!.endYear= DateTimeUtil.getInstance().convertServiceDate(edition!!.end,"yyyy")
        edition!!.endTime= DateTimeUtil.getInstance().convertServiceDate(edition!!.end,"hh:mm aa")

        // Returns this, so a caller can write EventInfo().loadFromCursor(cursor) in one
        // expression.
        return this
    }

    // Follows the same rules as getExhibitorColor but reads primaryColor: null or unparsable text
    // gives grey 0xFF9E9E9E.
    fun getPrimaryColorInt(): Int
    {
        try {
            return if (primaryColor != null)
            {
                Color.parseColor(primaryColor!!)
            }
            else
            {
                Color.parseColor("#9E9E9E")
            }
        }
        catch (e: Exception)
        {
            return Color.parseColor("#9E9E9E")
        }
    }
}
