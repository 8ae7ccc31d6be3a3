/*
 * Drives the home page and the screens it opens under Robolectric, checking what they show against
 * the test server's rows. Private helpers find a module in a home list by its action, tap its row
 * once it is bound, and launch the activity its implicit intent resolves to. Others fire a
 * swipe-refresh listener, collect visible texts, find the first toolbar and register fake apps so
 * that implicit intents can resolve. Each test reaches home through LoginTest's helpers, acts as a
 * user would, and reads the outcome from started intents, toasts, dialogs and server.rows.
 */
package com.dalnobex.event

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.event.LoginTest.Companion.home
import com.dalnobex.event.LoginTest.Companion.loginScreen
import com.dalnobex.event.LoginTest.Companion.tapDrawerItem
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.ui.AboutActivity
import com.dalnobex.event.ui.agenda.list.AgendaListActivity
import com.dalnobex.event.ui.exhibitor.list.ExhibitorListActivity
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity
import com.dalnobex.event.ui.guide.EventGuideActivity
import com.dalnobex.event.ui.home.HomePageActivity
import com.dalnobex.event.ui.leads.list.LeadListActivity
import com.dalnobex.event.ui.login.LoginActivity
import com.dalnobex.event.ui.news.NewsFeedActivity
import com.dalnobex.event.ui.profile.ProfileDetailActivity
import com.dalnobex.event.ui.session.list.SessionListActivity
import com.dalnobex.event.ui.setting.SettingActivity
import com.dalnobex.event.ui.speaker.list.SpeakerListActivity
import com.dalnobex.event.ui.sponsors.list.SponsorListActivity
import com.dalnobex.event.ui.support.SupportActivity
import com.dalnobex.event.ui.voting.subject.SubjectListActivity
import com.dalnobex.iadc102019.R
import com.rd.PageIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The home page, its drawer and modules; the event guide, the news feed and the support form. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    /**
     * Reads the adapter's items as modules; the cast fails if the list holds anything other than
     * AppEditionModule rows.
     */
    private fun RecyclerView.modules() = (adapter as BaseRecyclerViewAdapter<*, *>).items.map { it as AppEditionModule }

    /** Taps the module with [action] in the home list [listId]. */
    private fun HomePageActivity.tapModule(action: String, listId: Int = R.id.recycler_view) {
        val rv = findViewById<RecyclerView>(listId)
        var i = -1
        // The condition stores the matching index in i as a side effect, so once it holds, i is a
        // position whose row exists and is bound. A list still loading gives -1 or no holder, and
        // the wait goes on.
        assertTrue(waitFor { i = rv.modules().indexOfFirst { it.action == action }; i >= 0 && rv.findViewHolderForAdapterPosition(i) != null })
        // Clicking the bound row's item view runs the row's own click handling, as a tap would.
        rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    }

    /** The screen the module's implicit intent resolves to, started as Android would. */
    private fun <T : Activity> HomePageActivity.openModule(action: String, cls: Class<T>, listId: Int = R.id.recycler_view): T {
        tapModule(action, listId)
        // nextStartedActivity takes the intent the tap started off the queue, so a later check in
        // the same test sees only newer intents.
        val intent = shadowOf(this).nextStartedActivity
        // The intent is implicit, and its action is the module action prefixed with the
        // application package: VISITOR_SESSIONS becomes com.dalnobex.iadc102019.VISITOR_SESSIONS.
        assertEquals("com.dalnobex.iadc102019.$action", intent.action)
        // Resolving through the package manager checks that the manifest routes this action to
        // cls, as the platform would when starting it.
        assertEquals(cls.name, packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // The screen is launched with the very intent the tap built, so any extras it carries
        // reach the screen.
        return launch(cls, intent)
    }

    /** The names of the server's modules of [type] for the first edition, in their order. */
    private fun serverModules(type: String) = server.rows("modules", "app_edition_id", 1)
        .sortedBy { it.get("module_order").asInt }.map { it.getAsJsonObject("app_module") }
        .filter { it.get("type").asString == type }.map { it.get("name").asString }

    /**
     * Calls the listener kept in SwipeRefreshLayout's private mListener field through reflection,
     * as a finger's pull would; the layout has no public call that fires it.
     */
    private fun SwipeRefreshLayout.pull() =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /**
     * Collects the texts of the visible TextViews under view, depth first. A view that is not
     * VISIBLE hides its whole subtree, and TextView subclasses such as buttons and edit fields
     * count too.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are visited in index order, so the texts come out in layout order.
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Another app on the device that handles [filter]. */
    private fun install(pkg: String, filter: IntentFilter) {
        // The fake activity's class name is the package plus .Main; only the component and its
        // filter matter for resolution.
        val component = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        // CATEGORY_DEFAULT is added because startActivity adds it to implicit intents, and a
        // filter without it is never matched. The filter passed in is changed in place, and
        // addActivityIfNotPresent leaves an already-added component as it is.
        shadowOf(app.packageManager).addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    @Test
    fun homeShowsTheSliderAndTheServersVisitorModulesRefreshesAndExitsOnBackTwice() {
        val home = home()
        assertEquals("Harbour Tech Expo 2019", home.findViewById<TextView>(R.id.text_title).text.toString())
        val rv = home.findViewById<RecyclerView>(R.id.recycler_view)
        // Modules load asynchronously; the wait ends once the adapter holds any row.
        assertTrue(waitFor { rv.adapter!!.itemCount > 0 })
        // Only Visitor-type modules, in module_order, fill the main list. The exhibitor tools stay
        // hidden for this user, as the next line checks.
        assertEquals(serverModules("Visitor"), rv.modules().map { it.appModule!!.name })
        assertEquals(View.GONE, home.findViewById<View>(R.id.ex_tools_layout).visibility)

        // three slides; the dots follow the pager as it moves on by itself
        val pager = home.findViewById<ViewPager>(R.id.view_pager)
        val dots = home.findViewById<PageIndicatorView>(R.id.page_indicator_view)
        assertEquals(3, pager.adapter!!.count)
        assertEquals(3, dots.count)
        assertNotEquals(dots.selectedColor, dots.unselectedColor)
        // The pager moves to page 1 on its own, so waitFor is given a longer limit here to cover
        // the slide interval.
        assertTrue(waitFor(20.0) { pager.currentItem == 1 })
        // The indicator keeps its selected dot in its private selection field, which is read by
        // reflection to check that it followed the pager to page 1.
        assertEquals(1, PageIndicatorView::class.java.getDeclaredField("selection").apply { isAccessible = true }.getInt(dots))

        // the platform adds a module: a pull shows it
        server.add("modules", "id", """{"app_edition_id": 1, "module_order": 20, "app_module": {"name": "Exhibitor Products Map", "type": "Visitor", "status": 1}}""")
        // The pull asks for the modules again, so the row just added to the server, at
        // module_order 20, is picked up.
        home.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).pull()
        assertTrue(waitFor { rv.modules().any { it.appModule!!.name == "Exhibitor Products Map" } })
        // The whole list is compared again, so the new module must sit in its module_order place
        // and not merely be present.
        assertEquals(serverModules("Visitor"), rv.modules().map { it.appModule!!.name })

        // Back twice within two seconds leaves; a pause in between starts over
        home.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        // Advances the main looper's clock by 2100 ms, past the 2000 ms window, so the next press
        // counts as a first one again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        home.onBackPressed()
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun eachModuleScreenShowsItsOwnTitle() {
        // An exhibitor account is used so that the Leads tool exists in the tools list as well.
        val home = home("exhibitor@example.com", "1002")
        val titles = listOf(Triple("VISITOR_EXHIBITORS", ExhibitorListActivity::class.java, "Exhibitors"),
            Triple("VISITOR_SESSIONS", SessionListActivity::class.java, "Sessions"), Triple("VISITOR_SPEAKERS", SpeakerListActivity::class.java, "Speakers"),
            Triple("VISITOR_MY_AGENDA", AgendaListActivity::class.java, "My Agenda"), Triple("VISITOR_SPONSORS", SponsorListActivity::class.java, "Sponsors"),
            Triple("VISITOR_VOTING", SubjectListActivity::class.java, "Voting"), Triple("VISITOR_EVENT_GUIDE", EventGuideActivity::class.java, "Event Guide"),
            Triple("VISITOR_TWITTER_FEEDS", NewsFeedActivity::class.java, "News Feed"))
        for ((action, cls, title) in titles) {
            // The action is the assertion message, so a failure names the module whose title is
            // wrong. Every screen is opened from the same home page, and each call takes its own
            // intent off the queue.
            assertEquals(action, title, toolbar(home.openModule(action, cls).window.decorView)!!.title)
        }
        // Leads is an exhibitor tool, so it is looked up in rv_tools and not in the main list.
        assertEquals("Leads", toolbar(home.openModule("EXHIBITOR_LEADS", LeadListActivity::class.java, R.id.rv_tools).window.decorView)!!.title)
    }

    /**
     * Depth-first search for the first Toolbar, checking a view before its children. The lazy
     * sequence stops at the first match, and a leaf that is not a Toolbar gives null.
     */
    private fun toolbar(view: View): Toolbar? = view as? Toolbar
        ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).asSequence().mapNotNull { toolbar(group.getChildAt(it)) }.firstOrNull() }

    @Test
    fun anExhibitorUserAlsoGetsTheExhibitorTools() {
        val home = home("exhibitor@example.com", "1002")
        val tools = home.findViewById<RecyclerView>(R.id.rv_tools)
        // The tools list also loads asynchronously, so its first row is waited for.
        assertTrue(waitFor { tools.adapter!!.itemCount > 0 })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.ex_tools_layout).visibility)
        // Only Exhibitor-type modules, in module_order, go into the tools list.
        assertEquals(serverModules("Exhibitor"), tools.modules().map { it.appModule!!.name })
    }

    @Test
    fun theDrawerShowsTheUserAndOpensProfileSwitchEditionSupportAboutTermsAndSettings() {
        val home = home()
        val header = home.findViewById<View>(R.id.navigation_header_container)
        // The header is filled once the profile loads, so the name is waited for; ?. allows for
        // the view not being inflated yet.
        assertTrue(waitFor { header.findViewById<TextView>(R.id.text_name)?.text.toString() == "Anna Lind" })
        assertEquals("Fjord Logistics", header.findViewById<TextView>(R.id.text_company_name).text.toString())
        (header as android.view.ViewGroup).getChildAt(0).performClick()
        // A tap on the header's first child opens the profile details.
        assertEquals(ProfileDetailActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // two editions on the server: switching is offered
        home.tapDrawerItem(R.id.item_choose_exhibition)
        // The extra defaults to false here, so a selection screen started without
        // CHOOSE_EXHIBITION_KEY fails the check.
        assertTrue(follow(home, ExhibitionSelectionActivity::class.java).intent.getBooleanExtra("CHOOSE_EXHIBITION_KEY", false))
        home.tapDrawerItem(R.id.item_support)
        follow(home, SupportActivity::class.java)
        home.tapDrawerItem(R.id.item_about)
        val about = follow(home, AboutActivity::class.java)
        assertEquals("Version 1.0.0", about.findViewById<TextView>(R.id.text_version).text.toString())
        home.tapDrawerItem(R.id.item_terms)
        // Terms are not an app screen: the tap starts a view intent for the terms address, which
        // another app is left to handle.
        val terms = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://harbour-expo.example/terms", terms.dataString)
        home.tapDrawerItem(R.id.item_settings)
        follow(home, SettingActivity::class.java)
    }

    @Test
    fun aGuestGetsTheSignInHeaderAndALoginPromptForAgendaAndFavourites() {
        val login = loginScreen()
        // Continuing as a guest skips sign-in and starts the home page.
        login.findViewById<View>(R.id.text_continue_guest).performClick()
        val home = follow(login, HomePageActivity::class.java)
        val header = home.findViewById<View>(R.id.navigation_header_container)
        // For a guest, the header holds a sign-in button in place of the user's name, and a
        // guest-only layout is shown.
        assertTrue(waitFor { header.findViewById<View>(R.id.btn_sign_in) != null })
        assertTrue(waitFor { home.findViewById<View>(R.id.layout_4_guest_user).visibility == View.VISIBLE })
        header.findViewById<View>(R.id.btn_sign_in).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        // Favourites need an account, so for a guest the tap shows a prompt and does not open a
        // screen.
        home.tapModule("VISITOR_MY_FAVORITES")
        var prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(R.string.guest_fav_prompt_msg), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(waitFor { !prompt.isShowing })
        // Declining closes the prompt and starts nothing; peekNextStartedActivity looks at the
        // queue without taking from it.
        assertNull(shadowOf(home).peekNextStartedActivity())

        home.tapModule("VISITOR_MY_AGENDA")
        prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(home.getString(R.string.guest_agenda_prompt_msg), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the agenda prompt leads to the login screen. The intent may be started after
        // the click is handled, hence the wait.
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivity() != null })
        follow(home, LoginActivity::class.java)
    }

    @Test
    fun theEventGuideShowsTheEditionAndItsCardsOpenMapsWebsiteDialerMailAndSupport() {
        val guide = home().openModule("VISITOR_EVENT_GUIDE", EventGuideActivity::class.java)
        fun card(id: Int) = guide.findViewById<View>(id)
        // Each card shows its value in the standard text1 view.
        fun title(id: Int) = card(id).findViewById<TextView>(android.R.id.text1).text.toString()
        // The cards are filled once the edition loads, and the mail card is waited for as the sign
        // of that.
        assertTrue(waitFor { title(R.id.layout_mail) == "maria.jensen@harbour-expo.example" })
        assertEquals("Harbour Technology Expo", guide.findViewById<TextView>(R.id.text_event_title).text.toString())
        assertEquals("Three days of exhibits, talks and workshops on port technology.",
            guide.findViewById<TextView>(R.id.text_description).text.toString())
        assertEquals("Pier 4 Exhibition Centre, Harbour Road 1, Bergen", title(R.id.layout_location))

        card(R.id.layout_location).performClick()
        // With no maps app installed, nothing resolves the geo intent, so a toast is shown and
        // nothing is started.
        assertEquals("Google maps not found", ShadowToast.getTextOfLatestToast())
        // A fake maps package that takes geo view intents makes the intent resolvable.
        install("com.google.android.apps.maps", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("geo") })
        card(R.id.layout_location).performClick()
        // The address is form-encoded into the query, with spaces as + and commas as %2C. The 0,0
        // position leaves the place to be found by the query.
        assertEquals("geo:0,0?q=Pier+4+Exhibition+Centre%2C+Harbour+Road+1%2C+Bergen", shadowOf(guide).nextStartedActivity.dataString)

        card(R.id.layout_website).performClick()
        assertEquals("https://harbour-expo.example", shadowOf(guide).nextStartedActivity.dataString)
        card(R.id.layout_contact).performClick()
        val dial = shadowOf(guide).nextStartedActivity
        // ACTION_DIAL opens the dialler with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+47 22 00 00 01", dial.dataString)

        install("mail.example", IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        card(R.id.layout_mail).performClick()
        val chooser = shadowOf(guide).nextStartedActivity
        // With a mail handler installed, the tap starts a chooser wrapping a SENDTO intent. The
        // mailto intent is read from the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("mailto:maria.jensen@harbour-expo.example",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        card(R.id.layout_feedback).performClick()
        // The feedback card opens the same support form as the drawer.
        follow(guide, SupportActivity::class.java)
    }

    @Test
    fun supportRefusesAnEmptyMessageAndSendsOneWithTheUsersDetails() {
        val home = home()
        home.tapDrawerItem(R.id.item_support)
        val support = follow(home, SupportActivity::class.java)
        val message = support.findViewById<EditText>(R.id.edit_message)
        // The email field is prefilled with the signed-in user's address.
        assertEquals("visitor@example.com", support.findViewById<EditText>(R.id.edit_email).text.toString())

        // A message of only spaces is refused just like an empty one.
        message.setText("   ")
        support.findViewById<View>(R.id.btn_send).performClick()
        var layout = message.parent
        // The error is shown on the enclosing TextInputLayout, which need not be the field's
        // direct parent, so the parents are walked until one is found.
        while (layout !is TextInputLayout) layout = layout.parent
        assertEquals(support.getString(R.string.err_msg_field_required), layout.error.toString())
        // A refused message sends nothing to the server.
        assertTrue(server.rows("support_messages").isEmpty())

        message.setText("Where is hall B?")
        support.findViewById<View>(R.id.btn_send).performClick()
        // Sending is asynchronous; the screen closes and a toast confirms once the request is
        // done.
        assertTrue(waitFor { support.isFinishing })
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast())
        val sent = server.rows("support_messages").single()
        assertEquals("Where is hall B?", sent.get("message").asString)
        assertEquals("visitor@example.com", sent.get("email").asString)
        // The message carries the event, edition and registration ids of the signed-in visitor: 1,
        // 11 and 1001.
        assertEquals(listOf(1, 11, 1001), listOf("event_id", "edition_id", "registration_id").map { sent.get(it).asInt })
    }

    @Test
    fun theNewsFeedShowsTheTweetsForTheEditionsMention() {
        val news = home().openModule("VISITOR_TWITTER_FEEDS", NewsFeedActivity::class.java)
        // The toolbar subtitle is the edition's mention, which selects the tweets shown.
        assertEquals("@harbourexpo", news.findViewById<Toolbar>(R.id.toolbar).subtitle.toString())
        val rv = news.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(waitFor { rv.childCount > 0 })
        // texts gathers every visible text in the bound rows, so the checks are on what the user
        // reads.
        val tweets = texts(rv)
        assertTrue(tweets.any { it.contains("Great keynote on offshore drilling safety") })
        // A tweet without the edition's mention is left out.
        assertFalse(tweets.any { it.contains("Quarterly production figures") })
        assertEquals(View.GONE, news.findViewById<View>(R.id.empty_layout).visibility)
    }

    @Test
    fun anEditionWithoutAMentionShowsTheNewsFeedsEmptyState() {
        // Removing twitter_mention from the first edition's JSON before home loads gives an
        // edition with no mention.
        server.rows("app_editions", "id", 1).single().getAsJsonObject("edition").remove("twitter_mention")
        val news = home().openModule("VISITOR_TWITTER_FEEDS", NewsFeedActivity::class.java)
        val empty = news.findViewById<View>(R.id.empty_layout)
        assertEquals(View.VISIBLE, empty.visibility)
        assertTrue(texts(empty).contains("Tweet mention not available"))
        // With no mention, the feed does not load: refreshing is disabled and the list never gets
        // an adapter.
        assertFalse(news.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isEnabled)
        assertNull(news.findViewById<RecyclerView>(R.id.recycler_view).adapter)
    }
}
