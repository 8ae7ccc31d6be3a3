/*
 * Runnable that enables or disables the SubjectListActivity's swipe-to-refresh layout, using a
 * flag fixed at construction so the change can be queued and applied later.
 */
package com.dalnobex.event.ui.voting.subject;

final class SubjectSwipeEnabler implements Runnable {
    final SubjectListActivity scrollListener;
    final boolean enabled;

    SubjectSwipeEnabler(SubjectListActivity scrollListener, boolean enabled) {
        this.scrollListener = scrollListener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        this.scrollListener.swipeRefreshLayout.setEnabled(this.enabled);
    }
}
