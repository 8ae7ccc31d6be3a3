/*
 * Refreshes the lecture section of the session detail screen from a loaded session. run reads the
 * session's lectures, passes them to the activity's lecture list adapter if there is one, then
 * shows or hides the section with 0 (View.VISIBLE) or 8 (View.GONE).
 */
package com.dalnobex.event.ui.session.detail;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

final class LectureListUpdater implements Runnable {
    final SessionDetailActivity activity;
    final SessionDetail session;

    LectureListUpdater(SessionDetailActivity activity, SessionDetail session) {
        this.activity = activity;
        this.session = session;
    }

    @Override
    public final void run() {
        List<LectureDetail> lectures = this.session.getLectures();
        boolean hasData = true;
        // A null list and an empty list both count as no data, and hasData alone decides the
        // visibility set at the end.
        if (lectures == null || lectures.isEmpty()) {
            hasData = false;
        }
        BaseRecyclerViewAdapter adapter = this.activity.getLectureListAdapter();
        if (adapter != null) {
            // A null list is replaced with an empty one before addItems. An empty list is still
            // passed, so the adapter is called even when the section ends up hidden.
            if (lectures == null) {
                lectures = Collections.emptyList();
            }
            adapter.addItems(lectures);
        }
        // The lecture section is only shown when the session has lectures
        this.activity.layoutLecture.setVisibility(hasData ? 0 : 8);
    }
}
