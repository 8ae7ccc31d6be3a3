package com.dalnobex.event.ui.inbox.detail;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import app.inbox.InboxMessage;
import org.jetbrains.annotations.NotNull;

public interface InboxDetailContract {
    interface InboxDetailPresenter extends Presenter<InboxDetailView> {
        /**
         * Loading a detail and marking it read are separate calls, both keyed by inbox id.
         */
        void loadDetail(int inboxId);

        void markAsRead(int inboxId);
    }

    interface InboxDetailView extends ActivityView {
        void onBindInboxDetail(@NotNull InboxMessage msgDetail);
    }
}
