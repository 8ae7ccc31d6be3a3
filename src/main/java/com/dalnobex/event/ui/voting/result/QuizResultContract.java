package com.dalnobex.event.ui.voting.result;

import com.dalnobex.event.dao.model.voting.VotingQuestion;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter and View classes for quiz result
 */
public interface QuizResultContract {
    /**
     * Defines View class for quiz result
     */
    interface QuizResultView extends ActivityView {
        /**
         * Method for binding result data
         *
         * @param item Result data
         */
        void onBindQuestion(@NotNull VotingQuestion item);
    }

    /**
     * Presenter for quiz resuls
     */
    interface QuizResultPresenter extends Presenter<QuizResultView> {
        /**
         * Result loader method
         *
         * @param subjectId voting subject id
         * @param questionId quiz question id
         */
        void loadResult(int subjectId, int questionId);
    }
}
