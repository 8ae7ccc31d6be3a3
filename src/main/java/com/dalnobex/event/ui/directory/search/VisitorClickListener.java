/*
 * RecyclerView click listener for the search results that hands a tapped VisitorInfo, together
 * with the activity's appEditionId, to the presenter's openMessage. Clicks are ignored when there
 * is no presenter.
 */
package com.dalnobex.event.ui.directory.search;

import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;

final class VisitorClickListener implements OnItemViewClickListener {
    final SearchVisitorActivity activity;

    @Override
    public final void onItemViewClick(Object item, ViewGroup parent, View view, int position) {
        // instanceof also rejects null, so clicks on rows with any other item type do nothing.
        if (item instanceof VisitorInfo) {
            SearchVisitorContract.Presenter presenter = this.activity.getPresenter();
            if (presenter != null) {
                presenter.openMessage(this.activity.appEditionId, (VisitorInfo)item);
            }

        }
    }

    VisitorClickListener(SearchVisitorActivity activity) {
        this.activity = activity;
    }
}
