/*
 * Contract for the inbox message detail screen: the presenter fetches a message and marks it read
 * by id, and the view binds it.
 */
package com.dalnobex.event.ui.inbox.detail;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import app.inbox.InboxMessage;
import org.jetbrains.annotations.NotNull;

public interface InboxDetailContract {
    /**
     * The nested name Presenter hides the imported one, so the base interface is written fully
     * qualified.
     */
    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void fetchInboxDetail(int inboxId);

        void updateReadStatus(int inboxId);
    }

    interface View extends ActivityView {
        void onBindInboxDetail(@NotNull InboxMessage msgDetail);
    }
}
