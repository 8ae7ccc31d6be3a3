/*
 * Pairs the session detail view with its presenter. The presenter fetches a session by its int id.
 * The view receives the loaded SessionDetail, progress bar toggles, and separate error messages
 * for the session list and the speaker list.
 */
package com.dalnobex.event.ui.session.detail;

import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public interface SessionDetailContract {

    public interface View2 extends ActivityView {

        /**
         * The session is declared non-null, while both error setters accept a null message.
         */
        void onBindSessionDetail(@NotNull SessionDetail sessionDetail);

        void progressBarVisibility(boolean visible);

        void setSessionListErrorMsg(@Nullable String message);

        void setSpeakerListErrorMsg(@Nullable String message);
    }

    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View2> {
        void fetchSessionDetail(int sessionId);
    }
}
