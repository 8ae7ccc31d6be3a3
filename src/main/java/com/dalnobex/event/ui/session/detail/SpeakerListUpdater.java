/*
 * Refreshes the speaker section of the session detail screen. run reads the session's speakers,
 * hands them to the adapter from getSeSpListAdapter when that adapter exists, and sets
 * layoutSpeaker to 0 (visible) or 8 (gone). It follows the same steps as the lecture updater.
 */
package com.dalnobex.event.ui.session.detail;

import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.dao.model.session.SessionSpeaker;
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

final class SpeakerListUpdater implements Runnable {
    final SessionDetailActivity activity;
    final SessionDetail session;

    SpeakerListUpdater(SessionDetailActivity activity, SessionDetail session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void run() {
        List<SessionSpeaker> speakers = this.session.getSpeakers();
        boolean hasData = true;
        // Null and empty both mean there are no speakers, so the section is hidden in either case.
        if (speakers == null || speakers.isEmpty()) {
            hasData = false;
        }
        BaseRecyclerViewAdapter adapter = this.activity.getSeSpListAdapter();
        if (adapter != null) {
            // Null is swapped for an empty list, so addItems still runs, and gets a list, even
            // when the section will be hidden.
            if (speakers == null) {
                speakers = Collections.emptyList();
            }
            adapter.addItems(speakers);
        }
        // The speaker section is only shown when the session has speakers
        this.activity.layoutSpeaker.setVisibility(hasData ? 0 : 8);
    }
}
