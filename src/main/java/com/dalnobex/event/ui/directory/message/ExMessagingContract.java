package com.dalnobex.event.ui.directory.message;

import com.dalnobex.event.dao.model.message.MessageRecord;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
        d2 = {"Lcom/dalnobex/event/ui/directory/message/ExMessagingContract;", "", "Presenter", "View", "app_iadcRelease"}
)
public interface ExMessagingContract {
    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void loadMessages(int appEditionId, boolean isRefresh, boolean showLoader);
    }

    public interface View extends ActivityView {
        void setSwipeRefreshing(boolean enabled);

        void onBindMessages(@NotNull List<MessageRecord> messages);

        void emptyLayoutVisibility(boolean visible);
    }
}
