/*
 * Represents one inbox message, read from JSON through the Gson annotations or from a database row
 * through populate. populate copies the row's columns, then derives dateLabel, timeLabel and
 * displayTime from the same dateTime string. computeDisplayTime is private and is called only from
 * populate. So displayTime reflects the moment populate ran and is not refreshed later.
 */
package app.inbox

import android.database.Cursor
import android.text.TextUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.dalnobex.event.utils.DateTimeUtil
import java.text.ParseException
import java.util.Calendar
import java.util.concurrent.TimeUnit

class InboxMessage() {

    @Expose
    @SerializedName("inbox_id")
    var inboxId: Int? = null

    /**
     * Has no Gson or cursor mapping, and nothing in this class sets it.
     */
    var position:Int= 0

    @Expose
    @SerializedName("title")
    var title: String? = null

    @Expose
    @SerializedName("description")
    var description: String? = null

    @Expose
    @SerializedName("read")
    private var read:Int?= null

    /**
     * True only for 1. Null, or the -1 that populate stores for a NULL column, reads as unread.
     */
    fun isRead(): Boolean = read!= null && read == 1

    @Expose
    @SerializedName("date_time")
    var dateTime: String? = null

    var dateLabel:String? = null

    var timeLabel:String? = null

    var displayTime:String? = null

    /**
     * Expects dateTime as yyyy-MM-dd HH:mm:ss. A message from another calendar day, or a case
     * where either formatted date is empty, gets day and short month. A message from today ends
     * with the hh:mm aa clock time on every branch. Example: sent 09:15 today and checked at
     * 11:00, the 105-minute diff gives hours 1 and "09:15 AM".
     */
    private fun computeDisplayTime() {

        try {
            val msgDate = DateTimeUtil.getInstance().parseDate(dateTime, "yyyy-MM-dd HH:mm:ss")
            val msgDateFormat = DateTimeUtil.getInstance().formatDate("dd-MM-yyyy", msgDate.time)
            val todayDateFormat = DateTimeUtil.getInstance().formatCurrentDate("dd-MM-yyyy")
            if(TextUtils.isEmpty(msgDateFormat) || TextUtils.isEmpty(todayDateFormat) || msgDateFormat != todayDateFormat) {
                displayTime = DateTimeUtil.getInstance().convertServiceDate(dateTime,"dd MMM")
                return
            }

            val timeFormat = DateTimeUtil.getInstance().convertServiceDate(dateTime,"hh:mm aa")
            val c = Calendar.getInstance()
            val currentTime = c.time

            val diff = currentTime.time - msgDate.time
            val seconds = TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS)

            if (seconds < 59) {
                displayTime = timeFormat
                return
            }

            val minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS)

            if (minutes < 59) {
               displayTime = "${minutes}m"
               displayTime = timeFormat
                return
            }

            val hours = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS)

            if (hours < 23) {
                displayTime = timeFormat
                return
            }

            val days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

            displayTime = if(days <= 1) {
                timeFormat
            } else {
                DateTimeUtil.getInstance().convertServiceDate(dateTime,"dd MMM")
            }

        }catch (e: ParseException) {
            // A ParseException only prints its trace and leaves displayTime unchanged.
            e.printStackTrace()
        }

    }

    fun populate(cursor: Cursor):InboxMessage {

        // Each lookup throws IllegalArgumentException if the query lacks the column, before
        // computeDisplayTime runs.
        inboxId = cursor.getInt(cursor.getColumnIndexOrThrow("ib_inbox_id"))

        title = cursor.getString(cursor.getColumnIndexOrThrow("ib_title"))

        description = cursor.getString(cursor.getColumnIndexOrThrow("ib_message"))

        val index = cursor.getColumnIndexOrThrow("ib_is_read")

        // A NULL read flag becomes -1, so isRead reports false.
        read = if(cursor.isNull(index)) -1 else cursor.getInt(index)

        dateTime = cursor.getString(cursor.getColumnIndexOrThrow("ib_created_on"))

        dateLabel = DateTimeUtil.getInstance().convertServiceDate(dateTime,"dd MMM yyyy")

        timeLabel = DateTimeUtil.getInstance().convertServiceDate(dateTime,"hh:mm aa")

        computeDisplayTime()

        return this

    }
}
