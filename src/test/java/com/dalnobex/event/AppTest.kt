package com.dalnobex.event

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.dalnobex.event.dao.api.ApiService2
import eventserver.EventServer
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: one server stand-in for the run, reseeded before each test, and the host's loop. */
abstract class AppTest {

    companion object {
        val server: EventServer by lazy { EventServer.start(0).also { ApiService2.BASE_URL = it.baseUrl() } }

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
    }

    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reseed() {
        server.reset()
    }
}
