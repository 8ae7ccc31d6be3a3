package com.dalnobex.event.ui.directory.visitor;

import com.dalnobex.event.dao.model.vd.VisitorsFavExhibitor;
import com.dalnobex.event.dao.model.vd.VisitorsFavProduct;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3},
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"},
        d2 = {"Lcom/dalnobex/event/ui/directory/visitor/VisitorContract;", "", "Presenter", "View", "app_iadcRelease"},
        k = 1, mv = {1, 1, 15})
public abstract interface VisitorContract
{

    public static interface View extends ActivityView
    {

        public void onBindExhibitorFavoriteByList(@NotNull() List<VisitorsFavExhibitor> favoriteByExhibitor);

        public void onBindFavoriteByList(@NotNull() List<VisitorsFavProduct> favoriteByProduct);

        public void emptyStateVisibility(boolean isEmpty);

        public void setSwipeRefreshing(boolean refreshing);
    }
    
    public static interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View>
    {

        public void loadFavorites(boolean isRefreshing);
    }
}
