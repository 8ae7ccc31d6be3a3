/*
 * Fills the session list on the speaker detail screen. Items go to spSeAdapter when it exists, and
 * layoutSession is hidden for an empty list and shown otherwise.
 */
package com.dalnobex.event.ui.speaker.detail;

import android.view.View;

import java.util.List;

/**
 * Runnable untuk isi list session
 */
final class SessionListUpdater implements Runnable {

    final SpeakerDetailActivity activity;

    final List sessionList;

    SessionListUpdater(SpeakerDetailActivity activity, List sessionList) {
        this.activity = activity;
        this.sessionList = sessionList;
    }

    @Override
    public final void run() {
        if (activity.spSeAdapter != null) activity.spSeAdapter.addItems(sessionList);
        activity.layoutSession.setVisibility(sessionList.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
