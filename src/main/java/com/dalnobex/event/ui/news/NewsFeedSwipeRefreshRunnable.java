package com.dalnobex.event.ui.news;

/**
 * Applies the enabled flag captured at construction to the news feed's swipe refresh layout; the
 * flag cannot change afterwards.
 */
final class NewsFeedSwipeRefreshRunnable implements Runnable {

    final boolean enabled;
    final NewsFeedActivity$onScrollListener$1 listener;

    NewsFeedSwipeRefreshRunnable(NewsFeedActivity$onScrollListener$1 listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        // The swipe refresh layout is private in the activity, so it is reached through Kotlin's accessor
        NewsFeedActivity.access$getSwipeRefreshLayout$p(listener.this$0).setEnabled(this.enabled);
    }
}
