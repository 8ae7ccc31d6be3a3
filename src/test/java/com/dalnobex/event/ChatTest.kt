/*
 * Robolectric tests of the chat screens against a test server: the visitor's inbox, the
 * exhibitor's messaging tool, the chat screen, the visitor search and the lists of who favourited
 * a stand. The helpers post JSON straight to the server to act as the other party (api, say) and
 * read the server's rows back (serverMessages). Other helpers open the screens through the home
 * page modules (visitorInbox, directory). The tests then tap rows, type and send, and compare the
 * chat bubbles with the local database and the server. The seeded data gives visitor 1001 one
 * conversation with exhibitor 201 that holds two messages, and bubble 0 is always the newest.
 */
package com.dalnobex.event

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.dalnobex.event.InboxTest.Companion.count
import com.dalnobex.event.InboxTest.Companion.home
import com.dalnobex.event.InboxTest.Companion.openModule
import com.dalnobex.event.InboxTest.Companion.rowText
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.mvp.AppContext
import com.dalnobex.event.ui.directory.DirectoryActivity
import com.dalnobex.event.ui.directory.chat.ChatActivity
import com.dalnobex.event.ui.directory.search.SearchVisitorActivity
import com.dalnobex.event.ui.inbox.InboxActivity
import com.dalnobex.iadc102019.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Conversations between visitors and exhibitors, the chat, the visitor search and who favourited the stand. */
@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {

    /** A call from someone else's device to the server. */
    private fun api(path: String, body: String): JsonObject {
        // The server is reached with plain HTTP, not through the app, so these calls act as
        // another device would. Reading inputStream sends the request and throws on an error
        // status, and the reply must be a JSON object.
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        return JsonParser().parse(c.inputStream.reader()).asJsonObject
    }

    /** [from] (e-mail, registration number) sends [text] in the conversation of visitor and exhibitor 201. */
    private fun say(from: Pair<String, Int>, visitor: Int, text: String): JsonObject {
        // Each call signs in first to get a token for that e-mail and registration number, so the
        // sender needs no session in the app.
        val token = api("authenticate_user", """{"email": "${from.first}", "registration_id": "${from.second}", "app_edition_id": 1}""")["token"].asString
        // Registration 1002 is sent as the exhibitor side and names itself as
        // exhibitor_registration_id. Any other number is sent as a visitor, so say(exhibitor,
        // 1001, …) writes "Exhibitor" into visitor 1001's conversation.
        val side = if (from.second == 1002) "\"from\": \"Exhibitor\", \"exhibitor_registration_id\": 1002" else "\"from\": \"Visitor\""
        // The text goes into the JSON as is, so callers pass plain text without quotes or
        // backslashes. The returned "data" object is the stored message, which the push test turns
        // into a MessageRecord.
        return api("send_message", """{"token": "$token", "event_id": 1, "edition_id": 11, "exhibitor_id": 201, "visitor_id": $visitor, $side, "message": "$text"}""")["data"].asJsonObject
    }

    /** The conversation as the server holds it. */
    private fun serverMessages(visitor: Int) =
        server.rows("messages", "visitor_id", visitor).map { it["from"].asString + ": " + it["message"].asString }

    /**
     * The exhibitor's e-mail and registration 1002, the number that say() checks for the exhibitor
     * side and that directory() signs in with.
     */
    private val exhibitor = "exhibitor@example.com" to 1002

    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)

    /**
     * The click needs a bound view holder at that position, which is why callers first wait for
     * findViewHolderForAdapterPosition to be non-null. The result is what follow yields for the
     * activity that the click started.
     */
    private fun <T : Activity> tapRow(from: Activity, rv: RecyclerView, position: Int, cls: Class<T>): T {
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return follow(from, cls)
    }

    /** The visitor's conversations, as the Messaging module shows them. */
    private fun visitorInbox(): Pair<InboxActivity, RecyclerView> {
        // home() without arguments gives the signed-in visitor's home page, from which the
        // VISITOR_MESSAGING module starts the inbox.
        val inbox = openModule(home(), "VISITOR_MESSAGING", InboxActivity::class.java)
        // The list is looked up inside layout_message so that the generic recycler_view id
        // resolves to the conversation list.
        val rv = inbox.findViewById<View>(R.id.layout_message).findViewById<RecyclerView>(R.id.recycler_view)
        // Waits for rows to exist and for row 0 to be laid out, so that tapRow can click it right
        // away.
        assertTrue(waitFor { rv.adapter!!.itemCount > 0 && rv.findViewHolderForAdapterPosition(0) != null })
        return inbox to rv
    }

    /** The exhibitor's messaging tool. */
    private fun directory() = openModule(home(exhibitor.first, "1002"), "EXHIBITOR_MESSAGING", DirectoryActivity::class.java, R.id.rv_tools)

    /**
     * The chat adapter's list mapped to message texts, with null entries kept as null; index 0 is
     * the newest message.
     */
    private fun bubbles(chat: ChatActivity) = chat.chatAdapter!!.list.map { it?.message }

    /**
     * Sets the field and then presses the send button, the same path a user takes; an empty text
     * is used to check that nothing is sent.
     */
    private fun send(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.edit_message).setText(text)
        chat.findViewById<FloatingActionButton>(R.id.fab_send).performClick()
    }

    @Test
    fun aVisitorsConversationsOneRowPerExhibitorOpenTheChat() {
        val (inbox, rv) = visitorInbox()
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("Blue Harbor Marine", rv.rowText(0, R.id.text_name))
        val chat = tapRow(inbox, rv, 0, ChatActivity::class.java)
        assertEquals("Blue Harbor Marine", chat.findViewById<Toolbar>(R.id.toolbar).title)
        // The two seeded messages load after the screen opens, so the test waits before comparing
        // them newest first.
        assertTrue(waitFor { bubbles(chat).size == 2 })
        assertEquals(listOf("Yes, every hour at stand A12.", "Do you have a demo of the mooring hook?"), bubbles(chat))
    }

    @Test
    fun anExhibitorsConversationsOneRowPerVisitorAndTheReplyReachesTheVisitor() {
        // Sending as visitor 1003 before the directory opens gives the exhibitor a second
        // conversation, so two rows are expected.
        say("ben.carter@example.com" to 1003, 1003, "Is the pump on show?")
        val directory = directory()
        val rv = directory.list(R.id.rv_message)
        assertTrue(waitFor { rv.adapter!!.itemCount == 2 && rv.findViewHolderForAdapterPosition(1) != null })
        // The row order is not asserted, so the names are compared as a set and the row to tap is
        // found by its name.
        val names = (0..1).map { rv.rowText(it, R.id.text_name) }
        assertTrue(names.toString(), names.containsAll(listOf("Anna Lind", "Ben J Carter")))

        val chat = tapRow(directory, rv, names.indexOf("Anna Lind"), ChatActivity::class.java)
        assertTrue(waitFor { bubbles(chat).size == 2 })
        assertEquals("Anna Lind", chat.findViewById<Toolbar>(R.id.toolbar).title)
        send(chat, "Come by at 3")
        // A local row that has this text, a message id above zero and the exhibitor's registration
        // 1002 shows that the message went out as the exhibitor and got a server id.
        assertTrue(waitFor { count("messages", "msg_message = ? AND msg_message_id > 0 AND msg_ex_reg_id = 1002", "Come by at 3") == 1 })
        assertEquals("Come by at 3", bubbles(chat)[0])
        assertEquals("Exhibitor: Come by at 3", serverMessages(1001).last())
    }

    /**
     * With the two seeded messages and 11 sent here, the conversation holds 13. The first page
     * shows 10, and scrolling to position 9, the oldest loaded bubble, loads the remaining 3 and
     * marks the last page.
     */
    @Test
    fun theChatShowsTenMessagesAtATimeAndOlderOnesOnScroll() {
        repeat(11) { say(exhibitor, 1001, "Offer $it") }
        val (inbox, rv) = visitorInbox()
        val chat = tapRow(inbox, rv, 0, ChatActivity::class.java)
        val rvChat = chat.list(R.id.rv_chat)
        assertTrue(waitFor { bubbles(chat).size == 10 && !chat.isLoading })
        rvChat.scrollToPosition(9)
        assertTrue(waitFor { bubbles(chat).size == 13 && !chat.isLoading })
        // The oldest seeded message ends up at the bottom, after every newer page.
        assertEquals("Do you have a demo of the mooring hook?", bubbles(chat).last())
        assertTrue(chat.isLastPage)
    }

    /**
     * The empty send comes first so that the counts below prove it stored nothing.
     */
    @Test
    fun aVisitorsMessageIsQueuedThenSentAndAnEmptyOneIsNot() {
        val (inbox, rv) = visitorInbox()
        val chat = tapRow(inbox, rv, 0, ChatActivity::class.java)
        assertTrue(waitFor { bubbles(chat).size == 2 })
        send(chat, "")
        send(chat, "See you at 3")
        // A message id above zero marks the row as sent, not just queued.
        assertTrue(waitFor { count("messages", "msg_message = ? AND msg_message_id > 0", "See you at 3") == 1 })
        assertEquals(listOf("See you at 3", "Yes, every hour at stand A12.", "Do you have a demo of the mooring hook?"), bubbles(chat))
        // Two seeded messages plus the one sent here make 3; a stored empty message would make 4.
        assertEquals(3, serverMessages(1001).size)
        assertEquals("Visitor: See you at 3", serverMessages(1001).last())
    }

    @Test
    fun aPushedMessageAddsItsBubbleAndALongPressCopiesIt() {
        val (inbox, rv) = visitorInbox()
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // the chat goes to the background and comes back before the push
        val controller = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(inbox).nextStartedActivity).setup()
        val chat = controller.get()
        assertTrue(waitFor { bubbles(chat).size == 2 })
        controller.pause().stop().restart().start().resume()

        // what a push service does: store the pushed message, then broadcast its id
        val pushed = Gson().fromJson(say(exhibitor, 1001, "Demo starts now"), MessageRecord::class.java)
        // The message is stored locally before the broadcast because the broadcast carries only
        // its id, which the chat then looks up.
        DirectoryDao(AppContext(app)).saveMessage(1, pushed)
        // The action names visitor 1001 and exhibitor 201, the conversation that the open chat
        // shows.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent("com.dalnobex.iadc102019.CHAT_INTENT_1001_201").putExtra("MESSAGE_ID", pushed.messageId))
        assertTrue(waitFor { bubbles(chat).firstOrNull() == "Demo starts now" })

        val rvChat = chat.list(R.id.rv_chat)
        assertTrue(waitFor { rvChat.findViewHolderForAdapterPosition(0) != null })
        // A long press on the received text copies it, and the clipboard is read back from the
        // system service.
        rvChat.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text_receiver_msg).performLongClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("Demo starts now", clip.getItemAt(0).text.toString())
    }

    @Test
    fun aFullSyncShowsEachMessageOnceTheNewOneIncluded() {
        val (inbox, rv) = visitorInbox()
        val chat = tapRow(inbox, rv, 0, ChatActivity::class.java)
        assertTrue(waitFor { bubbles(chat).size == 2 })
        // Mirrors the expected bubbles newest first; each new text is added at index 0.
        val shown = mutableListOf("Yes, every hour at stand A12.", "Do you have a demo of the mooring hook?")
        for (text in listOf("Demo starts now", "Last call")) {
            say(exhibitor, 1001, text)
            shown.add(0, text)
            LocalBroadcastManager.getInstance(app).sendBroadcast(
                Intent("com.dalnobex.iadc102019.CHAT_INTENT_1001_201").putExtra("SYNC_ALL", true))
            // The condition never holds, so this only lets the full wait pass, giving a duplicate
            // bubble time to appear.
            waitFor(2.0) { false }
            // Exact list equality fails if the sync shows any message twice or drops one.
            assertEquals(shown, bubbles(chat))
        }
    }

    @Test
    fun searchingVisitorsFindsOneAndOpensTheChatWithThem() {
        val directory = directory()
        directory.onOptionsItemSelected(RoboMenuItem(R.id.item_search))
        // The start intent is peeked before follow consumes it, because receiveResult later needs
        // that same request.
        val request = shadowOf(directory).peekNextStartedActivity()
        val search = follow(directory, SearchVisitorActivity::class.java)
        // A non-zero primaryColor is taken as the search screen having finished setting up.
        assertTrue(waitFor { search.primaryColor != 0 })
        val edit = search.findViewById<EditText>(R.id.edit_search)
        edit.setText("carter")
        // The search runs on the keyboard's search action, not on each change of text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.list(R.id.rv_visitor)
        assertTrue(waitFor { found.adapter!!.itemCount == 1 && found.findViewHolderForAdapterPosition(0) != null })
        assertEquals("Ben J Carter", found.rowText(0, R.id.text_name))

        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(waitFor { search.isFinishing })
        // Picking a visitor stores that visitor locally before the result goes back.
        assertEquals(1, count("visitor", "v_reg_id = 1003"))
        // Robolectric does not pass a finished activity's result back on its own, so the result
        // and intent of the search are handed to the directory here.
        shadowOf(directory).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val chat = follow(directory, ChatActivity::class.java)
        assertTrue(waitFor { chat.findViewById<Toolbar>(R.id.toolbar).title == "Ben J Carter" })
    }

    @Test
    fun whoFavouritedTheStandAndItsProductsAndAChatWithThem() {
        val directory = directory()
        val byStand = directory.list(R.id.rv_ex_fav_by)
        val byProduct = directory.list(R.id.rv_favorite_by)
        // Both lists fill asynchronously, so the test waits until each has laid out its first row.
        assertTrue(waitFor { byStand.findViewHolderForAdapterPosition(0) != null && byProduct.findViewHolderForAdapterPosition(0) != null })
        assertEquals(1, byStand.adapter!!.itemCount)
        assertEquals("Ben J Carter", byStand.rowText(0, R.id.text_name))
        assertEquals("Ben J Carter", byProduct.rowText(0, R.id.text_name))
        val chat = tapRow(directory, byStand, 0, ChatActivity::class.java)
        assertTrue(waitFor { chat.findViewById<Toolbar>(R.id.toolbar).title == "Ben J Carter" })
    }

    @Test
    fun offlineTheSearchAndTheChatSendNothing() {
        val (inbox, rv) = visitorInbox()
        val chat = tapRow(inbox, rv, 0, ChatActivity::class.java)
        assertTrue(waitFor { bubbles(chat).size == 2 })
        // The network is never restored, so everything after this line runs offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        send(chat, "Hello?")
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        // Offline, the message is not even queued locally.
        assertEquals(0, count("messages", "msg_message = ?", "Hello?"))

        // Clears the chat's toast so that the next check can only pass on a toast from the search.
        ShadowToast.reset()
        val search = launch(SearchVisitorActivity::class.java, Intent(app, SearchVisitorActivity::class.java))
        assertTrue(waitFor { search.primaryColor != 0 })
        search.findViewById<EditText>(R.id.edit_search).apply { setText("carter"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        // Offline, the search shows no results at all.
        assertEquals(0, search.list(R.id.rv_visitor).adapter!!.itemCount)
    }
}
