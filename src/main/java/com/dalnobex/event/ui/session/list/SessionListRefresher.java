/*
 * Shows sessions on the session list screen. run sets the sort mode on mSessionListAdapter,
 * attaches that adapter to the recycler view when a different adapter, such as the lecture one, is
 * set, then adds the sessions.
 */
package com.dalnobex.event.ui.session.list;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.event.ui.session.list.adapter.SessionListAdapter;

import java.util.List;

final class SessionListRefresher implements Runnable {
    final SessionListActivity activity;
    final int sortBy;
    final List sessions;

    SessionListRefresher(SessionListActivity activity, int sortBy, List sessions) {
        this.activity = activity;
        this.sortBy = sortBy;
        this.sessions = sessions;
    }

    @Override
    public final void run() {
        BaseRecyclerViewAdapter adapter = this.activity.mSessionListAdapter;
        if (adapter != null) {
            // The sort mode goes in first, so the adapter already has it when addItems receives
            // the sessions.
            adapter.setSortBy(this.sortBy);
        }
        // Swap the session adapter in only if the list is not already showing it
        if (!(this.activity.recyclerView.getAdapter() instanceof SessionListAdapter)) {
            this.activity.recyclerView.setAdapter(this.activity.mSessionListAdapter);
        }
        adapter = this.activity.mSessionListAdapter;
        if (adapter != null) {
            // If mSessionListAdapter is null, nothing is added, and the recycler view was given a
            // null adapter above.
            adapter.addItems(this.sessions);
        }
    }
}
