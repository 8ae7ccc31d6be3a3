/*
 * Contract between the home screen and its presenter. The presenter loads data from edition
 * preferences, refreshes it, switches tabs and reacts to event state changes. It drives the view
 * through callbacks that toggle the login button, navigation menu, progress, empty and swipe
 * indicators. Other callbacks bind the user's registration and the exhibitor-tool and explore
 * module lists.
 */
package com.dalnobex.event.ui.home;

import com.dalnobex.event.dao.model.module.AppEditionModule;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import java.util.List;

import app.event.profile.ExhibitorRegistration;
import app.preferences.EditionPreferences;
import org.jetbrains.annotations.NotNull;

public interface HomePageContract {
    interface HomePagePresenter extends Presenter<HomePageView> {
        void selectTab(int navMode);

        void loadData(@NotNull EditionPreferences preferences);

        void refreshData();

        /**
         * Receives whether the event has started together with an integer state code.
         */
        void updateState(boolean eventStarted, int state);
    }

    interface HomePageView extends ActivityView {
        void invalidateLoginButton(boolean guest);

        /**
         * The flag says whether the navigation menu is drawn in preview mode.
         */
        void invalidateNavigationMenu(boolean previewMode);

        void progressBarVisibility(boolean visibility);

        void emptyStateVisibility(boolean visibility);

        void swipeRefreshing(boolean refreshing);

        void onBindUserDetail(@NotNull ExhibitorRegistration registration);

        void onBindExhibitorToolList(@NotNull List<AppEditionModule> listExhibitorTools);

        void onBindExploreList(@NotNull List<AppEditionModule> listExplore);
    }
}
