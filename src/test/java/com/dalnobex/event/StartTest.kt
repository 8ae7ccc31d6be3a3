/*
 * Covers a cold start of the app. The launcher intent must start the splash, which, with no
 * edition chosen, hands over to the edition list; choosing an edition restarts the splash, which
 * downloads that edition as a guest and then opens login. count reads the app's local database
 * directly, so tests can check what the download stored for each edition. The other tests cover a
 * signed-in user going straight home, and a stopped server and a missing network, both of which
 * end at login with nothing stored.
 */
package com.dalnobex.event

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start: the splash, choosing an edition, and the guest download. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    /**
     * Builds the query from its arguments and returns the single COUNT(*) value, and use closes
     * the cursor.
     */
    private fun count(table: String, where: String) =
        (app as MyApp).getSQLiteDatabase().rawQuery("SELECT COUNT(*) FROM $table WHERE $where", null)
            .use { it.moveToFirst(); it.getInt(0) }

    /** The launcher's splash, with no edition chosen yet, hands over to the edition list. */
    private fun openEditionList(): ExhibitionSelectionActivity {
        // The launcher intent is resolved through the package manager, so this checks that the
        // manifest's launcher entry is the splash.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        val splash = launch(SplashActivity::class.java, intent)
        assertNotNull(splash.findViewById(R.id.img_bg))
        return follow(splash, ExhibitionSelectionActivity::class.java)
    }

    /** Taps the first edition of the list and returns the splash it restarts. */
    private fun chooseFirstEdition(): SplashActivity {
        val list = openEditionList()
        val rv = list.findViewById<RecyclerView>(R.id.rv_exhibition)
        // Waits for the second row to be bound, then checks that there are exactly two editions
        // before tapping the first.
        assertTrue(waitFor { rv.findViewHolderForAdapterPosition(1) != null })
        assertEquals(2, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return follow(list, SplashActivity::class.java)
    }

    @Test
    fun choosingAnEditionDownloadsItAsGuestThenOpensLogin() {
        val splash = chooseFirstEdition()
        // The guest download runs before the splash moves on, so this wait gets a longer bound
        // than the others.
        assertTrue(waitFor(30.0) { shadowOf(splash).peekNextStartedActivity() != null })
        follow(splash, LoginActivity::class.java)
        // every task of the full list stored the seeded first edition's rows; the second edition's stay out
        for ((table, column) in listOf("menu" to "app_edition_id", "exhibitor" to "app_edition_id",
                "product" to "app_edition_id", "speaker" to "sp_app_edition_id", "sessions" to "app_edition_id",
                "lecture" to "app_edition_id", "sponsor" to "app_edition_id", "floor_plan" to "fp_app_edition_id")) {
            // Each table is checked by its own edition column, e.g. sp_app_edition_id for speaker.
            assertTrue(table, count(table, "$column = 1") > 0)
            assertEquals(table, 0, count(table, "$column = 2"))
        }
    }

    @Test
    fun aSignedInUserWithTheEditionDownloadedGoesHome() {
        signIn("visitor@example.com", "1001")
        // The controller is kept so that the splash can later be paused and resumed.
        val controller = Robolectric.buildActivity(SplashActivity::class.java, Intent(app, SplashActivity::class.java)).setup()
        val splash = controller.get()
        // Waits until the splash has finished fetching the edition detail before pausing it.
        assertTrue(waitFor { !splash.fetchingEditionDetail })
        // leaving and coming back during the splash's pause still opens home once
        controller.pause().resume()
        assertTrue(waitFor(10.0) { shadowOf(splash).peekNextStartedActivity() != null })
        follow(splash, HomePageActivity::class.java)
        // After follow has taken the home start, no further start appears within the bound, so the
        // resume did not open home a second time.
        assertFalse(waitFor(5.0) { shadowOf(splash).peekNextStartedActivity() != null })
    }

    @Test
    fun whenTheServerRefusesTheGuestTheSplashGoesToLoginWithNothingStored() {
        val splash = chooseFirstEdition()
        // The server stops after the edition is chosen, so the guest download fails. The splash
        // still moves on to login, and the local exhibitor table stays empty.
        stopServer()
        assertTrue(waitFor(20.0) { shadowOf(splash).peekNextStartedActivity() != null })
        follow(splash, LoginActivity::class.java)
        assertEquals(0, count("exhibitor", "1 = 1"))
    }

    @Test
    fun offlineTheSplashGoesStraightToLogin() {
        val splash = chooseFirstEdition()
        // Clearing the shadow's active network makes the app see no connection, so the splash goes
        // to login without downloading anything.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertTrue(waitFor { shadowOf(splash).peekNextStartedActivity() != null })
        follow(splash, LoginActivity::class.java)
        assertEquals(0, count("exhibitor", "1 = 1"))
    }
}
