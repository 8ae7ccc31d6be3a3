/*
 * Robolectric tests of the floor plan module: a root plan that links to a child plan, exhibitor
 * and session room markers, opening the plan from an exhibitor, and the offline case without an
 * image. A point on the plan is given as a fraction of the image size. onScreen maps that point
 * through the PhotoView's image matrix to view coordinates, and tap dispatches touches there until
 * the nearest marker's bubble appears. assertStandsAt then checks the bubble's margins against the
 * point. The tests follow the bubbles to child plans, exhibitor details and a session list dialog.
 */
package com.dalnobex.event

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalnobex.event.InboxTest.Companion.home
import com.dalnobex.event.InboxTest.Companion.openModule
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity
import com.dalnobex.event.ui.map.FloorPlanActivity
import com.dalnobex.event.ui.session.lecture.detail.LectureDetailActivity
import com.dalnobex.iadc102019.R
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.time.Duration

/** The floor plan: plans and image from the server, markers from the local data, bubbles that open what they mark. */
@RunWith(RobolectricTestRunner::class)
class FloorPlanTest : AppTest() {

    /** The floor plan module, from the signed-in visitor's home page. */
    private fun openPlan() = openModule(home(), "VISITOR_FLOOR_PLAN", FloorPlanActivity::class.java)

    private fun photo(activity: FloorPlanActivity) = activity.findViewById<PhotoView>(R.id.iv_photo)

    /**
     * The marker container is expected to hold at most one bubble, so its first child is the
     * bubble or null when empty.
     */
    private fun bubble(activity: FloorPlanActivity): TextView? =
        activity.findViewById<ViewGroup>(R.id.marker_container).let { if (it.childCount == 0) null else it.getChildAt(0) as TextView }

    /**
     * Converts dp to pixels with the screen density; at density 2, 100 dp gives 200.
     */
    private fun dp(activity: FloorPlanActivity, value: Int) = (value * activity.resources.displayMetrics.density).toInt()

    /** Where the plan point (fraction of the image) stands on the screen. */
    private fun onScreen(activity: FloorPlanActivity, fx: Double, fy: Double): FloatArray {
        // A fraction times the image's intrinsic size gives image pixels; 0.3 of a 1200-pixel-wide
        // image is 360.
        val drawable = photo(activity).drawable
        val point = floatArrayOf((fx * drawable.intrinsicWidth).toFloat(), (fy * drawable.intrinsicHeight).toFloat())
        // The image matrix carries PhotoView's current scale and offset, so mapping the point
        // gives where it is drawn in the view.
        Matrix(photo(activity).imageMatrix).mapPoints(point)
        return point
    }

    /** Taps the plan at a point given as a fraction of the image until the nearest marker's bubble shows. */
    private fun tap(activity: FloorPlanActivity, fx: Double, fy: Double): TextView {
        // A tap before the image is loaded and laid out would have nowhere to map to.
        assertTrue(waitFor(20.0) { photo(activity).drawable != null && photo(activity).width > 0 })
        val (x, y) = onScreen(activity, fx, fy).let { it[0] to it[1] }
        // The taps are repeated because the markers may not be ready on the first try.
        assertTrue(waitFor(10.0) {
            val now = SystemClock.uptimeMillis()
            // A down and an up at the same point 50 ms apart form a tap with no movement.
            photo(activity).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            photo(activity).dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
            // a single tap once no second one follows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100L))
            bubble(activity) != null
        })
        // The bubble must stand where the tap was, not just exist.
        return bubble(activity)!!.also { assertStandsAt(activity, it, x, y) }
    }

    /** The bubble's bottom centre is on the point. */
    private fun assertStandsAt(activity: FloorPlanActivity, bubble: View, x: Float, y: Float) {
        val params = bubble.layoutParams as RelativeLayout.LayoutParams
        // The left margin plus half of the 100 dp width should give the tapped x, within 1.5 px.
        assertEquals(x, params.leftMargin + dp(activity, 100) / 2f, 1.5f)
        // The top margin plus 70 dp should give the tapped y, so the bubble's bottom sits on the
        // point.
        assertEquals(y, params.topMargin + dp(activity, 70).toFloat(), 1.5f)
    }

    @Test
    fun theModuleShowsTheRootPlanItsChildPlanAndTheExhibitorsOnIt() {
        val root = openPlan()
        // This point on the root plan is nearest the child plan's marker, whose bubble reads "Hall
        // A".
        val hall = tap(root, 0.3, 0.45)
        assertEquals("Exhibition Centre", root.findViewById<Toolbar>(R.id.toolbar).title)
        // The root image's intrinsic width of 1200 is also the base for every fraction tapped on
        // it.
        assertEquals(1200, photo(root).drawable.intrinsicWidth)
        assertEquals("Hall A", hall.text)
        hall.performClick()
        val child = follow(root, FloorPlanActivity::class.java)
        // the seeded exhibitor 201 stands at (0.25, 0.4) of Hall A
        val booth = tap(child, 0.25, 0.4)
        assertEquals("Hall A", child.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals("Blue Harbor Marine", booth.text)
        booth.performClick()
        val detail = shadowOf(child).nextStartedActivity
        assertEquals(ExhibitorDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(201, detail.getIntExtra("exhibitor_id", 0))
        // the plan image was downloaded from the server into the app's floor plan folder
        assertTrue(child.floorPlanDir.listFiles()!!.any { it.name == "hall_a_800x600.png" })
    }

    @Test
    fun openedForAnExhibitorItShowsThatExhibitorsMarker() {
        signIn("visitor@example.com", "1001")
        val exhibitor = launch(ExhibitorDetailActivity::class.java,
            Intent(app, ExhibitorDetailActivity::class.java).putExtra("exhibitor_id", 202))
        // performClick returns true only once a click listener is set, so the tap is repeated
        // until the detail is ready and has started the plan.
        assertTrue(waitFor { exhibitor.findViewById<View>(R.id.layout_location).performClick() && shadowOf(exhibitor).peekNextStartedActivity() != null })
        val plan = follow(exhibitor, FloorPlanActivity::class.java)
        assertTrue(waitFor(20.0) { bubble(plan) != null })
        assertEquals("Northwind Pumps", bubble(plan)!!.text)
        // Exhibitor 202's marker stands at (0.7, 0.55) of the plan, and the plan opens with its
        // bubble already shown there.
        val (x, y) = onScreen(plan, 0.7, 0.55).let { it[0] to it[1] }
        assertStandsAt(plan, bubble(plan)!!, x, y)
    }

    @Test
    fun aSessionRoomListsItsLecturesWhichOpenTheirDetail() {
        val root = openPlan()
        val room = tap(root, 0.8, 0.3)
        assertEquals("Room B", room.text)
        room.performClick()
        // The session list is a dialog fragment tagged "session_loc", which appears after the tap.
        assertTrue(waitFor { root.supportFragmentManager.findFragmentByTag("session_loc") != null })
        val dialog = root.supportFragmentManager.findFragmentByTag("session_loc") as DialogFragment
        val list = dialog.dialog.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { list.findViewHolderForAdapterPosition(0) != null })
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals("Room B", dialog.dialog.findViewById<TextView>(R.id.text_title).text)
        assertTrue(ScreenUtil.texts(list).contains("Choosing a ballast pump"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val lecture = shadowOf(root).nextStartedActivity
        assertEquals(LectureDetailActivity::class.java.name, lecture.component!!.className)
        // The lecture row opens its detail with lecture id 903.
        assertEquals(903, lecture.getIntExtra("lt_id", 0))
        // a second tap on the room's bubble closes the list
        room.performClick()
        assertTrue(waitFor { root.supportFragmentManager.findFragmentByTag("session_loc") == null })
    }

    @Test
    fun offlineWithoutTheImageThePlanIsNotFoundUntilRefreshedOnline() {
        val home = home()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saves the network so that it can be restored for the refresh.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val plan = openModule(home, "VISITOR_FLOOR_PLAN", FloorPlanActivity::class.java)
        val empty = plan.findViewById<EmptyStateLayout>(R.id.empty_layout)
        assertTrue(waitFor { empty.visibility == View.VISIBLE })
        // Offline with no stored image, nothing is drawn and the empty state shows.
        assertNull(photo(plan).drawable)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        plan.onOptionsItemSelected(RoboMenuItem(R.id.item_refresh))
        // The refresh downloads the image once the network is back.
        assertTrue(waitFor(20.0) { photo(plan).drawable != null })
        assertEquals(View.GONE, empty.visibility)
        // Markers work again after the refresh, as tapping the session room shows.
        assertNotNull(tap(plan, 0.8, 0.3))
    }
}
