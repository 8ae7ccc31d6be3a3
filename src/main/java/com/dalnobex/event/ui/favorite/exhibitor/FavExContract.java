/*
 * Contract pairing a presenter and a view for the favourite-exhibitor list: the presenter reloads
 * on request, noting whether a swipe triggered it, and the view toggles its refresh and empty
 * layouts and receives the loaded rows.
 */
package com.dalnobex.event.ui.favorite.exhibitor;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FavExContract {
    interface FavExPresenter extends Presenter<FavExView> {
        /**
         * The flag tells the presenter whether the reload came from a swipe gesture rather than
         * from code.
         */
        void setRefreshing(boolean fromSwipe);
    }

    interface FavExView extends ActivityView {
        void refreshLayoutVisibility(boolean visibility);

        void emptyLayoutVisibility(boolean visibility);

        boolean isFragmentVisible();

        void populateFavExList(@NotNull List<FavExhibitor> listExhibitor);
    }
}
