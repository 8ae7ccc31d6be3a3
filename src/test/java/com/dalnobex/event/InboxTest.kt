/*
 * Checks announcements, the inbox, reading a single message and the scheduled favourites sync
 * against the test server and the app's SQLite database. The companion holds steps that other
 * tests share: reaching home from the launcher, opening a module's screen by its action, reading
 * row text, firing a pull and counting local rows. announce adds a server notification, and
 * openAnnouncements opens the list and waits for its rows. Each test then acts through taps, menu
 * items, local broadcasts or job services, and reads the result from rows, counts and toasts.
 */
package com.dalnobex.event

import android.app.Activity
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Spanned
import android.text.style.URLSpan
import android.view.Window
import android.widget.TextView
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.service.MyFirebaseJobService
import com.dalnobex.event.service.MyJobService
import com.dalnobex.event.ui.announcement.AnnouncementListActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.inbox.InboxActivity
import com.dalnobex.event.ui.inbox.detail.InboxDetailActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** Announcements and notifications, reading one, live refresh and the background favourites sync. */
@RunWith(RobolectricTestRunner::class)
class InboxTest : AppTest() {

    /** Steps ChatTest shares. */
    companion object {
        /** Home, reached from the launcher by the signed-in user. */
        fun AppTest.home(email: String = "visitor@example.com", regNo: String = "1001"): HomePageActivity {
            signIn(email, regNo)
            // The splash is launched with an explicit intent, as from the launcher. It starts the
            // next screen by itself, which is waited for before following it to home.
            val splash = AppTest.launch(SplashActivity::class.java, Intent(app, SplashActivity::class.java))
            assertTrue(AppTest.waitFor { shadowOf(splash).peekNextStartedActivity() != null })
            val home = AppTest.follow(splash, HomePageActivity::class.java)
            // the home page registers the device for push on a thread; announcements are fetched from the date that sets
            assertTrue(AppTest.waitFor { AppContext(app).appPreferenceManager.editionPreferences.notifyFromDate != null })
            return home
        }

        /** Taps the module with [action] in the home list [listId] and opens the screen its intent resolves to. */
        fun <T : Activity> openModule(home: HomePageActivity, action: String, cls: Class<T>, listId: Int = R.id.recycler_view): T {
            val rv = home.findViewById<RecyclerView>(listId)
            var i = -1
            assertTrue(AppTest.waitFor {
                // The condition records the index of the module with this action, so i can be used
                // once that row is bound.
                i = (rv.adapter as BaseRecyclerViewAdapter<*, *>).items.indexOfFirst { (it as AppEditionModule).action == action }
                i >= 0 && rv.findViewHolderForAdapterPosition(i) != null
            })
            rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            val intent = shadowOf(home).nextStartedActivity
            // Only the resolved class is checked here, not the action's full name.
            assertEquals(cls.name, home.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            // Launching with the tap's own intent keeps its extras.
            return AppTest.launch(cls, intent)
        }

        /**
         * Text of view id in the row bound at position. The !! fails if that row has no holder
         * yet, so callers wait for it first.
         */
        fun RecyclerView.rowText(position: Int, id: Int): String =
            findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()

        /** The user's pull on the list. */
        fun SwipeRefreshLayout.pull() =
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this)
                as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        /**
         * Counts local rows that match where. The ? placeholders are filled from args turned into
         * strings, because rawQuery takes strings, and use closes the cursor. For example,
         * count("inbox", "ib_inbox_id = ?", 5) counts inbox rows with id 5.
         */
        fun AppTest.count(table: String, where: String, vararg args: Any) =
            (app as MyApp).getSQLiteDatabase().rawQuery("SELECT COUNT(*) FROM $table WHERE $where", args.map { "$it" }.toTypedArray())
                .use { it.moveToFirst(); it.getInt(0) }
    }

    /**
     * Adds a notification for event 1, edition 11 and registration type 0; created_at goes into
     * the JSON only when it is given. Returns what server.add returns, which one test uses as the
     * stored inbox id.
     */
    private fun announce(title: String, body: String = "See you there", created: String? = null) = server.add("notifications", "id",
        """{"event_id": 1, "edition_id": 11, "title": "$title", "body": "$body", "registration_type": 0${created?.let { ", \"created_at\": \"$it\"" } ?: ""}}""")

    /** The Announcements module: [rows] announcements, newest first, the visitor's share of the edition's. */
    private fun openAnnouncements(rows: Int = 2): Pair<AnnouncementListActivity, RecyclerView> {
        // Each call opens the module from a fresh home page.
        val list = openModule(home(), "VISITOR_ANNOUNCEMENTS", AnnouncementListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recycler_view)
        // the visitor gets the announcements for everyone, not the exhibitors' briefing
        assertTrue(waitFor { rv.adapter!!.itemCount == rows && rv.findViewHolderForAdapterPosition(0) != null })
        return list to rv
    }

    @Test
    fun announcementsRefreshAndMarkAllReadForThisEditionOnly() {
        val (list, rv) = openAnnouncements()
        // Newest first: position 0 holds the newest announcement on the server.
        assertEquals("Keynote moved", rv.rowText(0, R.id.text_title))
        announce("Lunch")
        list.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).pull()
        // The pull fetches the announcement just added, giving three rows with it on top.
        assertTrue(waitFor { rv.adapter!!.itemCount == 3 && rv.findViewHolderForAdapterPosition(0) != null })
        assertEquals("Lunch", rv.rowText(0, R.id.text_title))
        // An unread announcement has a bold title.
        assertEquals(Typeface.BOLD, rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_title).typeface.style)

        // an unread announcement kept from the other edition
        (app as MyApp).getSQLiteDatabase().execSQL("INSERT INTO inbox (ib_inbox_id, ib_app_edition_id, ib_title, ib_is_read) VALUES (4, 2, 'Welcome', 0)")
        // Marking all read goes through the options menu item.
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_mark_all_read))
        // Only the open edition's rows are marked: its three become read, while the row of edition
        // 2 stays unread.
        assertTrue(waitFor { count("inbox", "ib_app_edition_id = 1 AND ib_is_read = 1") == 3 })
        assertEquals(1, count("inbox", "ib_app_edition_id = 2 AND ib_is_read = 0"))
        // Once read, the top title is no longer bold. The ?. chain allows for the row being
        // rebound while the list redraws.
        assertTrue(waitFor { rv.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.text_title)?.typeface?.style != Typeface.BOLD })
    }

    @Test
    fun openingAnAnnouncementShowsItWithItsLinksAndMarksItRead() {
        // A creation time is given so that the detail's date and time can be checked.
        val id = announce("Lunch", "Menu at www.example.com/lunch", "2019-11-12 12:30:00")
        val (list, rv) = openAnnouncements(3)
        assertEquals("Lunch", rv.rowText(0, R.id.text_title))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = follow(list, InboxDetailActivity::class.java)
        // Opening the detail marks that row read in the local inbox table.
        assertTrue(waitFor { count("inbox", "ib_inbox_id = ? AND ib_is_read = 1", id) == 1 })
        assertEquals("Lunch", detail.findViewById<Toolbar>(R.id.toolbar).title)
        val text = detail.findViewById<TextView>(R.id.text_msg)
        assertEquals("Menu at www.example.com/lunch", text.text.toString())
        assertEquals("http://www.example.com/lunch", (text.text as Spanned).getSpans(0, text.length(), URLSpan::class.java).single().url)
        // The creation time is split into a day, short month and year date and a 12-hour time.
        assertEquals("12 Nov 2019", detail.findViewById<TextView>(R.id.text_date).text.toString())
        assertEquals("12:30 PM", detail.findViewById<TextView>(R.id.text_time).text.toString())
        // The other two announcements stay unread.
        assertEquals(2, count("inbox", "ib_is_read = 0"))
    }

    @Test
    fun anAnnouncementNotStoredOrNotNamedClosesTheDetail() {
        signIn("visitor@example.com", "1001")
        // Without an INBOX_ID extra, the detail closes at once with a toast.
        val none = launch(InboxDetailActivity::class.java, Intent(app, InboxDetailActivity::class.java))
        assertTrue(none.isFinishing)
        assertEquals("Inbox ID not found", ShadowToast.getTextOfLatestToast())
        val unknown = launch(InboxDetailActivity::class.java, Intent(app, InboxDetailActivity::class.java).putExtra("INBOX_ID", 99))
        // An id with no stored message closes the detail after the lookup, hence the wait.
        assertTrue(waitFor { unknown.isFinishing })
        assertEquals("Message not found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun broadcastsRefreshTheOpenInbox() {
        val inbox = openModule(home(), "VISITOR_MESSAGING", InboxActivity::class.java)
        val notes = inbox.findViewById<android.view.View>(R.id.layout_notification).findViewById<RecyclerView>(R.id.recycler_view)
        // Both lists share the id recycler_view, so each is found inside its own section layout.
        val chats = inbox.findViewById<android.view.View>(R.id.layout_message).findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { notes.adapter!!.itemCount == 2 && chats.adapter!!.itemCount == 1 })

        // what a push delivers: the announcement action of this edition, and a new message
        announce("Lunch")
        val broadcasts = LocalBroadcastManager.getInstance(app)
        broadcasts.sendBroadcast(Intent("com.dalnobex.iadc102019.ANNOUNCEMENT.1"))
        // The new announcement appears without a pull.
        assertTrue(waitFor { notes.adapter!!.itemCount == 3 })
        // The item is dispatched through onMenuItemSelected with the options panel, as a tap in
        // the menu is.
        inbox.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(R.id.item_mark_all_read))
        assertTrue(waitFor { count("inbox", "ib_is_read = 0") == 0 })
        server.add("messages", "id", """{"event_id": 1, "edition_id": 11, "exhibitor_id": 202, "visitor_id": 1001,
            "exhibitor_registration_id": 1004, "from": "Exhibitor", "message": "Welcome to our stand", "status": 1}""")
        broadcasts.sendBroadcast(Intent("com.dalnobex.iadc102019.MESSAGE_INTENT.1"))
        // After the message broadcast, the chats list grows to two rows.
        assertTrue(waitFor { chats.adapter!!.itemCount == 2 })
    }

    @Test
    fun homeSchedulesTheFavouritesSyncThatPostsPendingChangesAndFetchesTheLatest() {
        home()
        // Reaching home leaves job 12 pending in the JobScheduler, and it names MyJobService.
        val job = (app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).getPendingJob(12)!!
        assertEquals(MyJobService::class.java.name, job.service.className)

        val db = (app as MyApp).getSQLiteDatabase()
        // a favourite marked while the server could not be reached, and one marked on another device
        db.execSQL("INSERT INTO fav_exhibitor (fav_ex_exhibitor_id, app_edition_id, fav_ex_is_synced, fav_ex_status_id) VALUES (202, 1, 0, 1)")
        server.add("fav_exhibitors", "id", """{"registration_id": 1001, "exhibitor_id": 211, "status": 1, "event_id": 1, "edition_id": 11}""")
        val service = Robolectric.setupService(MyJobService::class.java)
        // A true result means the work goes on in the background and the service reports its end
        // itself.
        assertTrue(service.onStartJob(null))
        // isJobFinished turns true once the service calls jobFinished.
        assertTrue(waitFor { shadowOf(service).isJobFinished })
        // The pending favourite was posted: it is now marked synced and holds the id the server
        // gave it.
        assertEquals(1, count("fav_exhibitor", "fav_ex_exhibitor_id = 202 AND fav_ex_is_synced = 1 AND fav_ex_web_id > 0"))
        // The favourite added on the server is stored locally with status 1.
        assertEquals(1, count("fav_exhibitor", "fav_ex_exhibitor_id = 211 AND fav_ex_status_id = 1"))

        // the dispatcher's service does the same work: a removal made offline is sent and lasts
        db.execSQL("UPDATE fav_exhibitor SET fav_ex_is_synced = 0, fav_ex_status_id = 0 WHERE fav_ex_exhibitor_id = 211")
        // The dispatcher's service is started the same way; its return value is not checked, only
        // its effects.
        Robolectric.setupService(MyFirebaseJobService::class.java).onStartJob(null)
        // The server records status 0 for exhibitor 211, and the local row is then deleted.
        assertTrue(waitFor { server.rows("fav_exhibitors", "exhibitor_id", 211, "status", 0).size == 1 })
        assertTrue(waitFor { count("fav_exhibitor", "fav_ex_exhibitor_id = 211") == 0 })
    }
}
