/*
 * Handles a single-Tweet result for NewsFeedActivity. Both paths stop the swipe-refresh spinner;
 * success clears the empty layout's message and logs the result, while failure shows the error in
 * the empty layout and as a toast.
 */
package com.dalnobex.event.ui.news

import android.util.Log
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterAuthException
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.models.Tweet

class FeedLoadCallback (private val activity: NewsFeedActivity) : Callback<Tweet>() {

    override fun failure(exception: TwitterException) {
        activity.swipeRefreshLayout.isRefreshing = false
        activity.emptyLayout.showException(exception.message)
        // An auth failure only shows a toast and keeps the screen open, while any other
        // TwitterException also finishes the activity.
        if (exception is TwitterAuthException) {
            activity.showToastMessage(exception.message ?: "")
        } else {
            activity.showToastMessage(exception.message ?: "")
            activity.finish()
        }
    }

    override fun success(result: Result<Tweet>) {
        activity.emptyLayout.resetMessage()
        Log.d(NewsFeedActivity.TAG, "####result = " + result)
        activity.swipeRefreshLayout.isRefreshing = false
    }
}
