/*
 * Runnable that clears the home activity's exit flag by calling setExit(false) whenever it is run.
 */
package com.dalnobex.event.ui.home;

final class ExitResetTask implements Runnable {
    final HomePageActivity activity;

    ExitResetTask(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setExit(false);
    }
}
