/*
 * Turns the speaker list's SwipeRefreshLayout on or off. The flag is fixed when the Runnable is
 * built, so the change can run later.
 */
package com.dalnobex.event.ui.speaker.list;

/**
 * Runnable untuk mengatur SwipeRefreshLayout
 */
final class SwipeRefreshRunnable implements Runnable {

    final boolean enabled;

    final SpeakerListActivity listener;

    SwipeRefreshRunnable(SpeakerListActivity listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        listener.getSwipeRefreshLayout().setEnabled(this.enabled);
    }
}
