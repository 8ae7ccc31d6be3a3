/*
 * MVP contract for the message list: the presenter loads an edition's messages, and the view shows
 * them, its swipe-refresh state and an empty-state layout.
 */
package com.dalnobex.event.ui.directory.message;

import com.dalnobex.event.dao.model.message.MessageRecord;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;


public interface ExMessagingContract {
    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        /**
         * NewMessageListener calls this with isRefresh true and showLoader false, so updates
         * pushed from the receiver reload the list without a loader.
         */
        void loadMessages(int appEditionId, boolean isRefresh, boolean showLoader);
    }

    public interface View extends ActivityView {
        void setSwipeRefreshing(boolean enabled);

        void onBindMessages(@NotNull List<MessageRecord> messages);

        void emptyLayoutVisibility(boolean visible);
    }
}
