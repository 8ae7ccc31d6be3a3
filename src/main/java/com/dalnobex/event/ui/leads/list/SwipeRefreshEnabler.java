package com.dalnobex.event.ui.leads.list;

/**
 * Runnable that sets the swipe refresh layout of owner.this$0 to the captured enabled flag when it
 * runs.
 */
final class SwipeRefreshEnabler implements Runnable {

    final LeadListActivity$onApplyTheme$1 owner;
    final boolean enabled;

    SwipeRefreshEnabler(final LeadListActivity$onApplyTheme$1 owner, final boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        owner.this$0.getSwipeRefreshLayout().setEnabled(enabled);
    }

}
