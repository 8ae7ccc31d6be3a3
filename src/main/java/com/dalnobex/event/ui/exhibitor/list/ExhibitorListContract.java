/*
 * Defines the MVP contract for the exhibitor list. The Presenter loads exhibitors for a sort key
 * and refresh flag. The View receives that sort key with a SparseArray of ExhibitorSection entries
 * and the flat ExhibitorDetail list, plus empty-layout and swipe-refresh toggles.
 */
package com.dalnobex.event.ui.exhibitor.list;

import android.util.SparseArray;

import app.exhibitor.ExhibitorDetail;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection;

import org.jetbrains.annotations.NotNull;

import java.util.List;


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
