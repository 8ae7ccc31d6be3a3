/*
 * Pairs the presenter and view of the session location dialog. The presenter fetches lectures for
 * a SessionFilterDetail, and the view toggles its progress bar and empty state and binds the
 * LectureDetail list that comes back.
 */
package com.dalnobex.event.ui.session.list.dialog;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.dao.model.session.SessionFilterDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Kontrak dalam SessionLocListDialog
 */
public interface SessionLocListContract {

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {

        void fetchSessionList(int request, @NotNull SessionFilterDetail filter, boolean isRefreshing);
    }

    interface View extends ActivityView {

        void progressBarVisibility(boolean flag);

        void sessionEmptyVisibility(boolean flag);

        void onBindLectureList(int request, @NotNull List<LectureDetail> lectures);
    }
}
