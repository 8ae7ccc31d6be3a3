package com.dalnobex.event.ui.voting.detail;

import com.dalnobex.event.dao.model.voting.Voting;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter and View classes for voting subject detail
 */
public interface VotingContract {
    /**
     * Defines View class for voting subject detail
     */
    interface VotingDetailView extends ActivityView {
        /**
         * Method for binding subject detail data
         *
         * @param item voting subject
         */
        void onBindSubject(@NotNull Voting item);

        /**
         * Shows error message in case of unretrievable subject
         *
         * @param error error message
         */
        void subjectNotFound(@NotNull String error);

        /**
         * Swipe to refresh handler method
         *
         * @param refreshing refreshing status
         */
        void swipeRefreshing(boolean refreshing);
    }

    /**
     * Presenter for voting subject detail
     */
    interface VotingDetailPresenter extends Presenter<VotingDetailView> {
        /**
         * Subject loader method
         *
         * @param editionId event edition id
         * @param subjectId voting subject id
         */
        void loadSubject(int editionId, int subjectId);
    }
}
