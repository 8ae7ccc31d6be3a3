/*
 * Shows lectures on the session list screen. run sets the sort mode on mLectureListAdapter,
 * attaches that adapter to the recycler view unless a LectureListAdapter is already set, then adds
 * the lectures. The list is raw, so its element type is not checked here.
 */
package com.dalnobex.event.ui.session.list;

import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter;
import com.dalnobex.event.ui.session.list.adapter.LectureListAdapter;

import java.util.List;

final class LectureListRefresher implements Runnable {
    final SessionListActivity activity;
    final int sortBy;
    final List lectures;

    LectureListRefresher(SessionListActivity activity, int sortBy, List lectures) {
        this.activity = activity;
        this.sortBy = sortBy;
        this.lectures = lectures;
    }

    @Override
    public final void run() {
        BaseRecyclerViewAdapter adapter = this.activity.mLectureListAdapter;
        if (adapter != null) {
            // The sort mode is set before the items are added, so the adapter already has the new
            // sortBy when addItems runs.
            adapter.setSortBy(this.sortBy);
        }
        // Swap the lecture adapter in only if the list is not already showing it
        if (!(this.activity.recyclerView.getAdapter() instanceof LectureListAdapter)) {
            this.activity.recyclerView.setAdapter(this.activity.mLectureListAdapter);
        }
        adapter = this.activity.mLectureListAdapter;
        if (adapter != null) {
            // If mLectureListAdapter is null, no items are added, and the recycler view was given
            // a null adapter above.
            adapter.addItems(this.lectures);
        }
    }
}
