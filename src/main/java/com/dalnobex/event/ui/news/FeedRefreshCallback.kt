/*
 * Ends a pull-to-refresh of the tweet timeline in NewsFeedActivity by turning the spinner off and
 * deciding whether the empty layout shows.
 */
package com.dalnobex.event.ui.news

import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet
import com.twitter.sdk.android.tweetui.TimelineResult

class FeedRefreshCallback (private val listener: NewsFeedActivity) : Callback<TimelineResult<Tweet>>() {

    override fun failure(exception: TwitterException) {
        listener.swipeRefreshLayout.isRefreshing = false
        listener.emptyLayoutVisibility(true)
        listener.emptyLayout.showException(exception.message)
        // Auth errors leave the activity open, while every other failure closes it after the
        // toast.
        if (exception is TwitterAuthException) {
            listener.showToastMessage(exception.message)
        } else {
            listener.showToastMessage(exception.message)
            listener.finish()
        }
    }

    override fun success(result: Result<TimelineResult<Tweet>>) {
        listener.swipeRefreshLayout.isRefreshing = false
        // The empty layout shows when the refreshed page has no tweets (a null or empty items list
        // gives true) and is hidden otherwise.
        listener.emptyLayoutVisibility(result.data.items.isNullOrEmpty())
        listener.emptyLayout.resetMessage()
    }
}
