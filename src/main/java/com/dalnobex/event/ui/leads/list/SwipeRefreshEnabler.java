package com.dalnobex.event.ui.leads.list;

/**
 * Runnable that sets the swipe refresh layout of owner to the captured enabled flag when it runs.
 */
final class SwipeRefreshEnabler implements Runnable {

    final LeadListActivity owner;
    final boolean enabled;

    SwipeRefreshEnabler(final LeadListActivity owner, final boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        owner.getSwipeRefreshLayout().setEnabled(enabled);
    }

}
