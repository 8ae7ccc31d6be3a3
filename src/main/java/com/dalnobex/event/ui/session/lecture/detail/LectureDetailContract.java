package com.dalnobex.event.ui.session.lecture.detail;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import app.agenda.MyAgendaItem;
import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004", d2 = {"Lcom/dalnobex/event/ui/session/lecture/detail/LectureDetailContract;", "", "Presenter", "View", "app_iadcRelease"}, k = 1, mv = {1, 1, 15})
public interface LectureDetailContract {

    public interface View2 extends ActivityView {

        void onBindLectureDetail(@NotNull LectureDetail lectureDetail);

        void onUpdateAgendaStatus(@NotNull MyAgendaItem myAgendaItem);

        void progressBarVisibility(boolean visible);
    }

    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View2> {
        void updateAgendaStatus(int lectureId, int status);

        void fetchLectureDetail(int lectureId);
    }
}
