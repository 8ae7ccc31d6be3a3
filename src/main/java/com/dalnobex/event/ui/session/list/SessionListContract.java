/*
 * Declares the session list view and its presenter. The presenter fetches sessions for a sort
 * mode, optionally forcing a refresh. It also validates the track menu for an app edition, applies
 * or removes a category filter, and takes a lecture id with a status. The view receives session,
 * lecture and category lists, plus toggles for refreshing, the empty state, the filter and the
 * drop-down.
 */
package com.dalnobex.event.ui.session.list;

import com.dalnobex.event.dao.model.session.LectureDetail;
import com.dalnobex.event.dao.model.session.SessionDetail;
import com.dalnobex.event.dao.model.session.SessionFilterDetail;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;


public interface SessionListContract {

    public interface View2 extends ActivityView {
        void dropDownEnabled(boolean enabled);

        void filterVisibility(boolean visible);

        void onTrackMenuItemValidate(int position);

        void sessionEmptyVisibility(boolean visible);

        void swipeRefreshing(boolean refreshing);

        void updateAgendaSuccess();

        /**
         * Each list update carries the sortBy it belongs to. The refreshers in this package take
         * the same sortBy and list pair and set the sort mode before adding items.
         */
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
