/*
 * Turns a click on a SessionDetail row in the session location dialog into navigation to
 * SessionDetailActivity, with the session id in a Bundle. Clicks on other item types are ignored.
 */
package com.dalnobex.event.ui.session.list.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener;
import com.dalnobex.event.ui.session.detail.SessionDetailActivity;

/**
 * Session item berfungsi membawa user ke laman detail dari item session tersebut
 */
final class SessionLocSessionClickListener implements OnItemViewClickListener {

    final SessionLocListDialog dialog;

    SessionLocSessionClickListener(SessionLocListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemViewClick(Object o, ViewGroup viewGroup, View view, int i) {
        if (o instanceof SessionDetail) {
            Bundle args = new Bundle();
            // The null check runs before the cast because unboxing a null id would throw, so a
            // missing id is sent as 0.
            args.putInt("session_id", ((SessionDetail) o).getId() == null ? 0 : (int) ((SessionDetail) o).getId());
            dialog.baseActivity.navigateTo(
                SessionDetailActivity.class, args);
        }
    }
}
