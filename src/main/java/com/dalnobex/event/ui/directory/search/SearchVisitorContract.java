package com.dalnobex.event.ui.directory.search;

import com.dalnobex.event.dao.model.message.VisitorInfo;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(
        mv = {1, 1, 15},
        bv = {1, 0, 3},
        k = 1,
        d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004",
        d2 = {"Lcom/dalnobex/event/ui/directory/search/SearchVisitorContract;", "", "Presenter", "View", "app_iadcRelease"}
)
public interface SearchVisitorContract {
    public interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void searchVisitors(@NotNull String search);

        void openMessage(int appEditionId, @NotNull VisitorInfo visitorInfo);
    }

    public interface View extends ActivityView {
        void setRefreshing(boolean refreshing);

        void onBindVisitors(@NotNull List<VisitorInfo> visitors);

        void navigateToMessage(@NotNull VisitorInfo visitor);
    }
}
