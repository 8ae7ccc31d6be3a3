package com.dalnobex.event.ui.exhibitor.list;

import android.util.SparseArray;

import app.exhibitor.ExhibitorDetail;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3},
        d1 = {"\u0000\f\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001:\u0002\u0002\u0003\u00a8\u0006\u0004"},
        d2 = {"Lcom/dalnobex/event/ui/exhibitor/list/ExhibitorListContract;", "", "Presenter", "View", "app_iadcRelease"},
        k = 1, mv = {1, 1, 15})
public abstract interface ExhibitorListContract
{

    public static interface View extends ActivityView
    {

        public void emptyLayoutVisibility(boolean isVisible);

        public void populateExhibitorList(int sortBy, @NotNull() SparseArray<ExhibitorSection> sectionExhibitor, @NotNull() List<ExhibitorDetail> listExhibitor);

        public void swipeRefreshing(boolean isRefreshing);
    }
    
    public static interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View>
    {

        public void loadExhibitors(int sortBy, boolean isRefreshing);
    }
}
