/*
 * Robolectric tests of the exhibitor screens: the grouped and searchable list, offline refresh,
 * the detail page with its links, the favourite star and My favourites. The companion object holds
 * the shared checks: rows reads each laid-out row's visible texts, assertRows and row wait on
 * them, and serverCall and count read back the server and the local database. Tests sign in first,
 * open screens through modules or by tapping rows, and then check both what is shown and what the
 * server or database keeps. Row texts join the texts of each view, so a section header row reads
 * like "B 1" and an exhibitor row reads like "Northwind Pumps A20".
 */
package com.dalnobex.event

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.exhibitor.list.ExhibitorListActivity
import com.dalnobex.event.ui.favorite.MyFavoritesActivity
import com.dalnobex.event.ui.map.FloorPlanActivity
import com.dalnobex.event.ui.product.detail.ProductDetailActivity
import com.dalnobex.iadc102019.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Exhibitors: browse, detail, favourites, My favourites. */
@RunWith(RobolectricTestRunner::class)
class ExhibitorsTest : AppTest() {

    /**
     * Static helpers, so they can be called without a test instance, for list rows, searching,
     * dialogs, going offline and checks of the server and the database.
     */
    companion object {
        /** The text of each row the list shows, its visible texts joined by spaces. */
        fun rows(rv: RecyclerView): List<String> =
            (0 until rv.childCount).map { ScreenUtil.texts(rv.getChildAt(it)).joinToString(" ") }

        /** Waits until the list shows exactly [expected], and fails with what it shows otherwise. */
        fun assertRows(rv: RecyclerView, vararg expected: String) {
            // Waits on both the shown texts and the adapter count, then asserts again so that a
            // mismatch reports what the list actually shows.
            waitFor { rows(rv) == expected.toList() && rv.adapter?.itemCount == expected.size }
            assertEquals(expected.toList(), rows(rv))
        }

        /** The row showing [text]. */
        fun row(rv: RecyclerView, text: String): View {
            assertTrue("no row $text in ${rows(rv)}", waitFor { rows(rv).any { it.contains(text) } })
            // Indexes come from childCount and getChildAt, so only rows that are laid out on
            // screen can be found.
            return rv.getChildAt(rows(rv).indexOfFirst { it.contains(text) })
        }

        fun search(activity: Activity, query: String) {
            // The search box is the toolbar's action view, so the item has to be expanded before a
            // query can be set.
            val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.app_bar_search)
            item.expandActionView()
            (item.actionView as SearchView).setQuery(query, false)
            // The query is set without submitting, and idling the main looper runs the filtering
            // that the change posted.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        fun click(dialog: AlertDialog, which: Int) {
            dialog.getButton(which).performClick()
            // Idles after the click so that whatever the button posted has run before the caller
            // checks the result.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        /** Runs [block] with no network, as when the device is offline. */
        fun offline(block: () -> Unit) {
            // Saves the current network info so that it can be put back once the block returns.
            val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = manager.activeNetworkInfo
            shadowOf(manager).setActiveNetworkInfo(null)
            block()
            shadowOf(manager).setActiveNetworkInfo(network)
        }

        /**
         * The drawable's source resource id, which tells the filled star from the border star.
         */
        fun starRes(button: ImageButton) = shadowOf(button.drawable).createdFromResId

        /** The server's answer to [path] with the app's token, as a GET or, with a body, a POST. */
        fun serverCall(path: String, body: JsonObject? = null): JsonObject {
            // Uses the token stored in the app's edition preferences, so the call is made as
            // whoever is signed in.
            val token = AppContext(org.robolectric.RuntimeEnvironment.getApplication()).appPreferenceManager.editionPreferences.token
            // The token is added with "?" or "&" depending on whether the path already has a
            // query, so "get_favorite_exhibitors" becomes "get_favorite_exhibitors?token=…".
            val http = URL(server.baseUrl() + path + (if ('?' in path) "&" else "?") + "token=$token").openConnection() as HttpURLConnection
            // A body turns the call into a JSON POST; without one, the request stays a GET.
            if (body != null) {
                http.requestMethod = "POST"
                http.doOutput = true
                http.setRequestProperty("Content-Type", "application/json")
                http.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            return JsonParser().parse(http.inputStream.reader().readText()).asJsonObject
        }

        /**
         * The where clause goes into the SQL as is, so "1 = 1" counts every row of the table.
         */
        fun count(table: String, where: String): Int =
            (org.robolectric.RuntimeEnvironment.getApplication() as MyApp).getSQLiteDatabase()
                .rawQuery("SELECT COUNT(*) FROM $table WHERE $where", null)
                .use { it.moveToFirst(); it.getInt(0) }
    }

    /** Exhibitor id → favourite status the server keeps for the registration. */
    private fun serverFavourites(registrationId: Int): Map<Int, Int> =
        serverCall("get_favorite_exhibitors", JsonObject().apply { addProperty("registration_id", registrationId) })["data"]
            .asJsonArray.associate { it.asJsonObject["exhibitor_id"].asInt to it.asJsonObject["status"].asInt }

    private fun openExhibitors(): Pair<ExhibitorListActivity, RecyclerView> {
        val list = openModule("VISITOR_EXHIBITORS", ExhibitorListActivity::class.java)
        return list to list.findViewById(R.id.recycler_view)
    }

    /**
     * Opens the list, taps the row that contains the name and waits until the detail shows that
     * exact name.
     */
    private fun openDetail(name: String): ExhibitorDetailActivity {
        val (list, rv) = openExhibitors()
        row(rv, name).performClick()
        val detail = follow(list, ExhibitorDetailActivity::class.java)
        assertTrue(waitFor { detail.findViewById<TextView>(R.id.text_name).text.toString() == name })
        return detail
    }

    @Test
    fun browsingExhibitorsByNameCountryAndCategoryWithSearchAndRefresh() {
        signIn("visitor@example.com", "1001")
        val (list, rv) = openExhibitors()
        // In the alphabetical sort, a header row comes before each exhibitor's row.
        assertRows(rv, "B 1", "Blue Harbor Marine A12", "N 1", "Northwind Pumps A20")

        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_country))
        assertRows(rv, "Canada 1", "Northwind Pumps A20", "Norway 1", "Blue Harbor Marine A12")

        // by the categories of published products: Blue Harbor's draft "Port Software" product counts for nothing
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_product_category))
        assertRows(rv, "Mooring Equipment 1", "Blue Harbor Marine A12", "Pumps and Valves 1", "Northwind Pumps A20")

        // "north" matches "Northwind Pumps", so the filter ignores case; an empty query brings
        // back all rows in the current grouping.
        search(list, "north")
        assertRows(rv, "Pumps and Valves 1", "Northwind Pumps A20")
        search(list, "")
        assertRows(rv, "Mooring Equipment 1", "Blue Harbor Marine A12", "Pumps and Valves 1", "Northwind Pumps A20")

        // an exhibitor added on the platform shows after a refresh
        server.add("exhibitors", "exhibitor_id", """{"event_id": 1, "edition_id": 11, "status": 1, "short_name": "Coastal",
            "catalog_name": "Coastal Cranes", "booth_number": "B3", "floor_plan_id": 62, "profile": "Cranes.", "country": "Norway"}""")
        // Sorting again does not fetch from the server, so the exhibitor added above is still
        // missing here.
        list.onOptionsItemSelected(RoboMenuItem(R.id.sort_by_alphabet))
        assertRows(rv, "B 1", "Blue Harbor Marine A12", "N 1", "Northwind Pumps A20")
        // Only the refresh brings in the new exhibitor, sorted between the existing ones.
        list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        assertRows(rv, "B 1", "Blue Harbor Marine A12", "C 1", "Coastal Cranes B3", "N 1", "Northwind Pumps A20")
    }

    @Test
    fun offlineARefreshKeepsTheStoredExhibitorsAndSaysSo() {
        signIn("visitor@example.com", "1001")
        // This exhibitor would show up if the refresh reached the server, so its absence proves
        // that nothing was fetched.
        server.add("exhibitors", "exhibitor_id", """{"event_id": 1, "edition_id": 11, "status": 1, "catalog_name": "Coastal Cranes"}""")
        val (list, rv) = openExhibitors()
        assertRows(rv, "B 1", "Blue Harbor Marine A12", "N 1", "Northwind Pumps A20")
        offline {
            list.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
            assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == list.getString(R.string.no_internet) })
        }
        // After the offline refresh, the stored rows are still shown unchanged.
        assertRows(rv, "B 1", "Blue Harbor Marine A12", "N 1", "Northwind Pumps A20")
    }

    @Test
    fun exhibitorDetailShowsItsProfileAndPublishedProductsAndLinksOn() {
        signIn("visitor@example.com", "1001")
        val detail = openDetail("Blue Harbor Marine")
        val screen = ScreenUtil.screenText(detail)
        assertTrue(screen.toString(), screen.containsAll(listOf("A12", "Mooring systems and harbour automation.")))
        // the name has room to show on a line or two, not a few letters a line
        assertTrue(detail.findViewById<TextView>(R.id.text_name).width * 2 >= detail.window.decorView.width)
        val products = detail.findViewById<RecyclerView>(R.id.recycler_view)
        // One product row is expected, showing its name followed by its category.
        assertRows(products, "Smart Mooring Hook Mooring Equipment")

        // a logged-in visitor may message the exhibitor
        val message = detail.findViewById<View>(R.id.btn_visitor_message)
        assertEquals(View.VISIBLE, message.visibility)
        message.performClick()
        // nextStartedActivity takes the intent off the queue, so the chat intent is read before
        // the floor plan click adds the next one.
        val chat = shadowOf(detail).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(201, chat.getIntExtra("EXHIBITOR_ID", 0))
        assertEquals(1001, chat.getIntExtra("VISITOR_REG_ID", 0))

        // the booth opens the floor plan at the exhibitor
        detail.findViewById<View>(R.id.layout_location).performClick()
        val plan = shadowOf(detail).nextStartedActivity
        assertEquals(FloorPlanActivity::class.java.name, plan.component!!.className)
        assertEquals(62, plan.getIntExtra("floor_plan_id", 0))
        assertEquals(201, plan.getIntExtra("exhibitor_id", 0))

        row(products, "Smart Mooring Hook").performClick()
        val product = follow(detail, ProductDetailActivity::class.java)
        assertTrue(waitFor { ScreenUtil.screenText(product).contains("Smart Mooring Hook") })
    }

    @Test
    fun anExhibitorUserSeesNoMessageButton() {
        signIn("exhibitor@example.com", "1002")
        val detail = openDetail("Northwind Pumps")
        // waitFor gives false when the button never becomes visible within the wait, which is what
        // this test expects.
        assertFalse(waitFor(2.0) { detail.findViewById<View>(R.id.btn_visitor_message).visibility == View.VISIBLE })
    }

    @Test
    fun markingAndUnmarkingAFavouriteReachesTheServerAndRemovingAsksFirst() {
        // Seeds exhibitor 201 as a favourite of visitor 1001, so the server map shows whether the
        // star below changed only exhibitor 202.
        server.add("fav_exhibitors", "id", """{"registration_id": 1001, "exhibitor_id": 201, "status": 1, "event_id": 1, "edition_id": 11}""")
        signIn("visitor@example.com", "1001")
        val detail = openDetail("Northwind Pumps")
        val star = detail.findViewById<ImageButton>(R.id.btn_fav)
        assertTrue(waitFor { starRes(star) == R.drawable.ic_star_border_grey_600_24dp })

        star.performClick()
        assertTrue(waitFor { starRes(star) == R.drawable.ic_star_amber_600_24dp })
        // Tapping the border star marks exhibitor 202 on the server next to the seeded 201.
        assertEquals(mapOf(201 to 1, 202 to 1), serverFavourites(1001))

        // removing asks first; cancel keeps it
        star.performClick()
        var dialog = latestDialog()
        assertEquals(detail.getString(R.string.remove_from_fav), message(dialog))
        // Cancelling keeps both the filled star and the server entry.
        click(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(R.drawable.ic_star_amber_600_24dp, starRes(star))
        assertEquals(mapOf(201 to 1, 202 to 1), serverFavourites(1001))

        star.performClick()
        dialog = latestDialog()
        click(dialog, DialogInterface.BUTTON_POSITIVE)
        assertTrue(waitFor { starRes(star) == R.drawable.ic_star_border_grey_600_24dp })
        // Confirming removes exhibitor 202 from the server, leaving only the seeded favourite.
        assertEquals(mapOf(201 to 1), serverFavourites(1001))

        // the removal lasts: the reopened detail and My favourites no longer show it
        val again = openDetail("Northwind Pumps")
        // Idles so that the reopened detail has set its star before the drawable is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.drawable.ic_star_border_grey_600_24dp, starRes(again.findViewById(R.id.btn_fav)))
        val favourites = openModule("VISITOR_MY_FAVORITES", MyFavoritesActivity::class.java)
        assertRows(favourites.findViewById<View>(R.id.layout_fav_exhibitors).findViewById(R.id.recycler_view), "Blue Harbor Marine A12")
    }

    @Test
    fun aGuestIsAskedToLogInInsteadOfMarkingAFavourite() {
        // signIn() without credentials gives a guest session.
        signIn()
        val detail = openDetail("Northwind Pumps")
        detail.findViewById<ImageButton>(R.id.btn_fav).performClick()
        assertAsksToLogIn(detail, detail.getString(R.string.guest_fav_prompt_msg))
        // The guest's tap leaves no favourite stored locally.
        assertEquals(0, count("fav_exhibitor", "1 = 1"))
    }

    @Test
    fun myFavouritesListsTheFavouriteExhibitorsAndProductsFromTheServer() {
        signIn("ben.carter@example.com", "1003")
        val favourites = openModule("VISITOR_MY_FAVORITES", MyFavoritesActivity::class.java)
        val exhibitors = favourites.findViewById<View>(R.id.layout_fav_exhibitors).findViewById<RecyclerView>(R.id.recycler_view)
        val products = favourites.findViewById<View>(R.id.layout_fav_products).findViewById<RecyclerView>(R.id.recycler_view)
        assertRows(exhibitors, "Blue Harbor Marine A12")
        // The product row also holds other texts, so it is matched by containing the name.
        assertTrue(rows(products).toString(), waitFor { rows(products).size == 1 && rows(products)[0].contains("Smart Mooring Hook") })

        row(exhibitors, "Blue Harbor Marine").performClick()
        val exhibitor = shadowOf(favourites).nextStartedActivity
        assertEquals(ExhibitorDetailActivity::class.java.name, exhibitor.component!!.className)
        // Tapping the favourite exhibitor starts its detail with exhibitor id 201.
        assertEquals(201, exhibitor.getIntExtra("exhibitor_id", 0))

        row(products, "Smart Mooring Hook").performClick()
        val product = shadowOf(favourites).nextStartedActivity
        assertEquals(ProductDetailActivity::class.java.name, product.component!!.className)
        // Tapping the favourite product starts its detail with product id 401.
        assertEquals(401, product.getIntExtra("product_id", 0))
    }
}
