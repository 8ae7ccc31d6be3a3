/*
 * Pairs the presenter and view of the speaker list screen. The presenter loads speakers by a sort
 * choice, selects a category, and filters by day and track. The view shows the refresh, empty,
 * filter and dropdown states, binds speakers under section headers, and refreshes the category
 * list along with its selection.
 */
package com.dalnobex.event.ui.speaker.list;

import android.util.SparseArray;

import com.dalnobex.event.dao.model.session.SessionFilterDetail;
import com.dalnobex.event.dao.model.speaker.SpeakerDetail;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Kontrak dalam SpeakerListActivity
 */
public interface SpeakerListContract {

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {

        // muat data speaker
        void loadSpeakers(int sortBy, boolean isRefreshing);

        // pilih category
        void selectCategory(int selectedCategory);

        // filter data speaker
        void filterSpeakers(int selectedDay, int selectedTrack,
                            boolean isRefreshing);
    }

    interface View extends ActivityView {

        void swipeRefreshing(boolean refreshing);

        void emptyLayoutVisibility(boolean flag);

        void filterVisibility(boolean flag);

        void dropDownEnabled(boolean flag);

        // populate daftar speaker dengan section header
        void populateSpeakerList(@NotNull SparseArray<SpeakerSection> sec,
                                 @NotNull List<SpeakerDetail> items);

        /**
         * Gets the selected value together with the full category list, so the view can redraw the
         * list and its selection in one call.
         */
        void updateCategoryList(int selected,
                                @NotNull List<SessionFilterDetail> categories);

        void onTrackMenuItemValidate(int sortBy);
    }
}
