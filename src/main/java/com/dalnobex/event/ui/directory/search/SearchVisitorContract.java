/*
 * MVP contract for visitor search: the presenter runs a text search and opens a conversation for a
 * chosen visitor within an edition. The view shows the refresh state and the results and handles
 * navigation to a visitor's messages.
 */
package com.dalnobex.event.ui.directory.search;

import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;


public interface SearchVisitorContract {
    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void searchVisitors(@NotNull String search);

        /**
         * VisitorClickListener calls this with the activity's appEditionId and the VisitorInfo
         * that was tapped.
         */
        void openMessage(int appEditionId, @NotNull VisitorInfo visitorInfo);
    }

    public interface View extends ActivityView {
        void setRefreshing(boolean refreshing);

        void onBindVisitors(@NotNull List<VisitorInfo> visitors);

        void navigateToMessage(@NotNull VisitorInfo visitor);
    }
}
