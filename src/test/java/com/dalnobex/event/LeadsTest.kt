/*
 * Covers the exhibitor's leads list and the lead form: sectioning and search, refresh, chat,
 * capture by badge scan or by typing, validation, editing and deletion. Each test signs in as the
 * exhibitor and opens the Leads module. Forms are opened from the add button or from a row, and
 * fields are read and typed through small helpers. A scan is faked by driving the scanner screen
 * and handing its result back to the form. Results are read from the test server's leads and
 * lead_products rows, toasts, dialogs and the list's rows, which are matched with ExhibitorsTest's
 * helpers.
 */
package com.dalnobex.event

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.dalnobex.event.ExhibitorsTest.Companion.assertRows
import com.dalnobex.event.ExhibitorsTest.Companion.count
import com.dalnobex.event.ExhibitorsTest.Companion.offline
import com.dalnobex.event.ExhibitorsTest.Companion.row
import com.dalnobex.event.ExhibitorsTest.Companion.search
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.leads.QRScannerActivity
import com.dalnobex.event.ui.leads.list.LeadListActivity
import com.dalnobex.event.ui.leads.registration.RegistrationActivity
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
import org.robolectric.shadows.ShadowToast

/** Leads: the exhibitor's list of captured visitors, capturing one, editing and deleting. */
@RunWith(RobolectricTestRunner::class)
class LeadsTest : AppTest() {

    /**
     * The row text the list shows for the lead already on the server: name, company and priority,
     * as row and assertRows match it.
     */
    private val ben = "Ben Carter Northwind Pumps Hot"

    private fun openLeads(): Pair<LeadListActivity, RecyclerView> {
        // Only the exhibitor account has the Leads tool.
        signIn("exhibitor@example.com", "1002")
        val list = openModule("EXHIBITOR_LEADS", LeadListActivity::class.java)
        return list to list.findViewById(R.id.recycler_view)
    }

    /** The form for a new lead, opened with the list's add button. */
    private fun openNewLead(list: LeadListActivity): RegistrationActivity {
        list.findViewById<View>(R.id.fab_add).performClick()
        val form = follow(list, RegistrationActivity::class.java)
        // Finding a product on the form confirms that the form has its products before a test uses
        // them.
        assertTrue(SessionsTest.shows(form, "Smart Mooring Hook"))
        return form
    }

    /** The form for a stored lead, opened by tapping its row. */
    private fun openLead(list: LeadListActivity, rv: RecyclerView, name: String): RegistrationActivity {
        // The tap goes to the row's item_view, not to the row itself.
        row(rv, name).findViewById<View>(R.id.item_view).performClick()
        val form = follow(list, RegistrationActivity::class.java)
        // The stored lead loads asynchronously, and its name in the field shows it has arrived.
        assertTrue(waitFor { text(form, R.id.edit_name) == name })
        return form
    }

    private fun text(form: Activity, id: Int) = form.findViewById<EditText>(id).text.toString()

    private fun type(form: Activity, id: Int, value: String) = form.findViewById<EditText>(id).setText(value)

    /**
     * Null when the field shows no error.
     */
    private fun error(form: Activity, id: Int) = form.findViewById<EditText>(id).error?.toString()

    /** A tap on the product's check box, as a finger presses it. */
    private fun tapProduct(form: Activity, name: String) {
        val box = SessionsTest.findText(form.window.decorView, name) as CheckBox
        // The box is held pressed for the click and released after it, so the change looks like a
        // finger's tap; a click alone does not set pressed.
        box.isPressed = true
        box.performClick()
        box.isPressed = false
    }

    /** The badge scanner returns [code] to the form, as the scan's result. */
    private fun scan(form: RegistrationActivity, code: String) {
        form.findViewById<View>(R.id.btn_scan).performClick()
        val scanner = follow(form, QRScannerActivity::class.java)
        // The scanner's first content child is a layout holding a text field and a button. The
        // code is typed into the field, and the button returns it.
        val layout = scanner.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (layout.getChildAt(0) as EditText).setText(code)
        (layout.getChildAt(1) as Button).performClick()
        // The scanner finishes at once with its result.
        assertTrue(scanner.isFinishing)
        // Robolectric does not pass results between activities, so the scanner's result code and
        // intent are handed to the form by hand.
        shadowOf(form).receiveResult(Intent(form, QRScannerActivity::class.java), shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /**
     * The single server lead with this name, or null when there is none or more than one.
     */
    private fun serverLead(name: String) = server.rows("leads", "name", name).singleOrNull()

    @Test
    fun leadsAreSectionedByDateNameOrUserAndSearched() {
        val anna = server.add("leads", "exhibitor_lead_id", """{"event_id": 1, "edition_id": 11, "exhibitor_id": 201,
            "registration_id": 1001, "name": "Anna Lind", "company": "Fjord Logistics", "status": 1, "lead_status": "Normal",
            "created_by_registration_id": 1004, "created_at": "2019-12-02 09:00:00"}""")
        // The date section follows updated_at, set here to the creation time.
        server.update("leads", "exhibitor_lead_id", anna, "updated_at", "2019-12-02 09:00:00")
        val (list, rv) = openLeads()
        val annaRow = "Anna Lind Fjord Logistics Normal"
        // newest first
        assertRows(rv, "02 Dec 2019", annaRow, "11 Nov 2019", ben)
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_user))
        // By user, each section is headed by the name of the registration that created the leads
        // in it, in order of that name.
        assertRows(rv, "Lina Park", annaRow, "Omar Haddad", ben)
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_alphabet))
        // Alphabetically, each section is headed by the first letter of the lead names in it.
        assertRows(rv, "A", annaRow, "B", ben)
        search(list, "CART")
        // Search ignores case and matches the surname, leaving only that lead and its section.
        assertRows(rv, "B", ben)
    }

    @Test
    fun refreshBringsLeadsCapturedOnAnotherDeviceButNotOffline() {
        val (list, rv) = openLeads()
        assertRows(rv, "11 Nov 2019", ben)
        val anna = server.add("leads", "exhibitor_lead_id", """{"event_id": 1, "edition_id": 11, "exhibitor_id": 201,
            "name": "Anna Lind", "company": "Fjord Logistics", "status": 1, "lead_status": "Normal", "created_by_registration_id": 1002}""")
        server.update("leads", "exhibitor_lead_id", anna, "updated_at", "2019-11-12 09:00:00")
        offline {
            list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
            // While offline, the refresh shows the no-internet toast and leaves the list as it
            // was.
            assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == list.getString(R.string.no_internet) })
        }
        assertRows(rv, "11 Nov 2019", ben)
        // Once online again, a pull brings in the lead created on another device, in a newer date
        // section on top.
        SessionsTest.pullToRefresh(list.findViewById(R.id.swipe_refresh))
        assertRows(rv, "12 Nov 2019", "Anna Lind Fjord Logistics Normal", "11 Nov 2019", ben)
    }

    @Test
    fun theMessageIconOpensTheChatWithTheVisitor() {
        val (list, rv) = openLeads()
        // The row's message icon starts the chat directly, without opening the form.
        row(rv, "Ben Carter").findViewById<View>(R.id.layout_message).performClick()
        val chat = shadowOf(list).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        // The chat gets the visitor's registration id and name as extras.
        assertEquals(1003, chat.getIntExtra("VISITOR_REG_ID", 0))
        assertEquals("Ben Carter", chat.getStringExtra("MSG_RECEIVED_FROM_NAME"))
    }

    @Test
    fun aScannedBadgeFillsTheFormAndTheSavedLeadComesBackOnTheList() {
        val (list, rv) = openLeads()
        val form = openNewLead(list)
        // Registration 1001 is a known visitor, so the scan fills name, email and company from it.
        scan(form, "1001")
        assertTrue(waitFor { text(form, R.id.edit_name) == "Anna Lind" })
        assertEquals("visitor@example.com", text(form, R.id.edit_email))
        assertEquals("Fjord Logistics", text(form, R.id.edit_company))
        tapProduct(form, "Smart Mooring Hook")
        form.findViewById<View>(R.id.edit_priority).performClick()
        // The priority dialog lists its options in order: item 1 is Hot, and item 0 is Normal, as
        // later tests show.
        latestDialog().listView.performItemClick(null, 1, 1)
        assertEquals("Hot", text(form, R.id.edit_priority))
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Lead added successfully" })
        val lead = serverLead("Anna Lind")!!
        assertEquals(1001, lead["registration_id"].asInt)
        assertEquals("Hot", lead["lead_status"].asString)
        // The saved lead holds the scanned registration, the chosen priority and a single product
        // row, for product 401.
        assertEquals(listOf(401), server.rows("lead_products", "exhibitor_lead_id", lead["exhibitor_lead_id"])
            .map { it["exhibitor_product_id"].asInt })
        // the form is cleared for the next visitor; the list, told of the change, reloads from the server
        assertEquals("", text(form, R.id.edit_name))
        // RESULT_OK is what the list reacts to, and it has to be passed on by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        shadowOf(list).receiveResult(form.intent, Activity.RESULT_OK, null)
        row(rv, "Anna Lind Fjord Logistics Hot")
        // Moving updated_at on the server and refreshing puts the new lead in its own later date
        // section, above the stored one.
        server.update("leads", "exhibitor_lead_id", lead["exhibitor_lead_id"].asInt, "updated_at", "2019-11-13 10:00:00")
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        assertRows(rv, "13 Nov 2019", "Anna Lind Fjord Logistics Hot", "11 Nov 2019", ben)
    }

    @Test
    fun scanningAVisitorAlreadyCapturedOpensTheirLeadAndAnUnknownBadgeIsRefused() {
        val (list, _) = openLeads()
        val form = openNewLead(list)
        scan(form, "9999")
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Registration not found" })
        // An unknown code gives a toast and leaves the form empty.
        assertEquals("", text(form, R.id.edit_name))
        scan(form, "1003")
        // Registration 1003 already has a lead, so the scan loads that lead's notes and products
        // in place of a blank entry.
        assertTrue(waitFor { text(form, R.id.edit_name) == "Ben Carter" })
        assertEquals("Wants a quote for 20 hooks.", text(form, R.id.edit_notes))
        assertTrue((SessionsTest.findText(form.window.decorView, "Smart Mooring Hook") as CheckBox).isChecked)
        // saving it updates that lead rather than adding a second one
        type(form, R.id.edit_notes, "Met again.")
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "Lead added successfully" })
        // There is still exactly one row for registration 1003, and it holds the new note.
        assertEquals(listOf("Met again."), server.rows("leads", "registration_id", 1003).map { it["note"].asString })
    }

    @Test
    fun aLeadTypedByHandNeedsANameAValidEmailAndACompany() {
        val (list, _) = openLeads()
        val form = openNewLead(list)
        val save = form.findViewById<View>(R.id.btn_save)
        save.performClick()
        // An empty form gets the required error on the name.
        assertEquals(form.getString(R.string.err_msg_field_required), error(form, R.id.edit_name))
        type(form, R.id.edit_name, "Carl Holm")
        type(form, R.id.edit_email, "carl.holm@")
        save.performClick()
        assertNull(error(form, R.id.edit_name))
        // An incomplete email gets the same required message, and the name's error is gone.
        assertEquals(form.getString(R.string.err_msg_field_required), error(form, R.id.edit_email))
        type(form, R.id.edit_email, "carl.holm@example.com")
        save.performClick()
        assertEquals(form.getString(R.string.err_msg_field_required), error(form, R.id.edit_company))
        // A form with errors posts nothing.
        assertNull(serverLead("Carl Holm"))
        type(form, R.id.edit_company, "Holm Shipping")
        offline {
            save.performClick()
            // Offline, a valid form is not saved and the no-internet toast is shown.
            assertEquals(form.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        }
        assertNull(serverLead("Carl Holm"))
        save.performClick()
        assertTrue(waitFor { serverLead("Carl Holm") != null })
        // A lead typed by hand gets Normal as its priority.
        assertEquals("Normal", serverLead("Carl Holm")!!["lead_status"].asString)
    }

    @Test
    fun aLeadWithoutPriorityIsNotSavedUntilOneIsChosen() {
        // A stored lead with no lead_status.
        server.add("leads", "exhibitor_lead_id", """{"event_id": 1, "edition_id": 11, "exhibitor_id": 201, "name": "Dana Roe",
            "email": "dana@example.com", "company": "Roe Marine", "status": 1, "created_by_registration_id": 1002}""")
        val (list, rv) = openLeads()
        val form = openLead(list, rv, "Dana Roe")
        form.findViewById<View>(R.id.btn_save).performClick()
        // Saving it without a priority puts the required error on the priority field.
        assertEquals(form.getString(R.string.err_msg_field_required), error(form, R.id.edit_priority))
        form.findViewById<View>(R.id.edit_priority).performClick()
        latestDialog().listView.performItemClick(null, 0, 0)
        // Item 0, Normal, clears the error.
        assertNull(error(form, R.id.edit_priority))
        form.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(waitFor { serverLead("Dana Roe")!!["lead_status"]?.asString == "Normal" })
    }

    @Test
    fun leavingAFormWithTypedTextAsksFirst() {
        val (list, _) = openLeads()
        var form = openNewLead(list)
        form.findViewById<View>(R.id.btn_cancel).performClick()
        // With nothing typed, cancel closes the form at once.
        assertTrue(form.isFinishing)
        form = openNewLead(list)
        type(form, R.id.edit_name, "Carl")
        form.findViewById<View>(R.id.btn_cancel).performClick()
        val dialog = latestDialog()
        // Once text is typed, cancel asks first.
        assertEquals(form.getString(R.string.leave_form), message(dialog))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Declining keeps the form open.
        assertFalse(form.isFinishing)
        form.onBackPressed()
        // Back asks the same question, and confirming closes the form.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { form.isFinishing })
    }

    @Test
    fun editingALeadUpdatesItOnTheServerAndClosesTheForm() {
        val (list, rv) = openLeads()
        val form = openLead(list, rv, "Ben Carter")
        assertEquals("Hot", text(form, R.id.edit_priority))
        assertTrue(SessionsTest.shows(form, "Omar Haddad"))
        // The form shows the stored priority, the creator's name and the lead's ticked product.
        assertTrue((SessionsTest.findText(form.window.decorView, "Smart Mooring Hook") as CheckBox).isChecked)
        type(form, R.id.edit_notes, "Quote sent.")
        // Unticking the product takes it off the lead.
        tapProduct(form, "Smart Mooring Hook")
        form.findViewById<View>(R.id.edit_priority).performClick()
        latestDialog().listView.performItemClick(null, 0, 0)
        form.findViewById<View>(R.id.btn_save).performClick()
        // Saving an existing lead closes the form, unlike adding a new one.
        assertTrue(waitFor { form.isFinishing })
        val lead = serverLead("Ben Carter")!!
        assertEquals("Quote sent.", lead["note"].asString)
        assertEquals("Normal", lead["lead_status"].asString)
        assertEquals(1003, lead["registration_id"].asInt)
        // Lead 1 no longer has any product rows on the server.
        assertTrue(server.rows("lead_products", "exhibitor_lead_id", 1).isEmpty())
        // the list, told of the change, shows the stored lead as saved
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        shadowOf(list).receiveResult(form.intent, Activity.RESULT_OK, null)
        // The row now ends with Normal, the newly chosen priority.
        row(rv, "Ben Carter Northwind Pumps Normal")
    }

    @Test
    fun deletingALeadAsksFirst() {
        val (list, rv) = openLeads()
        val form = openLead(list, rv, "Ben Carter")
        // Delete is a menu item that the form handles itself, returning true.
        assertTrue(form.onOptionsItemSelected(RoboMenuItem(R.id.item_delete)))
        var dialog = latestDialog()
        assertEquals(form.getString(R.string.lead_delete_confirmation), message(dialog))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Cancelling keeps both the lead and the form.
        assertFalse(form.isFinishing)
        form.onOptionsItemSelected(RoboMenuItem(R.id.item_delete))
        dialog = latestDialog()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { form.isFinishing })
        assertNull(serverLead("Ben Carter"))
        // Confirming removes the lead from the server and from the local exhibitor_lead table.
        assertEquals(0, count("exhibitor_lead", "exl_ex_lead_id = 1"))
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast())
    }
}
