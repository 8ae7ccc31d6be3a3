package com.dalnobex.event.ui.directory.chat;

import com.dalnobex.event.dao.model.message.MessageRecord;
import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.helper.mvp.ActivityView;

import app.event.profile.ExhibitorRegistration;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
        d2 = {"Lcom/dalnobex/event/ui/directory/chat/ChatContract;", "", "Presenter", "View", "app_iadcRelease"}
)
public interface ChatContract {
    public interface View extends ActivityView {
        void addMessage(@NotNull MessageRecord message);

        void btnSendEnabled(boolean enabled);

        void onBindChats(@NotNull List<MessageRecord> messages);

        void onBindUserInfo(@NotNull ExhibitorRegistration userInfo);

        void onBindVisitorInfo(@NotNull VisitorInfo visitorInfo);

        void startLoading();

        void stopLoading();
    }

    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void visitorInfo(int visitorId);

        void userInfo(int userId);

        void sendMessage(int visitorId, @NotNull MessageRecord message);

        void loadChats(int visitorId, int appEditionId, int page, int pageSize);

        void refreshChat(int visitorId);
    }
}
