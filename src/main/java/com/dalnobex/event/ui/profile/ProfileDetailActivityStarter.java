/*
 * Runnable that calls initToolTip on the ProfileDetailActivity it was built with, so that call can
 * be handed to anything that runs a Runnable.
 */
package com.dalnobex.event.ui.profile;

final class ProfileDetailActivityStarter implements Runnable {

    private final ProfileDetailActivity activity;

    ProfileDetailActivityStarter(ProfileDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.initToolTip();
    }
}
