/*
 * Pairs the splash presenter and view. The presenter makes a guest user and downloads an edition's
 * data. The view shows progress and status text and gets a success status or error title for each
 * step.
 */
package com.dalnobex.event.ui.splash;

import com.dalnobex.event.helper.mvp.ActivityView;

import org.jetbrains.annotations.Nullable;

/**
 * Kontrak untuk SplashActivity
 */
public interface SplashContract {

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {

        void makeAsGuestUser(int edId);

        void downloadAllData(int edition, @Nullable Class<?>[] targetTo);
    }

    interface View extends ActivityView {

        void progressLayoutVisibility(boolean visible);

        void updateProgressStatus(@Nullable String message);

        void guestAccessSuccess(int status);

        void guestAccessFailed(@Nullable String errTitle);

        void downloadSuccess(int status);

        void downloadFailed(@Nullable String errTitle);
    }
}
