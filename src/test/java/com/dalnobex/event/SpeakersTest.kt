/*
 * Drives the speaker screens end to end under Robolectric against the test server from AppTest.
 * Each test signs in, opens the speaker module through openModule, then checks the rows the
 * RecyclerView shows or the detail that a tapped row leads to. Fixture rows are seeded on the
 * server before sign-in when the first load must see them, or after the list is open when only a
 * refresh should fetch them. Row matching, search and going offline come from ExhibitorsTest's
 * companion, and text lookup on the detail from SessionsTest, so these tests depend on how those
 * helpers read the views.
 */
package com.dalnobex.event

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalnobex.event.ExhibitorsTest.Companion.assertRows
import com.dalnobex.event.ExhibitorsTest.Companion.offline
import com.dalnobex.event.ExhibitorsTest.Companion.row
import com.dalnobex.event.ExhibitorsTest.Companion.rows
import com.dalnobex.event.ExhibitorsTest.Companion.search
import com.dalnobex.event.ui.session.detail.SessionDetailActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.event.ui.speaker.detail.SpeakerDetailActivity
import com.dalnobex.event.ui.speaker.list.SpeakerListActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Speakers: the list by course, its sorts, search and refresh, and the speaker's detail. */
@RunWith(RobolectricTestRunner::class)
class SpeakersTest : AppTest() {

    /**
     * The full row text of each seeded speaker, with salutation, first and last name and title
     * joined by spaces, as assertRows compares it.
     */
    private val david = "Mr David Chen CTO"
    private val ingrid = "Dr Ingrid Solberg Head of Port Automation"

    /**
     * Returns the activity together with its list, so callers can drive menus and search on the
     * activity and read rows from R.id.rv_speaker.
     */
    private fun openSpeakers(): Pair<SpeakerListActivity, RecyclerView> {
        val list = openModule("VISITOR_SPEAKERS", SpeakerListActivity::class.java)
        return list to list.findViewById(R.id.rv_speaker)
    }

    /**
     * Reaches the detail the way a user would, by tapping the row containing "Ingrid". The check
     * for one of its lectures makes sure the detail has loaded its sessions and lectures before
     * callers tap them.
     */
    private fun openIngrid(): SpeakerDetailActivity {
        val (list, rv) = openSpeakers()
        row(rv, "Ingrid").performClick()
        val detail = follow(list, SpeakerDetailActivity::class.java)
        assertTrue(SessionsTest.shows(detail, "Choosing a ballast pump"))
        return detail
    }

    /** Lecture id → the visitor's (1001) agenda status on the server. */
    private fun serverAgenda() = server.rows("agendas", "registration_id", 1001).associate { it["lecture_id"].asInt to it["status"].asInt }

    /** The tappable part of the session or lecture row showing [text]. */
    private fun item(detail: SpeakerDetailActivity, text: String): View = SessionsTest.row(detail, text).findViewById(R.id.item_view)

    /**
     * The agenda toggle sits inside the lecture row's tappable item, so it is found through item
     * rather than from the activity.
     */
    private fun agendaIcon(detail: SpeakerDetailActivity, lecture: String): ImageView = item(detail, lecture).findViewById(R.id.img_agenda)

    @Test
    fun speakersOfACourseSortedByNameCountryOrItemAndSearched() {
        // Each group starts with a header of its key and count, e.g. "D 1" for one speaker under
        // D, and the filter bar shows the first course.
        signIn("visitor@example.com", "1001")
        val (list, rv) = openSpeakers()
        assertRows(rv, "D 1", david, "I 1", ingrid)
        assertEquals("Main Conference", list.findViewById<TextView>(R.id.text_filter_sp).text.toString())
        // The country sort regroups the same two speakers under country headers, and the item-id
        // sort groups them under their titles with the other speaker first, so each sort changes
        // the grouping and not only the order.
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_country))
        assertRows(rv, "Canada 1", david, "Norway 1", ingrid)
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_item_id))
        assertRows(rv, "Head of Port Automation 1", ingrid, "CTO 1", david)
        // "chen" matches the capitalised surname, and clearing the search restores the last chosen
        // sort rather than the name sort.
        search(list, "chen")
        assertRows(rv, "CTO 1", david)
        search(list, "")
        assertRows(rv, "Head of Port Automation 1", ingrid, "CTO 1", david)
    }

    @Test
    fun speakersWithAnEmptyOrNoFirstNameGoUnderOther() {
        // Adds one speaker whose first name is the JSON empty string and one whose first name is
        // JSON null, both linked to lecture 902 so that they belong to the shown course.
        for ((first, last) in listOf("\"\"" to "Berg", "null" to "Ruiz")) {
            val speaker = server.add("speakers", "speaker_id", """{"event_id": 1, "edition_id": 11, "salutation": "Ms",
                "first_name": $first, "last_name": "$last", "title": "Pilot", "country_id": 1}""")
            server.add("lecture_speakers", "id", """{"lecture_id": 902, "speaker_id": $speaker, "speaker_role_id": 2, "role": "Speaker"}""")
        }
        signIn("visitor@example.com", "1001")
        val rv = openSpeakers().second
        // Both speakers are added before sign-in, so the list's first load already holds them.
        assertTrue(waitFor { rows(rv).size > 3 })
        // "Other 2" counts both added speakers: an empty and a missing first name fall into the
        // same group, which comes before the lettered groups.
        assertEquals(listOf("Other 2", "Ms Ruiz Pilot", "Ms Berg Pilot", "D 1"), rows(rv).take(4))
    }

    @Test
    fun theCourseBarStepsAndPicksBetweenCourses() {
        // A second course with one session chaired by speaker 602 gives the course bar two
        // entries, and the expected rows for that course hold only the `david` speaker.
        val course = server.add("courses", "id", """{"event_id": 1, "edition_id": 11, "name": "Port Workshops", "status": 1,
            "startdatetime": "2019-11-13 09:00:00", "enddatetime": "2019-11-13 12:00:00"}""")
        val session = server.add("sessions", "id", """{"item_id": $course, "event_id": 1, "edition_id": 11, "name": "Hands-on",
            "starttime": "2019-11-13 09:00:00", "endtime": "2019-11-13 12:00:00", "status": 1, "session_location_id": 52}""")
        server.add("session_speakers", "id", """{"session_id": $session, "speaker_id": 602, "speaker_role_id": 1, "role": "Chair"}""")
        signIn("visitor@example.com", "1001")
        val (list, rv) = openSpeakers()
        val filter = list.findViewById<TextView>(R.id.text_filter_sp)
        assertRows(rv, "D 1", david, "I 1", ingrid)
        // On the first course the previous button is hidden and on the last course the next button
        // is, so stepping cannot leave the range of courses.
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.btn_prev_sp).visibility)
        list.findViewById<View>(R.id.btn_next_sp).performClick()
        assertEquals("Port Workshops", filter.text.toString())
        assertRows(rv, "D 1", david)
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.btn_next_sp).visibility)
        // Tapping the filter bar opens a popup list of courses, and picking position 0 returns the
        // list to the first course with both speakers.
        list.findViewById<View>(R.id.layout_filter_sp).performClick()
        val picker = list.mPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.spinner_drop_down_popup__recyclerView)
        // Waits until the second entry is bound, so that both courses are listed before the first
        // one is tapped.
        assertTrue(waitFor { picker.findViewHolderForAdapterPosition(1) != null })
        picker.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(waitFor { filter.text.toString() == "Main Conference" })
        assertRows(rv, "D 1", david, "I 1", ingrid)
    }

    @Test
    fun refreshBringsASpeakerAddedOnThePlatformButNotOffline() {
        signIn("visitor@example.com", "1001")
        val (list, rv) = openSpeakers()
        assertRows(rv, "D 1", david, "I 1", ingrid)
        // Added after the list has loaded, so only a refresh can bring this speaker in.
        val speaker = server.add("speakers", "speaker_id", """{"event_id": 1, "edition_id": 11, "salutation": "Ms",
            "first_name": "Maria", "last_name": "Berg", "title": "Pilot", "country_id": 1}""")
        server.add("lecture_speakers", "id", """{"lecture_id": 902, "speaker_id": $speaker, "speaker_role_id": 2, "role": "Speaker"}""")
        // While offline, the refresh only reports no internet and the list keeps its old rows.
        offline {
            list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
            assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == list.getString(R.string.no_internet) })
        }
        assertRows(rv, "D 1", david, "I 1", ingrid)
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        // Six items: the two existing header-and-row pairs plus an "M" header and the new
        // speaker's row.
        assertTrue(waitFor { rv.adapter!!.itemCount == 6 })
        search(list, "maria")
        assertRows(rv, "M 1", "Ms Maria Berg Pilot")
    }

    /**
     * Before tapping anything, the profile lines, the speaker's session and both of its lectures
     * must all be on the detail.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun speakerDetailShowsTheProfileAndOpensSessionsAndLectures() {
        signIn("visitor@example.com", "1001")
        val detail = openIngrid()
        for (text in listOf("Dr Ingrid Solberg", "Head of Port Automation", "Bergen Port Authority", "Norway",
                "Leads the automation programme of a large North Sea port.", "Automation Day", "Ten years of port automation"))
            assertTrue(text, SessionsTest.shows(detail, text))
        // Each tap starts its own activity: the session item opens the session detail and the
        // lecture item the lecture detail, each recognised by its description.
        item(detail, "Automation Day").performClick()
        val session = follow(detail, SessionDetailActivity::class.java)
        assertTrue(SessionsTest.shows(session, "How ports automate berthing and cargo handling."))
        item(detail, "Choosing a ballast pump").performClick()
        val lecture = follow(detail, LectureDetailActivity::class.java)
        assertTrue(SessionsTest.shows(lecture, "Sizing and maintenance in practice."))
    }

    /** The icon as the screen draws it, tinted. */
    private fun drawn(icon: ImageView) = Bitmap.createBitmap(icon.width, icon.height, Bitmap.Config.ARGB_8888).also { icon.draw(Canvas(it)) }

    /**
     * NATIVE graphics mode makes draw render real pixels, so the bitmaps from drawn can tell the
     * two icon states apart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theAgendaIconAddsALectureAndRemovesOneAfterAskingButNotOffline() {
        signIn("visitor@example.com", "1001")
        val detail = openIngrid()
        // a lecture in my agenda and one not in it look different
        assertFalse(drawn(agendaIcon(detail, "Choosing a ballast pump")).sameAs(drawn(agendaIcon(detail, "Ten years of port automation"))))
        // While offline, the tap is refused with a toast before any confirmation dialog appears,
        // and nothing reaches the server.
        offline {
            agendaIcon(detail, "Choosing a ballast pump").performClick()
            assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        }
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(serverAgenda()[903])
        // Lecture 903, the ballast pump lecture, is not in the agenda. A tap adds it with status 1
        // without asking, and the icon switches to the added drawable.
        agendaIcon(detail, "Choosing a ballast pump").performClick()
        assertTrue(waitFor { serverAgenda()[903] == 1 })
        assertTrue(waitFor { shadowOf(agendaIcon(detail, "Choosing a ballast pump").drawable).createdFromResId == R.drawable.ic_added_agenda_svg })
        // Removing lecture 901, which is in the agenda, asks first, and confirming sets its server
        // status to 0 rather than removing the row.
        agendaIcon(detail, "Ten years of port automation").performClick()
        val dialog = latestDialog()
        assertEquals(detail.getString(R.string.update_agenda_confirmation), message(dialog))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { serverAgenda()[901] == 0 })
    }

    @Test
    fun aGuestTappingTheAgendaIconIsAskedToLogIn() {
        // signIn with no arguments is the guest case: the agenda tap asks the guest to log in and
        // writes nothing to the server.
        signIn()
        val detail = openIngrid()
        agendaIcon(detail, "Choosing a ballast pump").performClick()
        assertAsksToLogIn(detail, detail.getString(R.string.guest_agenda_prompt_msg))
        assertNull(serverAgenda()[903])
    }
}
