package com.dalnobex.event

import android.app.Activity
import android.os.Looper
import com.dalnobex.event.dao.api.ApiService2
import eventserver.EventServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test (the name matches none of Surefire's patterns): starts the app as Android would.
 * mvn -B test -Dtest=RunApp [-Dapp.seconds=4] brings up the server stand-in, launches the manifest's
 * launcher activity, follows each activity the app starts, and prints what each screen shows
 * (a PNG of each lands in app/target/run-app-N.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        val server = EventServer.start(0)
        ApiService2.BASE_URL = server.baseUrl()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no launcher activity in the manifest")
        val seconds = System.getProperty("app.seconds", "4").toDouble()
        for (screen in 1..8) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            println("==== screen $screen: ${cls.simpleName}")
            val activity = AppTest.launch(cls, intent)
            val until = System.currentTimeMillis() + (seconds * 1000).toLong()
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
            }
            if (activity.window.decorView.width > 0) {
                ScreenUtil.screenText(activity).forEach { println("  $it") }
                ScreenUtil.screenshot(activity, File("target/run-app-$screen.png"))
            } else println("  (finished before it was shown)")
            // a screen that waits for a choice (the edition list) gets its first row tapped, as a user would
            if (shadowOf(activity).peekNextStartedActivity() == null) {
                val row = ScreenUtil.firstListRow(activity.window.decorView) ?: break
                println("  (tapping the first row)")
                row.performClick()
                AppTest.waitFor(seconds * 4) { shadowOf(activity).peekNextStartedActivity() != null }
            }
            intent = shadowOf(activity).nextStartedActivity ?: break
        }
        server.stop()
    }
}
