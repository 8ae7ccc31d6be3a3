/*
 * Runnable that turns the news feed activity's swipe refresh layout on or off, reading the layout
 * field when it runs and using the flag fixed at construction.
 */
package com.dalnobex.event.ui.news;

final class NewsFeedSwipeRefreshRunnable implements Runnable {

    final boolean enabled;
    final NewsFeedActivity activity;

    NewsFeedSwipeRefreshRunnable(NewsFeedActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        activity.swipeRefreshLayout.setEnabled(this.enabled);
    }
}
