/*
 * Drives the app's login-related screens under Robolectric and, after each flow, checks three
 * stores: the edition preferences, the local SQLite tables read through count, and the rows the
 * AppTest server keeps. The companion holds extension steps that HomeTest also uses. A test first
 * calls signIn to set up state. fromSplash then launches the splash, waits for it to start a next
 * activity and follows into that activity. Server replies and data, such as registration 1001 and
 * exhibitor 201, come from the AppTest server. freshLoginScreen leaves the device offline, so
 * tests that need the server turn the network back on first.
 */
package com.dalnobex.event

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.preferences.EditionPreferences
import com.dalnobex.event.application.MyApp
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.home.NavigationMenuDetail
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.register.RegisterActivity
import com.dalnobex.event.ui.setting.SettingActivity
import com.dalnobex.event.ui.splash.SplashActivity
import com.dalnobex.iadc102019.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

/** Logging in, the registration number by e-mail, push notifications on and off, logging out, continuing as a guest. */
@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /** Steps HomeTest shares. */
    companion object {
        /**
         * A getter, not a stored value: each read builds a new AppContext over app and returns its
         * edition preferences, so assertions see what the app last wrote.
         */
        val AppTest.preferences: EditionPreferences get() = AppContext(app).appPreferenceManager.editionPreferences

        /**
         * Counts rows with a raw SELECT COUNT(*) on the app's own database. table and where are
         * pasted into the SQL, while args are bound as strings: count("contact",
         * "ct_registration_id = ?", 1001) binds "1001", and "1 = 1" counts the whole table.
         * COUNT(*) always yields one row, so moveToFirst and then getInt(0) read the total, and
         * use closes the cursor.
         */
        fun AppTest.count(table: String, where: String, vararg args: Any) =
            (app as MyApp).getSQLiteDatabase().rawQuery("SELECT COUNT(*) FROM $table WHERE $where", args.map { "$it" }.toTypedArray())
                .use { it.moveToFirst(); it.getInt(0) }

        /** The screen the splash moves on to (after its download, or its pause when the edition is downloaded). */
        fun <T : android.app.Activity> AppTest.fromSplash(cls: Class<T>): T {
            val splash = AppTest.launch(SplashActivity::class.java, Intent(app, SplashActivity::class.java))
            // The wait gets the longer 30.0 limit because the splash may first download the
            // edition. Only a started activity ends the wait, and the assertion fails if none
            // starts.
            assertTrue(AppTest.waitFor(30.0) { shadowOf(splash).peekNextStartedActivity() != null })
            return AppTest.follow(splash, cls)
        }

        /** The login screen a guest reaches from the launcher. */
        fun AppTest.loginScreen(): LoginActivity {
            // Runs signIn with its defaults before the splash and expects the splash to hand over
            // to LoginActivity rather than home.
            signIn()
            return fromSplash(LoginActivity::class.java)
        }

        /** Home, reached from the launcher by the signed-in user. */
        fun AppTest.home(email: String = "visitor@example.com", regNo: String = "1001"): HomePageActivity {
            // The default credentials are the server's registered visitor, so the splash goes on
            // to HomePageActivity.
            signIn(email, regNo)
            return fromSplash(HomePageActivity::class.java)
        }

        /** Opens the drawer and taps its item [itemId]. */
        fun HomePageActivity.tapDrawerItem(itemId: Int) {
            // The drawer is opened first so that its list is laid out and can bind view holders.
            findViewById<DrawerLayout>(R.id.drawer_layout).openDrawer(GravityCompat.START)
            val nav = findViewById<RecyclerView>(R.id.nav_recycler_view)
            var i = -1
            // The index is looked up again on every poll, since the adapter may still be empty; -1
            // means the item is not there yet. Scrolling to the item makes the RecyclerView bind a
            // holder, and the poll ends only once that holder exists.
            assertTrue(AppTest.waitFor {
                i = (nav.adapter as BaseRecyclerViewAdapter<*, *>).items.indexOfFirst { (it as NavigationMenuDetail).itemId == itemId }
                if (i >= 0) nav.scrollToPosition(i)
                i >= 0 && nav.findViewHolderForAdapterPosition(i) != null
            })
            // The click goes to the nav_item_view inside the row, not to the row's root view.
            nav.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.nav_item_view).performClick()
        }

        /** The device's network comes and goes. */
        fun AppTest.network(online: Boolean) = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .setActiveNetworkInfo(if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)
    }

    /** Types the credentials, taps Log in and returns the error shown ("" once the login went through). */
    private fun LoginActivity.logIn(email: String, regNo: String): String {
        findViewById<EditText>(R.id.edit_email).setText(email)
        findViewById<EditText>(R.id.edit_reg_no).setText(regNo)
        val error = findViewById<TextView>(R.id.text_error_msg)
        findViewById<View>(R.id.btn_login).performClick()
        // The wait's outcome is not asserted here. The result is read from the error view
        // afterwards: a visible error returns its text, and anything else returns "". Callers then
        // check that string and the started activity.
        waitFor(30.0) { error.visibility == View.VISIBLE || shadowOf(this).peekNextStartedActivity() != null }
        return if (error.visibility == View.VISIBLE) error.text.toString() else ""
    }

    /** The edition chosen on the launcher's list while offline: the splash goes to login with no session and nothing downloaded. */
    private fun freshLoginScreen(): LoginActivity {
        // Starts from the launcher intent with no edition chosen, so the splash sends the user to
        // the exhibition list.
        val splash = launch(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val list = follow(splash, ExhibitionSelectionActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.rv_exhibition)
        // Waits until the first edition's row is bound, then taps it.
        assertTrue(waitFor { rv.findViewHolderForAdapterPosition(0) != null })
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The network goes off before the second splash runs, so that splash cannot download the
        // edition and ends on login with nothing stored.
        network(false)
        val again = follow(list, SplashActivity::class.java)
        assertTrue(waitFor { shadowOf(again).peekNextStartedActivity() != null })
        return follow(again, LoginActivity::class.java)
    }

    /**
     * Settings is reached through the drawer item and followed from home.
     */
    private fun settings(home: HomePageActivity): SettingActivity {
        home.tapDrawerItem(R.id.item_settings)
        return follow(home, SettingActivity::class.java)
    }

    @Test
    fun loggingInStoresTheUserDownloadsTheEditionAndOpensHome() {
        val login = freshLoginScreen()
        // freshLoginScreen left the device offline, so the login needs the network back.
        network(true)
        assertEquals("", login.logIn("visitor@example.com", "1001"))
        val home = follow(login, HomePageActivity::class.java)
        assertTrue(preferences.isUserLoggedIn)
        assertFalse(preferences.isGuestUser)
        // The user and contact rows are keyed by the registration number; edition 1 is the one
        // picked on the list.
        assertEquals(1, count("user", "user_registration_id = ? AND user_app_edition_id = ?", 1001, 1))
        assertEquals(1, count("contact", "ct_registration_id = ?", 1001))
        // the first login for the edition downloads the default list, exhibitors included
        assertTrue(count("exhibitor", "app_edition_id = ?", 1) > 0)
        // the drawer's header shows the user the server knows
        val header = home.findViewById<View>(R.id.navigation_header_container)
        // The header is filled asynchronously, so the name is polled rather than read once.
        assertTrue(waitFor { header.findViewById<TextView>(R.id.text_name)?.text.toString() == "Anna Lind" })
    }

    @Test
    fun wrongOrIncompleteCredentialsShowTheirMessagesAndStoreNothing() {
        val login = loginScreen()
        val badEmail = login.getString(R.string.email_validation_msg)
        // An empty address and an incomplete one are both caught on the device with the same
        // string resource, before anything is sent.
        assertEquals(badEmail, login.logIn("", "1001"))
        assertEquals(badEmail, login.logIn("visitor@", "1001"))
        assertEquals(login.getString(R.string.reg_validation_msg), login.logIn("visitor@example.com", ""))
        // A wrong registration number and an unknown address each come back with the server's own
        // message text.
        assertEquals("Login Failed, Enter valid credential", login.logIn("visitor@example.com", "9999"))
        assertEquals("Registration not found", login.logIn("nobody@example.com", "1001"))
        // the exhibitor the user belongs to was deactivated: the server answers body status 101
        server.update("exhibitors", "exhibitor_id", 201, "status", "0")
        // The expected text keeps its empty segment between the commas, exactly as the app shows
        // it.
        assertEquals("Exhibitor status is in-active, , Contact administrator", login.logIn("exhibitor@example.com", "1002"))
        // After all six failures, no activity was started, no user row exists and the preferences
        // still say logged out.
        assertNull(shadowOf(login).peekNextStartedActivity())
        assertEquals(0, count("user", "1 = 1"))
        assertFalse(preferences.isUserLoggedIn)
    }

    @Test
    fun theRegistrationNumberIsSentByEmailOnlyToARegisteredAddress() {
        val login = loginScreen()
        login.findViewById<EditText>(R.id.edit_email).setText("nobody@example.com")
        // The hint opens RegisterActivity and carries the typed e-mail over, as the next
        // assertions check.
        login.findViewById<View>(R.id.hint_req_reg_layout).performClick()
        val register = follow(login, RegisterActivity::class.java)
        val email = register.findViewById<EditText>(R.id.edit_email)
        val error = register.findViewById<TextView>(R.id.text_error_msg)
        assertEquals("nobody@example.com", email.text.toString())
        register.findViewById<View>(R.id.btn_request_register).performClick()
        // A well-formed but unregistered address is sent to the server, so its answer is awaited.
        assertTrue(waitFor { error.text.toString() == "Registration not found" })

        email.setText("visitor@example")
        register.findViewById<View>(R.id.btn_request_register).performClick()
        // A malformed address is rejected at once, with no wait, and the server's sent_mails table
        // stays empty.
        assertEquals(register.getString(R.string.email_validation_msg), error.text.toString())
        assertTrue(server.rows("sent_mails").isEmpty())

        email.setText("visitor@example.com")
        register.findViewById<View>(R.id.btn_request_register).performClick()
        // Only a registered address gets the confirmation dialog. The server then holds exactly
        // one mail to that address, carrying registration 1001.
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is AlertDialog })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("We have emailed your registration number to visitor@example.com",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("1001", server.rows("sent_mails", "email", "visitor@example.com").single().get("registration_id").asString)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog closes the register screen.
        assertTrue(waitFor { register.isFinishing })
    }

    @Test
    fun theNotificationSwitchFollowsTheServer() {
        val home = home()
        // home registered this device for pushes
        assertTrue(waitFor { server.rows("notification_users", "status", 1, "registration_id", 1001).size == 1 })
        val setting = settings(home)
        val switch = setting.findViewById<SwitchCompat>(R.id.switch_notification)
        assertTrue(switch.isChecked)
        // tap() keeps the switch pressed only while performClick runs, as a touch would, and
        // releases it afterwards.
        fun tap() { switch.isPressed = true; switch.performClick(); switch.isPressed = false }

        tap()
        // Switching off is confirmed by both the server row's status 0 and the local preference.
        assertTrue(waitFor { server.rows("notification_users", "status", 0).size == 1 && !preferences.isNotificationEnabled })
        assertFalse(switch.isChecked)

        // offline the tap is undone at once
        network(false)
        // Offline, the assertions run at once with no wait: the switch stays off and the
        // no_internet toast shows.
        tap()
        assertFalse(switch.isChecked)
        assertEquals(setting.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        network(true)

        tap()
        assertTrue(waitFor { server.rows("notification_users", "status", 1).size == 1 && preferences.isNotificationEnabled })
        assertTrue(switch.isChecked)

        // the server can't be reached: the switch goes back to what it was
        stopServer()
        // With the server stopped, the switch first shows the tap (off). It then returns to on
        // once the call fails, and the stored preference never changes.
        tap()
        assertFalse(switch.isChecked)
        assertTrue(waitFor { switch.isChecked })
        assertTrue(preferences.isNotificationEnabled)
    }

    @Test
    fun loggingOutClearsTheUserAndOpensLogin() {
        val home = home()
        // Waiting for the push registration first lets the later empty check show that logout
        // removed it.
        assertTrue(waitFor { server.rows("notification_users").size == 1 })
        val setting = settings(home)
        val logout = setting.findViewById<View>(R.id.layout_logout)
        assertEquals(View.VISIBLE, logout.visibility)
        // The logout row gets its click listener asynchronously, so the click waits for it.
        assertTrue(waitFor { logout.hasOnClickListeners() })
        logout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the confirmation, the settings screen starts the next activity, which must be
        // LoginActivity.
        assertTrue(waitFor { shadowOf(setting).peekNextStartedActivity() != null })
        follow(setting, LoginActivity::class.java)
        assertFalse(preferences.isUserLoggedIn)
        // Logout empties the local user and contact tables as well as clearing the logged-in flag.
        assertEquals(0, count("user", "1 = 1"))
        assertEquals(0, count("contact", "1 = 1"))
        // the server dropped the device's push registration with the session
        assertTrue(server.rows("notification_users").isEmpty())
    }

    @Test
    fun continuingAsGuestAuthenticatesDownloadsTheEditionAndOpensHome() {
        val login = freshLoginScreen()
        val guest = login.findViewById<View>(R.id.text_continue_guest)
        assertFalse(preferences.isGuestUser)

        // The first try is offline: it shows a no_internet toast and starts no activity.
        guest.performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == login.getString(R.string.no_internet) })
        assertNull(shadowOf(login).peekNextStartedActivity())

        network(true)
        guest.performClick()
        // Online, the guest path authenticates and downloads the edition before opening home,
        // hence the 30.0 limit.
        assertTrue(waitFor(30.0) { shadowOf(login).peekNextStartedActivity() != null })
        follow(login, HomePageActivity::class.java)
        assertTrue(preferences.isGuestUser)
        // The guest flag is set and edition 1's exhibitors are stored.
        assertTrue(count("exhibitor", "app_edition_id = ?", 1) > 0)
    }
}
