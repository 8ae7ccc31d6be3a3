/*
 * Opens the session detail screen when a session row is clicked. It passes the session id under
 * "session_id" and a fixed "sort_by" of 2 to SessionDetailActivity. Items that are not
 * SessionDetail are ignored.
 */
package com.dalnobex.event.ui.session.list;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.session.detail.SessionDetailActivity;

final class SessionItemClickListener implements OnItemViewClickListener {
    final SessionListActivity activity;

    SessionItemClickListener(SessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemViewClick(Object item, ViewGroup parent, View view, int position) {
        if (item instanceof SessionDetail) {
            Bundle bundle = new Bundle();
            Integer id = ((SessionDetail) item).getId();
            // A null id falls back to 0, so a session with no id still opens the detail screen
            // with session_id 0.
            bundle.putInt("session_id", id != null ? id.intValue() : 0);
            bundle.putInt("sort_by", 2);
            this.activity.navigateTo(SessionDetailActivity.class, bundle);
        }
    }
}
