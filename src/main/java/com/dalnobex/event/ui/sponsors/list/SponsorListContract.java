package com.dalnobex.event.ui.sponsors.list;

import android.util.SparseArray;

import app.sponsor.Sponsor;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter and View classes for sponsor list
 */
public interface SponsorListContract {
    /**
     * View class for sponsor list data
     */
    interface SponsorListView extends ActivityView {
        /**
         * Method for populating sponsor list
         *
         * @param titles Section title list
         * @param items Sponsor list
         */
        void populateSponsorList(@NotNull SparseArray<SponsorHeaderSection> titles,
                                 @NotNull List<Sponsor> items);

        /**
         * Method for visibility handling of empty layout
         *
         * @param visible Layout visibility
         */
        void emptyLayoutVisibility(boolean visible);

        /**
         * Swipe to refresh handler method
         *
         * @param refreshing refreshing status
         */
        void swipeRefreshing(boolean refreshing);
    }

    /**
     * Presenter class for sponsor list data
     */
    interface SponsorListPresenter extends Presenter<SponsorListView> {
        /**
         * Methos for retrieving sponsor data
         *
         * @param eventId [Event] id
         * @param showProgress progress bar visibility
         */
        void refreshSponsors(int eventId, boolean showProgress);
    }
}
