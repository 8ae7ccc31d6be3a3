package com.dalnobex.event.ui.session.list;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.dao.model.session.SessionFilterDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/dalnobex/event/ui/session/list/SessionListContract;", "", "Presenter", "View", "app_iadcRelease"}, k = 1, mv = {1, 1, 15})
public interface SessionListContract {

    public interface View2 extends ActivityView {
        void dropDownEnabled(boolean enabled);

        void filterVisibility(boolean visible);

        void onTrackMenuItemValidate(int position);

        void sessionEmptyVisibility(boolean visible);

        void swipeRefreshing(boolean refreshing);

        void updateAgendaSuccess();

        void updateCategoryList(int sortBy, @NotNull List<SessionFilterDetail> list);

        void updateLectureList(int sortBy, @NotNull List<LectureDetail> list);

        void updateSessionList(int sortBy, @NotNull List<SessionDetail> list);
    }

    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View2> {
        void fetchSessionList(int sortBy, boolean forceRefresh);

        void validateTrackMenuItem(int appEditionId);

        void moveSessionToPosition(int lectureId, int status);

        void applyFilter(int sortBy, @NotNull SessionFilterDetail filter, boolean isChecked);
    }
}
