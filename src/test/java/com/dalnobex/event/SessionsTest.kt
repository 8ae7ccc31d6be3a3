/*
 * Robolectric tests cover the session list, session and lecture details and My Agenda for a
 * signed-in visitor or a guest. The tall screen qualifier keeps every row laid out, so text
 * lookups can find any row. Companion helpers find visible text, climb from a text to its list
 * row, and talk to the server with the token the app stores, posting changes as another device of
 * the same user would. Each test checks the screens together with the agenda state in two places:
 * on the server through serverAgenda, and in the app's SQLite table through localAgendaStatus.
 */
package com.dalnobex.event

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.ui.agenda.list.AgendaListActivity
import com.dalnobex.event.ui.map.FloorPlanActivity
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.ui.session.list.SessionListActivity
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.iadc102019.R
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Sessions, lectures and My Agenda, for the seeded first edition, on a screen tall enough for every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SessionsTest : AppTest() {

    /**
     * These helpers live in the companion so other test classes can call them without an instance.
     */
    companion object {
        /** The visible TextView showing exactly [text], or null. */
        fun findText(view: View, text: String): TextView? {
            // Hidden subtrees are pruned, so a text that is only in a gone view counts as not
            // shown.
            if (view.visibility != View.VISIBLE) return null
            if (view is TextView && view.text.toString() == text) return view
            // The search is depth first and returns the first match, so when a text appears twice
            // the earlier view in tree order wins.
            if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
            return null
        }

        /**
         * This returns waitFor's outcome rather than asserting, so callers can combine it with &&
         * or expect false.
         */
        fun shows(activity: Activity, text: String) = waitFor { findText(activity.window.decorView, text) != null }

        /** The list row (item of the innermost RecyclerView) that shows [text]. */
        fun row(activity: Activity, text: String): View {
            // The row is found by its text only after the text appears, since lists fill
            // asynchronously.
            assertTrue("no row $text", shows(activity, text))
            var v: View = findText(activity.window.decorView, text)!!
            // The climb stops at the first RecyclerView ancestor, which gives the innermost list's
            // item; a text outside any RecyclerView ends in a failed cast at the root.
            while (v.parent !is RecyclerView) v = v.parent as View
            return v
        }

        /** What a pull on the list does: the layout's refresh listener runs. */
        fun pullToRefresh(layout: SwipeRefreshLayout) {
            // The private listener field is read by reflection and called directly, which runs the
            // refresh without a touch gesture.
            val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        }

        /**
         * Clearing the active network makes the app see no connection, as in the profile tests.
         */
        fun goOffline() = shadowOf(RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

        /** What the server answers to a GET with the app's token. */
        fun serverGet(path: String): JsonObject {
            // The token is appended with "&", so path must already carry a query string.
            val token = AppContext(RuntimeEnvironment.getApplication()).appPreferenceManager.editionPreferences.token
            return JsonParser().parse(URL("${server.baseUrl()}$path&token=$token").readText()).asJsonObject
        }

        /** Posts a JSON body to the server with the app's token, as another device of the user would. */
        fun serverPost(path: String, body: JsonObject) {
            // The token is added to the caller's own JsonObject, changing it in place.
            body.addProperty("token", AppContext(RuntimeEnvironment.getApplication()).appPreferenceManager.editionPreferences.token)
            val http = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
            http.requestMethod = "POST"
            http.doOutput = true
            http.setRequestProperty("Content-Type", "application/json")
            http.outputStream.use { it.write(body.toString().toByteArray()) }
            // Anything but HTTP 200 fails the test at this point, before the app is checked.
            assertEquals(200, http.responseCode)
        }
    }

    /** Lecture id → agenda status of the visitor (1001) on the server. */
    private fun serverAgenda(): Map<Int, Int> = serverGet("registration_agendas?registration_id=1001")["data"].asJsonArray
        .associate { it.asJsonObject["lecture_id"].asInt to it.asJsonObject["status"].asInt }

    /**
     * A null result means there is no row for the lecture in edition 1, which differs from a
     * stored status of 0.
     */
    private fun localAgendaStatus(lectureId: Int): Int? = (app as MyApp).getSQLiteDatabase()
        .rawQuery("SELECT ma_status FROM my_agenda WHERE app_edition_id = 1 AND ma_lecture_id = ?", arrayOf("$lectureId"))
        .use { if (it.moveToFirst()) it.getInt(0) else null }

    private fun agendaIcon(activity: Activity, lecture: String): ImageView = row(activity, lecture).findViewById(R.id.img_agenda)

    /**
     * The check compares the resource id the drawable was created from, not the image itself.
     */
    private fun iconRes(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun openSessions(): SessionListActivity {
        val list = openModule("VISITOR_SESSIONS", SessionListActivity::class.java)
        // The first session's name is awaited so the list has loaded before a test continues.
        assertTrue(shows(list, "Automation Day"))
        return list
    }

    @Test
    fun browsingSessionsByLocationCourseDateAndTrack() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        val filter = list.findViewById<TextView>(R.id.text_filter)
        // by location (the default): Hall A Stage holds the first session and its two lectures
        assertEquals("Hall A Stage", filter.text.toString())
        assertTrue(shows(list, "Ten years of port automation") && shows(list, "Sensors on the quay"))
        // Room B's session must not appear while Hall A Stage is shown.
        assertNull(findText(list.window.decorView, "Equipment Forum"))
        // the one-time show-case, gone for good once acknowledged
        val showCase = list.findViewById<ViewGroup>(R.id.show_case_container)
        assertTrue(waitFor { showCase.childCount == 1 })
        showCase.findViewById<View>(R.id.btn_got_it).performClick()
        // Acknowledging the show-case stores a flag, so it is not shown again.
        assertTrue(AppContext(app).appPreferenceManager.isSessionTutorialShown)
        // next location
        list.findViewById<View>(R.id.btn_next).performClick()
        assertTrue(shows(list, "Equipment Forum"))
        assertEquals("Room B", filter.text.toString())
        // the popup picker goes back to the first location
        list.findViewById<View>(R.id.layout_filter).performClick()
        val picker = list.mPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.spinner_drop_down_popup__recyclerView)
        // Waiting until position 1 is bound shows the popup list has laid out its rows before
        // position 0 is tapped.
        assertTrue(waitFor { picker.findViewHolderForAdapterPosition(1) != null })
        picker.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(waitFor { filter.text.toString() == "Hall A Stage" } && shows(list, "Automation Day"))
        // by date and by course
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_date))
        assertTrue(waitFor { filter.text.toString() == "11 Nov 2019" } && shows(list, "Automation Day"))
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_course))
        assertTrue(waitFor { filter.text.toString() == "Main Conference" } && shows(list, "Equipment Forum"))
        // the track sort is offered because the edition has tracks; it lists lectures
        val menu = list.findViewById<Toolbar>(R.id.toolbar).menu
        // The track sort is hidden until the app learns the edition has tracks, so its visibility
        // is awaited.
        assertTrue(waitFor { menu.findItem(R.id.sort_by_track).isVisible })
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_track))
        assertTrue(waitFor { filter.text.toString() == "Operations" } && shows(list, "Choosing a ballast pump"))
        list.findViewById<View>(R.id.btn_next).performClick()
        assertTrue(waitFor { filter.text.toString() == "Technology" } && shows(list, "Sensors on the quay"))
        // search narrows the lectures by name
        (menu.findItem(R.id.app_bar_search).actionView as SearchView).setQuery("QUAY", false)
        assertTrue(waitFor { findText(list.window.decorView, "Ten years of port automation") == null })
        assertTrue(shows(list, "Sensors on the quay"))
    }

    /** A finger put on the middle of [view], moved by (dx, dy) in 30 ms and lifted, through the window. */
    private fun drag(activity: Activity, view: View, dx: Float, dy: Float) {
        // The view's position is taken in window coordinates, because the events are dispatched
        // through the decor view.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val t = SystemClock.uptimeMillis()
        // Four events at 0, 10, 20 and 30 ms, each moved by i/3 of the offset; with dx = -400 the
        // x steps are 0, -133.3, -266.7 and -400 from the view's centre.
        for ((i, action) in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).withIndex()) {
            val x = at[0] + view.width / 2f + dx * i / 3
            val y = at[1] + view.height / 2f + dy * i / 3
            // Sending through the decor view lets the list and its parents see the gesture as a
            // real touch would, not just the row.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
        }
    }

    @Test
    fun swipingTheListMovesBetweenCategoriesLikeTheArrows() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        val filter = list.findViewById<TextView>(R.id.text_filter)
        val showCase = list.findViewById<ViewGroup>(R.id.show_case_container)
        assertTrue(waitFor { showCase.childCount == 1 })
        showCase.findViewById<View>(R.id.btn_got_it).performClick()
        // a fling left over a row moves to the next location without opening the row
        drag(list, row(list, "Automation Day"), -400f, 0f)
        assertTrue(waitFor { filter.text.toString() == "Room B" } && shows(list, "Equipment Forum"))
        // No activity was started, so the swipe did not count as a tap on the row.
        assertNull(shadowOf(list).nextStartedActivity)
        drag(list, row(list, "Equipment Forum"), 400f, 0f)
        assertTrue(waitFor { filter.text.toString() == "Hall A Stage" } && shows(list, "Automation Day"))
        // an upward fling keeps the category, and a tap still opens the row
        drag(list, row(list, "Automation Day"), 0f, -400f)
        // assertFalse on a one-unit wait checks that the filter stays on Hall A Stage for the
        // whole wait after a vertical fling.
        assertFalse(waitFor(1.0) { filter.text.toString() != "Hall A Stage" })
        // A drag with zero offset is a down and up in place, which acts as a tap.
        drag(list, findText(list.window.decorView, "Automation Day")!!, 0f, 0f)
        assertTrue(waitFor { shadowOf(list).peekNextStartedActivity() != null })
        assertEquals(SessionDetailActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun refreshDownloadsTheAgendaChangedElsewhere() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        // Before the refresh, lecture 902 shows the add icon, meaning it is not in the agenda.
        assertEquals(R.drawable.ic_add_agenda_svg, iconRes(agendaIcon(list, "Sensors on the quay")))
        // the visitor adds lecture 902 on another device
        serverPost("add_to_agenda", JsonObject().apply {
            addProperty("event_id", 1); addProperty("edition_id", 11); addProperty("registration_id", 1001)
            addProperty("lecture_id", 902); addProperty("status", 1)
        })
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        // The refresh writes the server's agenda into the local my_agenda table.
        assertTrue(waitFor { localAgendaStatus(902) == 1 })
        assertTrue(waitFor { iconRes(agendaIcon(list, "Sensors on the quay")) == R.drawable.ic_added_agenda_svg })
    }

    @Test
    fun sessionDetailShowsItsSpeakersAndLectures() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        row(list, "Automation Day").performClick()
        val detail = follow(list, SessionDetailActivity::class.java)
        assertTrue(shows(detail, "How ports automate berthing and cargo handling."))
        // The toolbar title comes from the session string resource.
        assertEquals(detail.getString(R.string.session), detail.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(shows(detail, "Main Conference") && shows(detail, "Chair"))
        assertTrue(shows(detail, "Ten years of port automation") && shows(detail, "Sensors on the quay"))
        row(detail, "Chair").performClick()
        // The speaker screen is only checked as the started activity, without following it.
        assertEquals(SpeakerDetailActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        row(detail, "Sensors on the quay").performClick()
        val lecture = follow(detail, LectureDetailActivity::class.java)
        assertTrue(shows(lecture, "Measuring loads and weather at the berth."))
    }

    @Test
    fun lectureDetailShowsWhereAndWhoAndAddsToTheAgenda() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        // The next location is Room B, which holds the lecture opened here.
        list.findViewById<View>(R.id.btn_next).performClick()
        row(list, "Choosing a ballast pump").performClick()
        val lecture = follow(list, LectureDetailActivity::class.java)
        for (text in listOf("Workshop", "Main Conference", "Equipment Forum", "Operations", "12 Nov 2019", "Room B",
                "Speaker", "Moderator")) assertTrue(text, shows(lecture, text))
        // the one-time tip on the agenda icon
        var tip: TapTargetView? = null
        // The tip is a TapTargetView added as a direct child of the decor view; the search runs
        // inside the wait because it appears after the screen does.
        assertTrue(waitFor { tip = (lecture.window.decorView as ViewGroup).let { d ->
            (0 until d.childCount).map { d.getChildAt(it) }.filterIsInstance<TapTargetView>().firstOrNull() }; tip != null })
        tip!!.performClick()
        assertTrue(waitFor { AppContext(app).appPreferenceManager.isAgendaTutorialShown })
        // the agenda icon adds the lecture at once
        lecture.findViewById<View>(R.id.img_ic_agenda).performClick()
        // A single tap adds lecture 903 on the server with status 1, without a confirmation
        // dialog.
        assertTrue(waitFor { serverAgenda()[903] == 1 })
        // The lecture screen sets RESULT_OK once the change is made.
        assertTrue(waitFor { shadowOf(lecture).resultCode == Activity.RESULT_OK })
        // the location card opens the floor plan at that location
        lecture.findViewById<View>(R.id.layout_location).performClick()
        val floorPlan = shadowOf(lecture).nextStartedActivity
        assertEquals(FloorPlanActivity::class.java.name, floorPlan.component!!.className)
        // The floor plan is opened with the floor plan id and the session location id taken from
        // the lecture.
        assertEquals(61, floorPlan.getIntExtra("floor_plan_id", 0))
        assertEquals(52, floorPlan.getIntExtra("session_location_id", 0))
    }

    @Test
    fun aLectureAddedFromTheListReachesTheServerAndMyAgenda() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        agendaIcon(list, "Sensors on the quay").performClick()
        // The add is checked on the server first, then by the toast and the icon in the list.
        assertTrue(waitFor { serverAgenda()[902] == 1 })
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Lecture added to your agenda" })
        // The icon is already the added one once the toast has shown, so no wait is needed here.
        assertEquals(R.drawable.ic_added_agenda_svg, iconRes(agendaIcon(list, "Sensors on the quay")))
        val agenda = openModule("VISITOR_MY_AGENDA", AgendaListActivity::class.java)
        // My Agenda shows the newly added lecture next to the one the visitor already had.
        assertTrue(shows(agenda, "Sensors on the quay") && shows(agenda, "Ten years of port automation"))
    }

    @Test
    fun removingALectureAsksFirst() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        // Lecture 901 starts in the agenda, so tapping its icon removes it.
        assertEquals(R.drawable.ic_added_agenda_svg, iconRes(agendaIcon(list, "Ten years of port automation")))
        agendaIcon(list, "Ten years of port automation").performClick()
        var dialog = latestDialog()
        assertEquals(app.getString(R.string.update_agenda_confirmation), message(dialog))
        // Declining the dialog leaves the server status at 1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals(1, serverAgenda()[901])
        agendaIcon(list, "Ten years of port automation").performClick()
        dialog = latestDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A removed lecture keeps its row with status 0, both on the server and locally, rather
        // than losing the row.
        assertTrue(waitFor { serverAgenda()[901] == 0 && localAgendaStatus(901) == 0 })
        assertTrue(waitFor { iconRes(agendaIcon(list, "Ten years of port automation")) == R.drawable.ic_add_agenda_svg })
    }

    @Test
    fun myAgendaGroupsLecturesByDateAndOpensThem() {
        signIn("visitor@example.com", "1001")
        serverPost("add_to_agenda", JsonObject().apply {
            addProperty("event_id", 1); addProperty("edition_id", 11); addProperty("registration_id", 1001)
            addProperty("lecture_id", 903); addProperty("status", 1)
        })
        val agenda = openModule("VISITOR_MY_AGENDA", AgendaListActivity::class.java)
        // The agenda screen downloads the lecture added on the server only when it is refreshed.
        pullToRefresh(agenda.findViewById(R.id.swipe_refresh))
        assertTrue(shows(agenda, "Choosing a ballast pump"))
        // row climbs from the day number to the date group's item, so the lookups below search
        // inside that day's group only.
        val firstDay = row(agenda, "11")
        assertTrue(findText(firstDay, "Ten years of port automation") != null && findText(firstDay, "Nov") != null)
        assertNull(findText(firstDay, "Choosing a ballast pump"))
        assertTrue(findText(row(agenda, "12"), "Choosing a ballast pump") != null)
        // Lecture 902 was never added, so it is absent from My Agenda.
        assertNull(findText(agenda.window.decorView, "Sensors on the quay"))
        row(agenda, "Ten years of port automation").performClick()
        val lecture = follow(agenda, LectureDetailActivity::class.java)
        assertTrue(shows(lecture, "Lessons from automating a container terminal."))
    }

    @Test
    fun guestsAreAskedToLogInInsteadOfChangingTheAgenda() {
        // Called without credentials, signIn leaves the app as a guest.
        signIn()
        val list = openSessions()
        agendaIcon(list, "Sensors on the quay").performClick()
        // From the list, a guest gets a log-in prompt instead of an agenda change.
        assertAsksToLogIn(list, app.getString(R.string.guest_agenda_prompt_msg))
        // the lecture's own screen asks the same
        row(list, "Sensors on the quay").performClick()
        val lecture = follow(list, LectureDetailActivity::class.java)
        assertTrue(shows(lecture, "Sensors on the quay"))
        lecture.findViewById<View>(R.id.img_ic_agenda).performClick()
        assertEquals(app.getString(R.string.guest_agenda_prompt_msg), message(latestDialog()))
        // Neither prompt stores anything for lecture 902 locally.
        assertNull(localAgendaStatus(902))
    }

    @Test
    fun aChangeTheServerRefusesLeavesTheIconAsItWas() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        // Moving lecture 902 to edition 99 makes the server refuse the add.
        server.update("lectures", "id", 902, "edition_id", "99")
        agendaIcon(list, "Sensors on the quay").performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Failed lecture added to your agenda" })
        // After the refusal the icon still shows the add state, and no local row exists.
        assertEquals(R.drawable.ic_add_agenda_svg, iconRes(agendaIcon(list, "Sensors on the quay")))
        assertNull(localAgendaStatus(902))
    }

    @Test
    fun offlineTheAgendaIsNotChanged() {
        signIn("visitor@example.com", "1001")
        val list = openSessions()
        goOffline()
        agendaIcon(list, "Sensors on the quay").performClick()
        // Offline, the tap only shows the no_internet toast.
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        // No dialog of any kind was opened for the offline tap.
        assertNull(ShadowDialog.getLatestDialog())
        // Lecture 902 has no agenda row on the server, so no request was sent.
        assertFalse(serverAgenda().containsKey(902))
    }
}
