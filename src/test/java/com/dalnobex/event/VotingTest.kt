/*
 * Exercises the polls module through its list and voting screens. Whether a user may open a poll
 * depends on sign-in, registration category and an access code, and answers are checked on the
 * server by this device's id rather than on screen. enterCode and openPoll chain the row tap, the
 * code dialog and the started voting activity, so any test that needs an open poll calls openPoll
 * first. The last test closes a poll on the server mid-session and then checks the refused answer,
 * the closed state in the list and the result counts.
 */
package com.dalnobex.event

import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.dalnobex.event.SessionsTest.Companion.findText
import com.dalnobex.event.SessionsTest.Companion.goOffline
import com.dalnobex.event.SessionsTest.Companion.row
import com.dalnobex.event.SessionsTest.Companion.serverGet
import com.dalnobex.event.SessionsTest.Companion.shows
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.ui.voting.detail.VotingActivity
import com.dalnobex.event.ui.voting.subject.AuthCodeDialogFragment
import com.dalnobex.event.ui.voting.subject.SubjectListActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** Polls: the list, the login and access-code gates, answering, the closed poll and its results. */
@RunWith(RobolectricTestRunner::class)
class VotingTest : AppTest() {

    /**
     * Returns only once the "Conference feedback" poll is shown, so callers can tap rows straight
     * away.
     */
    private fun openPolls(): SubjectListActivity {
        val list = openModule("VISITOR_VOTING", SubjectListActivity::class.java)
        assertTrue(shows(list, "Conference feedback"))
        return list
    }

    /** Taps the poll and answers its access-code prompt with [code]; returns the prompt. */
    private fun enterCode(list: SubjectListActivity, poll: String, code: String): AuthCodeDialogFragment {
        // The code dialog is a fragment shown under the tag "dialog". The lambda keeps looking it
        // up until its dialog is showing, so the !! uses below run only once the fragment exists.
        row(list, poll).performClick()
        var prompt: AuthCodeDialogFragment? = null
        assertTrue(waitFor { prompt = list.supportFragmentManager.findFragmentByTag("dialog") as AuthCodeDialogFragment?; prompt?.dialog?.isShowing == true })
        prompt!!.editAuthCode.setText(code)
        (prompt!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return prompt!!
    }

    /**
     * Only for a correct code: it fails unless an activity start follows the positive button.
     */
    private fun openPoll(list: SubjectListActivity, poll: String, code: String): VotingActivity {
        enterCode(list, poll, code)
        assertTrue(waitFor { shadowOf(list).peekNextStartedActivity() != null })
        return follow(list, VotingActivity::class.java)
    }

    /** Option ids this device has chosen, as the server holds them. */
    private fun myAnswers(): Set<Int> = serverGet("get_subjects?device_id=${AppContext(app).appUniqueId}")["my_answers"].asJsonArray
        .map { it.asJsonObject["voting_option_id"].asInt }.toSet()

    /**
     * The page counter text, e.g. "1 of 2" on the first of two questions.
     */
    private fun pageCount(voting: VotingActivity) = voting.findViewById<TextView>(R.id.text_page_count).text.toString()

    @Test
    fun browsingPollsWithSearchAndTheCategoryGate() {
        signIn("visitor@example.com", "1001")
        val list = openPolls()
        assertTrue(shows(list, "Best stand award") && shows(list, "Opening poll"))
        // Each row carries its status text, while the absent poll is searched for across the whole
        // window.
        assertTrue(findText(row(list, "Opening poll"), "Closed") != null)
        assertTrue(findText(row(list, "Best stand award"), "In progress") != null)
        assertNull(findText(list.window.decorView, "Summit feedback"))
        // the exhibitors' poll is not for a visitor's registration category
        row(list, "Best stand award").performClick()
        // A visitor tapping a poll meant for another registration category gets an access-denied
        // dialog, and nothing opens.
        assertEquals(app.getString(R.string.msg_access_denied), latestDialog().findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals(app.getString(R.string.msg_selected_categories), message(latestDialog()))
        assertNull(shadowOf(list).peekNextStartedActivity())
        // search
        val menu = list.findViewById<Toolbar>(R.id.app_tool_bar).menu
        // Waits until the toolbar menu holds the search item before using its SearchView.
        assertTrue(waitFor { menu.findItem(R.id.app_bar_search) != null })
        val search = menu.findItem(R.id.app_bar_search).actionView as SearchView
        // Setting the query without submitting it already filters the list, and the poll that does
        // not match disappears.
        search.setQuery("stand", false)
        assertTrue(waitFor { findText(list.window.decorView, "Conference feedback") == null })
        assertTrue(shows(list, "Best stand award"))
        // offline, a refresh says so
        goOffline()
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        assertTrue(shows(list, app.getString(R.string.no_internet)))
    }

    @Test
    fun aLoginOnlyPollAsksAGuestToLogIn() {
        // signIn with no arguments is the guest case, and the login-only poll asks the guest to
        // log in.
        signIn()
        val list = openPolls()
        row(list, "Best stand award").performClick()
        assertAsksToLogIn(list, app.getString(R.string.msg_voting_login))
    }

    @Test
    fun theAccessCodeGate() {
        // Signed in with registration 1002, the category gate passes and the code prompt appears.
        signIn("exhibitor@example.com", "1002")
        val list = openPolls()
        val prompt = enterCode(list, "Best stand award", "WRONG")
        // A wrong code sets an error on the code field, keeps the dialog open and starts nothing.
        assertEquals(app.getString(R.string.invalid_access_code), prompt.editAuthCode.error.toString())
        assertTrue(prompt.dialog!!.isShowing)
        assertNull(shadowOf(list).peekNextStartedActivity())
        val voting = openPoll(list, "Best stand award", "STAND19")
        assertTrue(shows(voting, "Best stand?") && shows(voting, "Northwind"))
        // the code is asked once: the poll is now open to this device
        row(list, "Best stand award").performClick()
        assertTrue(waitFor { shadowOf(list).peekNextStartedActivity() != null })
        follow(list, VotingActivity::class.java)
    }

    @Test
    fun answeringSingleAndMultipleChoiceQuestions() {
        signIn("visitor@example.com", "1001")
        val voting = openPoll(openPolls(), "Conference feedback", "FEEDBACK")
        assertTrue(shows(voting, "How was the keynote?"))
        // The server's sets after each tap show "Good" as option 112 and "Excellent" as 111.
        assertEquals("1 of 2", pageCount(voting))
        // single choice: a new choice replaces the old one
        findText(voting.window.decorView, "Good")!!.performClick()
        assertTrue(waitFor { myAnswers() == setOf(112) })
        findText(voting.window.decorView, "Excellent")!!.performClick()
        assertTrue(waitFor { myAnswers() == setOf(111) })
        // multiple choice on the next page; unchecking withdraws the answer
        voting.findViewById<View>(R.id.btn_next).performClick()
        assertEquals("2 of 2", pageCount(voting))
        findText(voting.window.decorView, "Automation")!!.performClick()
        assertTrue(waitFor { myAnswers() == setOf(111, 121) })
        findText(voting.window.decorView, "Equipment")!!.performClick()
        assertTrue(waitFor { myAnswers() == setOf(111, 121, 122) })
        findText(voting.window.decorView, "Automation")!!.performClick()
        assertTrue(waitFor { myAnswers() == setOf(111, 122) })
        // Locally, only question 12 is checked: after the toggles just 122 remains stored,
        // matching the server.
        assertTrue(waitFor { answersStoredLocally() == setOf(122) })
        voting.findViewById<View>(R.id.btn_finish).performClick()
        assertTrue(voting.isFinishing)
    }

    /**
     * Reads every option id stored for question 12 of edition 1. generateSequence stops at the
     * first null, which is when the cursor runs out of rows.
     */
    private fun answersStoredLocally(): Set<Int> = AppContext(app).sqLiteDatabase
        .rawQuery("SELECT va_option_id FROM voting_answers WHERE va_app_edition_id = 1 AND va_question_id = 12", null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toSet() }

    @Test
    fun aPollClosedMeanwhileSaysSoAndThenShowsItsResults() {
        signIn("visitor@example.com", "1001")
        val list = openPolls()
        val voting = openPoll(list, "Conference feedback", "FEEDBACK")
        assertTrue(shows(voting, "Excellent"))
        findText(voting.window.decorView, "Excellent")!!.performClick()
        assertTrue(waitFor { myAnswers() == setOf(111) })
        // the organisers close the poll; the next answer is refused with 405
        server.update("voting_subjects", "id", 1, "voting_status", "Closed")
        // The tap on option 121 on the next page is the refused answer: the app shows the "Voting
        // Closed" dialog, and confirming it finishes the voting screen.
        voting.findViewById<View>(R.id.btn_next).performClick()
        findText(voting.window.decorView, "Automation")!!.performClick()
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true &&
            latestDialog().findViewById<TextView>(R.id.alertTitle)?.text.toString() == "Voting Closed" })
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { voting.isFinishing })
        // The refused answer is not recorded on the server.
        assertFalse(myAnswers().contains(121))
        // back on the list the poll shows closed, and opens on its results: my answer is counted
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        assertTrue(waitFor { findText(row(list, "Conference feedback"), "Closed") != null })
        row(list, "Conference feedback").performClick()
        val results = follow(list, VotingActivity::class.java)
        assertTrue(shows(results, "How was the keynote?"))
        // Each result shows a count and a share to one decimal: out of three answers, 2 gives
        // 66.7%, 1 gives 33.3% and 0 gives 0.0%.
        assertTrue(findText(row(results, "Excellent"), "2 (66.7%)") != null)
        assertTrue(findText(row(results, "Good"), "1 (33.3%)") != null)
        assertTrue(findText(row(results, "Poor"), "0 (0.0%)") != null)
    }
}
