/*
 * Wraps a call to initShowCaseView on the session list activity in a Runnable.
 */
package com.dalnobex.event.ui.session.list;

final class ShowCaseRunnable implements Runnable {
    final SessionListActivity activity;

    ShowCaseRunnable(SessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.initShowCaseView();
    }
}
