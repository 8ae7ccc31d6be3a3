/*
 * Shows a tweet search timeline for the event's Twitter mention in a swipe-to-refresh list, or an
 * empty-state layout when no mention is set or setup fails. onCreate binds the views; the timeline
 * is built in onApplyTheme, which receives the event edition. Refresh results come back through
 * FeedRefreshCallback and adapter actions through FeedLoadCallback. Both callbacks reach into the
 * internal swipeRefreshLayout and emptyLayout fields, so these must be bound before any callback
 * fires.
 */
package com.dalnobex.event.ui.news

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import app.auth.EventInfo
import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.dalnobex.event.custom.EmptyStateLayout
import com.dalnobex.event.ui.base.BaseActivity
import com.dalnobex.event.utils.ViewUtil
import com.dalnobex.iadc102019.R
import com.twitter.sdk.android.tweetui.BasicTimelineFilter
import com.twitter.sdk.android.tweetui.FilterValues
import com.twitter.sdk.android.tweetui.TimelineFilter
import com.twitter.sdk.android.tweetui.TweetTimelineRecyclerViewAdapter
import com.twitter.sdk.android.tweetui.SearchTimeline
import java.io.InputStreamReader

class NewsFeedActivity : BaseActivity() {

    companion object {
        /**
         * FeedLoadCallback uses this tag for its log line.
         */
        internal var TAG = NewsFeedActivity::class.java.simpleName
    }

    /**
     * Internal so the callback classes in this package can stop the spinner; being lateinit,
     * reading it before onCreate binds it throws.
     */
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout

    internal lateinit var emptyLayout: EmptyStateLayout

    /**
     * Stays null until onApplyTheme builds the timeline, and the refresh listener dereferences it
     * with !!.
     */
    private var adapter: TweetTimelineRecyclerViewAdapter? = null

    private lateinit var recyclerView: RecyclerView

    /**
     * true gives VISIBLE and false gives GONE, so a hidden empty layout takes no space.
     */
    fun emptyLayoutVisibility(visibility: Boolean) {
        emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onApplyTheme(appEdition: EventInfo) {
        super.onApplyTheme(appEdition)
        // apply theme color
        // for the swipe refresh layout
        swipeRefreshLayout.setColorSchemeColors(mPrimaryColor)
        // The listener is attached even when no mention exists, but swipe refresh is disabled in
        // that branch and in the catch below, where adapter stays null.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                adapter!!.refresh(FeedRefreshCallback(this@NewsFeedActivity))
            }
        })
        recyclerView.addOnScrollListener(onScrollListener)
        // A null edition and a null or empty mention all take this branch, so mention!! below only
        // sees a non-empty value.
        if (appEdition.edition?.twitterMention.isNullOrEmpty()) {
            // disable swipe refresh
            swipeRefreshLayout.isEnabled = false
            // show the empty layout
            emptyLayout.setTitle("Tweet mention not available")
            emptyLayoutVisibility(visibility = true)
            // just exit, no more code to execute
            return
        }
        // enable swipe refresh
        swipeRefreshLayout.isEnabled = true
        val mention = appEdition.edition?.twitterMention
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.subtitle = appEdition.edition?.formatTwitterHandle(mention!!)

        try{
            // The raw mention string is the search query, and each page request asks for at most
            // 20 tweets.
            val timeline = SearchTimeline.Builder()
                    .query(mention)
                    .maxItemsPerRequest(20)
                    .build()
            // FeedLoadCallback is registered as the adapter's action callback, not as the refresh
            // callback.
            val callback = FeedLoadCallback(this)
            adapter = TweetTimelineRecyclerViewAdapter.Builder(this)
                    .setTimeline(timeline)
                    .setViewStyle(R.style.tw__TweetLightWithActionsStyle)
                    .setOnActionCallback(callback)
                    .build()
            recyclerView.adapter = adapter
        } catch (e:Exception){
            // Any exception while building is logged to Crashlytics and shown in the empty layout,
            // with swipe refresh turned off.
            Crashlytics.logException(e)
            swipeRefreshLayout.isEnabled = false
            emptyLayoutVisibility(visibility = true)
            emptyLayout.showException(e.message)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setUpToolbar(toolbar)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh)
        recyclerView = findViewById(R.id.recycler_view)
        emptyLayout = findViewById(R.id.empty_layout)

        ViewUtil.instance.setupRecyclerView(recyclerView)
        getAppEditionDetail()
    }

    private fun getBasicTimelineFilter(): TimelineFilter {
        val inputStream = resources.openRawResource(R.raw.filter_values)
        val jsonReader = JsonReader(
                InputStreamReader(inputStream)
        )
        val timelineFilter = Gson().fromJson<FilterValues>(jsonReader, FilterValues::class.java)
        return BasicTimelineFilter(timelineFilter)
    }

    /**
     * After each scroll state change, the runnable gets true only when item 0 is fully visible;
     * scrolled down to item 3 gives false, and no fully visible item gives -1, so also false.
     */
    private val onScrollListener = object: RecyclerView.OnScrollListener(){
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast throws if the list's layout manager is not a LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            recyclerView.post(NewsFeedSwipeRefreshRunnable(this@NewsFeedActivity, layoutManager.findFirstCompletelyVisibleItemPosition() == 0))
        }
    }
}
