package com.dalnobex.event.ui.voting.subject;

import com.dalnobex.event.dao.model.voting.Voting;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter and View classes for subject list
 */
public interface SubjectListContract {
    /**
     * Defines View class for sutject detail
     */
    interface SubjectListView extends ActivityView {
        /**
         * Method for binding sutbject data
         *
         * @param votings Voting subjects
         */
        void onBindSubjects(@NotNull List<Voting> votings);

        /**
         * Method for handling empty layout visibility
         */
        void emptyLayoutVisibility(boolean visible);

        /**
         * Navigation handler method for voting screen
         *
         * @param votingId Voting id
         */
        void navigateToVote(int votingId);

        /**
         * Notification handler method
         *
         * @param message Notification message
         */
        void showSnackMessage(@NotNull String message);

        /**
         * Swipe to refresh handler method
         *
         * @param refreshing refreshing status
         */
        void swipeRefreshing(boolean refreshing);
    }

    /**
     * Presenter for subject list
     */
    interface SubjectListPresenter extends Presenter<SubjectListView> {
        /**
         * Voting subject loader method
         *
         * @param editionId Voting edition id
         * @param showProgress progress bar visibility
         */
        void fetchSubjects(int editionId, boolean showProgress);

        /**
         * Voting subject reloader method
         *
         * @param editionId Voting edition id
         * @param showProgress progress bar visibility
         */
        void reloadSubjects(int editionId, boolean showProgress);
    }
}
