/*
 * MVP contract for the chat screen. The presenter loads visitor info for an edition and a user's
 * profile, sends messages, pages through chats and marks messages read. The view gets results
 * through its bind callbacks and addMessage, switches the send button on or off, and starts or
 * stops its loading state.
 */
package com.dalnobex.event.ui.directory.chat;

import com.dalnobex.event.dao.model.message.MessageRecord;
import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.helper.mvp.ActivityView;

import app.event.profile.ExhibitorRegistration;

import org.jetbrains.annotations.NotNull;

import java.util.List;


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
        void loadVisitorInfo(int appEditionId);

        void loadUserInfo(int visitorId);

        void sendMessage(int visitorId, @NotNull MessageRecord message);

        /**
         * page and pageSize are passed through unchanged; AddPageTask treats a result of fewer
         * than 10 items as the last page.
         */
        void loadChats(int visitorId, int appEditionId, int page, int pageSize);

        void markRead(int messageId);
    }
}
