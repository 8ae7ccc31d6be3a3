package com.dalnobex.event

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.widget.TextView
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.dao.local.ExhibitionDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.ui.login.LoginActivity
import eventserver.EventServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the tests share: one server stand-in for the run, reseeded before each test, and the host's loop. */
abstract class AppTest {

    companion object {
        private var running: EventServer? = null
        private var port = 0

        /** The server stand-in, started on a free port the first time (the app's one setting points at it). */
        val server: EventServer
            get() = running ?: EventServer.start(port).also { running = it; port = it.port(); ApiService2.BASE_URL = it.baseUrl() }

        /** The server goes away (the next use of [server] brings it back on the same port). */
        fun stopServer() {
            running?.stop()
            running = null
        }

        /** Lets the app's background threads and the main looper work until [done] or the time runs out. */
        fun waitFor(seconds: Double = 10.0, done: () -> Boolean): Boolean {
            val until = System.currentTimeMillis() + (seconds * 1000).toLong()
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                if (done()) return true
                Thread.sleep(10)
            }
            shadowOf(Looper.getMainLooper()).idle()
            return done()
        }

        /** Creates the activity and, as Android does, shows it only if it did not finish in onCreate. */
        fun <T : Activity> launch(cls: Class<T>, intent: Intent): T {
            val controller = Robolectric.buildActivity(cls, intent).create()
            if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
            return controller.get()
        }

        /** The next activity [from] started, launched as Android would. */
        fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
            val intent: Intent = shadowOf(from).nextStartedActivity
                ?: error("${from.javaClass.simpleName} started nothing")
            require(intent.component?.className == cls.name) { "started ${intent.component?.className}" }
            return launch(cls, intent)
        }

        /** The module screen the home page opens for [action], started by its implicit intent. */
        fun <T : Activity> openModule(action: String, cls: Class<T>): T {
            val intent = Intent("com.dalnobex.iadc102019.$action")
            val app = RuntimeEnvironment.getApplication()
            val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
            assertEquals(cls.name, info.name)
            return launch(cls, intent.setClassName(app, info.name))
        }

        fun latestDialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

        fun message(dialog: Dialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

        /** The latest dialog says [text], and its positive button has [from] open the login screen. */
        fun assertAsksToLogIn(from: Activity, text: String) {
            val dialog = latestDialog()
            assertEquals(text, message(dialog))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(waitFor { shadowOf(from).peekNextStartedActivity() != null })
            assertEquals(LoginActivity::class.java.name, shadowOf(from).nextStartedActivity.component!!.className)
        }
    }

    val app get() = RuntimeEnvironment.getApplication()

    /**
     * The state a user reaches through the app's own classes: the seeded first edition chosen (as
     * the edition list does), signed in with [email] and [regNo] (or as a guest when null), and
     * the edition's data downloaded, as the splash and login screens do.
     */
    fun signIn(email: String? = null, regNo: String? = null): AppContext {
        val context = AppContext(app)
        ExhibitionDao(context).syncAppEditions()
        val preferences = context.appPreferenceManager
        preferences.setActiveAppEditionId(1)
        preferences.editionPreferences.eventId = 1
        preferences.editionPreferences.editionId = 11
        var reply: Bundle? = null
        val handler = Handler(Looper.getMainLooper()) { reply = it.data; true }
        if (email == null) LoginDao(context).continueGuestUser(1, handler)
        else LoginDao(context).loginAuth(1, ExhibitorRegistration(email, regNo ?: ""), handler)
        check(waitFor { reply != null } && reply!!.getBoolean("SUCCESS")) { reply?.getString("MESSAGE") ?: "no reply" }
        ApiDownloadManager(context).runTasks(
            if (email == null) ApiDownloadManager.getFullTaskClasses() else ApiDownloadManager.getDefaultTaskClasses())
        preferences.setDataDownloaded(1, true)
        return context
    }

    @Before
    fun reseed() {
        server.reset()
    }
}
