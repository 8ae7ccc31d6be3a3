/*
 * Checks the sponsor screens against the AppTest server: the list grouped under category headers,
 * search, refresh with and without a network, and the detail with its contact and website actions.
 * Server rows are changed before sign-in so that the first load sees them, except in the refresh
 * test, where the new sponsor is added after the list has loaded. The detail tests read started
 * intents from Robolectric's shadow, which checks dialing and browsing without leaving the test.
 */
package com.dalnobex.event

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.dalnobex.event.ExhibitorsTest.Companion.assertRows
import com.dalnobex.event.ExhibitorsTest.Companion.offline
import com.dalnobex.event.ExhibitorsTest.Companion.row
import com.dalnobex.event.ExhibitorsTest.Companion.search
import com.dalnobex.event.ui.sponsors.detail.SponsorDetailActivity
import com.dalnobex.event.ui.sponsors.list.SponsorListActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

/** Sponsors: the list by category, search, refresh and the sponsor's detail. */
@RunWith(RobolectricTestRunner::class)
class SponsorsTest : AppTest() {

    /**
     * Returns the activity with its list, so callers can search on one and read rows from the
     * other.
     */
    private fun openSponsors(): Pair<SponsorListActivity, RecyclerView> {
        val list = openModule("VISITOR_SPONSORS", SponsorListActivity::class.java)
        return list to list.findViewById(R.id.recycler_view)
    }

    /**
     * Opens a sponsor by tapping its row and checks that the detail shows the same name, so
     * callers get a detail that has already loaded.
     */
    private fun openDetail(name: String): SponsorDetailActivity {
        val (list, rv) = openSponsors()
        row(rv, name).performClick()
        val detail = follow(list, SponsorDetailActivity::class.java)
        assertTrue(SessionsTest.shows(detail, name))
        return detail
    }

    @Test
    fun sponsorsAreGroupedByCategoryAndSearchNarrowsThem() {
        signIn("visitor@example.com", "1001")
        val (list, rv) = openSponsors()
        // Each category header comes before its sponsors, with the Gold group ahead of Silver.
        assertRows(rv, "Gold", "Blue Harbor Marine", "Silver", "Northwind Pumps")
        // Upper-case "PUMP" still matches, and only the matching sponsor keeps its category
        // header.
        search(list, "PUMP")
        assertRows(rv, "Silver", "Northwind Pumps")
        search(list, "")
        assertRows(rv, "Gold", "Blue Harbor Marine", "Silver", "Northwind Pumps")
    }

    @Test
    fun categoriesOfTheSameOrderKeepTheirOwnSponsors() {
        // Gives sponsor 92's category order 1, the same order as the new sponsor's. With equal
        // orders, the list still keeps each sponsor under its own header instead of merging or
        // splitting the groups.
        server.update("sponsors", "sponsor_id", 92, "category_order", "1")
        server.add("sponsors", "sponsor_id", """{"event_id": 1, "edition_id": 11, "category_id": 81, "category_order": 1,
            "entity_id": 7, "name": "Oslo Cranes", "status": 1}""")
        signIn("visitor@example.com", "1001")
        assertRows(openSponsors().second, "Gold", "Blue Harbor Marine", "Oslo Cranes", "Silver", "Northwind Pumps")
    }

    @Test
    fun refreshBringsTheSponsorsChangedOnThePlatform() {
        signIn("visitor@example.com", "1001")
        val (list, rv) = openSponsors()
        assertRows(rv, "Gold", "Blue Harbor Marine", "Silver", "Northwind Pumps")
        // The new sponsor joins an existing category with order 2 after the list has loaded, so it
        // can only appear after a refresh.
        server.add("sponsors", "sponsor_id", """{"event_id": 1, "edition_id": 11, "category_id": 82, "category_order": 2,
            "entity_id": 7, "name": "Fjord Logistics", "status": 1}""")
        // While offline, the refresh reports no internet and leaves the rows as they were.
        offline {
            list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
            assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == list.getString(R.string.no_internet) })
            assertRows(rv, "Gold", "Blue Harbor Marine", "Silver", "Northwind Pumps")
        }
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        // The new sponsor appears in the Silver group, ahead of the existing Silver sponsor.
        assertRows(rv, "Gold", "Blue Harbor Marine", "Silver", "Fjord Logistics", "Northwind Pumps")
    }

    @Test
    fun sponsorDetailShowsItsCategoryAndDescriptionAndDialsOrOpensTheWebsite() {
        signIn("visitor@example.com", "1001")
        val detail = openDetail("Blue Harbor Marine")
        for (text in listOf("Gold", "Gold sponsor of the expo.", "+47 22 00 30 00", "https://blueharbor.example"))
            assertTrue(text, SessionsTest.shows(detail, text))
        // The contact row starts a dial intent whose tel URI carries the stored phone, spaces
        // included. The website row then starts a view intent on the stored address.
        detail.findViewById<android.view.View>(R.id.layout_contact).performClick()
        val dial = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+47 22 00 30 00", dial.data.toString())
        detail.findViewById<android.view.View>(R.id.layout_web_site).performClick()
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://blueharbor.example", web.data.toString())
    }

    @Test
    fun aSponsorWithoutPhoneOrWebsiteSaysSo() {
        // Emptying entity 6's phone and website makes the detail show the not-available texts, and
        // the contact row then starts nothing.
        server.update("entities", "entity_id", 6, "phone", "")
        server.update("entities", "entity_id", 6, "website", "")
        signIn("visitor@example.com", "1001")
        val detail = openDetail("Northwind Pumps")
        assertTrue(SessionsTest.shows(detail, "Contact not available") && SessionsTest.shows(detail, "Website not available"))
        detail.findViewById<android.view.View>(R.id.layout_contact).performClick()
        assertNull(shadowOf(detail).nextStartedActivity)
    }
}
