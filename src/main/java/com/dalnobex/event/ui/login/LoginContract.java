/*
 * Pairs a view and presenter for login. The presenter logs in with a role and exhibitor
 * registration, validates the exhibition, grants guest access and downloads all data for an
 * account type. The view reports each outcome, shows errors and redraws the navigation menu for
 * the login state.
 */
package com.dalnobex.event.ui.login;

import app.event.profile.ExhibitorRegistration;
import com.dalnobex.event.helper.mvp.ActivityView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LoginContract {

    interface View extends ActivityView {

        void showErrorMessage(@Nullable String message);

        void loggedInSuccess(int roleId, @NotNull ExhibitorRegistration testExhibitor);

        void invalidateNavigationMenu(boolean isLogin);

        void guestAccessSuccess(int eventId);

        void downloadSuccess(int i);

        void downloadFailed(@NotNull String returnMsg);
    }

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {

        void login(int role, @NotNull ExhibitorRegistration testExhibitor);

        void validateExhibition();

        void guestUser(int accountType);

        void downloadAllData(int accountType, @Nullable Class<?>[] roleClasses);

    }
}
