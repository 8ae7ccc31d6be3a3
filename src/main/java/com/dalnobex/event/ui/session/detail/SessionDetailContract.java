package com.dalnobex.event.ui.session.detail;

import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/dalnobex/event/ui/session/detail/SessionDetailContract;", "", "Presenter", "View", "app_iadcRelease"}, k = 1, mv = {1, 1, 15})
public interface SessionDetailContract {

    public interface View2 extends ActivityView {

        void onBindSessionDetail(@NotNull SessionDetail sessionDetail);

        void progressBarVisibility(boolean visible);

        void setSessionListErrorMsg(@Nullable String message);

        void setSpeakerListErrorMsg(@Nullable String message);
    }

    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View2> {
        void fetchSessionDetail(int sessionId);
    }
}
