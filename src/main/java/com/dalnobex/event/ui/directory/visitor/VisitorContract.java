/*
 * Defines the MVP contract for the visitor favorites screen: a View that accepts exhibitor and
 * product favorite lists, an empty-state flag and a swipe-refresh flag, and a Presenter typed to
 * that View. The Presenter's only operation is loadFavorites.
 */
package com.dalnobex.event.ui.directory.visitor;

import com.dalnobex.event.dao.model.vd.VisitorsFavExhibitor;
import com.dalnobex.event.dao.model.vd.VisitorsFavProduct;
import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;

import java.util.List;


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

        /**
         * The flag is passed in by the caller, so one method covers both a first load and a
         * refresh.
         */
        public void loadFavorites(boolean isRefreshing);
    }
}
