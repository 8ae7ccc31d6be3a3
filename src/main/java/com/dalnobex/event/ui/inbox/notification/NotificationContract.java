/*
 * Pairs a view and presenter for the inbox notification screen. The presenter marks all messages
 * of a type as read or refreshes the inbox. The view receives the messages and toggles its refresh
 * and empty layouts.
 */
package com.dalnobex.event.ui.inbox.notification;

import app.inbox.InboxMessage;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface NotificationContract {

    interface View extends ActivityView {

        void refreshLayoutVisibility(boolean isError);

        void emptyLayoutVisibility(boolean isError);

        void onBindInboxList(@NotNull List<InboxMessage> messages);
    }

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {

        void markAllAsRead(int type);

        void refreshInbox(int type, boolean sync);
    }
}
