package com.dalnobex.event.ui.voting.subject;

/**
 * Runnable that turns the subject list's swipe-to-refresh on or off, using the state given at
 * construction.
 */
final class SubjectSwipeEnabler implements Runnable {
    final SubjectListActivity$onScrollListener$1 scrollListener;
    final boolean enabled;

    SubjectSwipeEnabler(SubjectListActivity$onScrollListener$1 scrollListener, boolean enabled) {
        this.scrollListener = scrollListener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        SubjectListActivity.access$getSwipeRefreshLayout$p(this.scrollListener.this$0).setEnabled(this.enabled);
    }
}
