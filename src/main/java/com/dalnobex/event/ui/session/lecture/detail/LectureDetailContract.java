/*
 * Pairs the lecture detail view with its presenter. The presenter fetches a lecture by id and
 * updates its agenda status from a lecture id and an int status. The view receives the loaded
 * LectureDetail, a MyAgendaItem for the agenda status, and progress bar toggles.
 */
package com.dalnobex.event.ui.session.lecture.detail;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import app.agenda.MyAgendaItem;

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
