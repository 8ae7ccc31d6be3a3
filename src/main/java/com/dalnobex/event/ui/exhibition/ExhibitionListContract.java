/*
 * Defines the MVP contract for the exhibition selection list. The View receives EventInfo lists,
 * empty-layout and swipe-refresh toggles and an error message that may be null. The Presenter,
 * typed to that View, loads exhibitions with a refresh flag.
 */
package com.dalnobex.event.ui.exhibition;

import app.auth.EventInfo;

import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;


public abstract interface ExhibitionListContract
{

    public static interface View extends ActivityView
    {

        public void onBindList(@NotNull() List<EventInfo> eventInfoList);

        public void emptyLayoutVisibility(boolean isVisible);

        public void setSwipeRefreshing(boolean refreshing);

        public void showErrorMessage(@Nullable() String error);
    }
    
    public static interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View>
    {

        public void loadExhibitions(boolean isRefreshing);
    }
}
