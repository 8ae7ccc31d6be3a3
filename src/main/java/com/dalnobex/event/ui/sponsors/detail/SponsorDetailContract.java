package com.dalnobex.event.ui.sponsors.detail;

import app.sponsor.Sponsor;

import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter and View classes for sponsor detail
 */
public interface SponsorDetailContract {
    /**
     * Defines View class for sponsor detail
     */
    interface View extends ActivityView {
        /**
         * Method for binding sponsor detail data
         *
         * @param sponsor [Sponsor] object
         */
        void onBindSponsorDetail(@NotNull Sponsor sponsor);
    }

    /**
     * Presenter for sponsor detail
     */
    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        /**
         * Sponsor detail loader method
         *
         * @param eventId [Event] id
         * @param sponsorId [Sponsor] id
         */
        void loadSponsorDetail(int eventId, int sponsorId);
    }
}
