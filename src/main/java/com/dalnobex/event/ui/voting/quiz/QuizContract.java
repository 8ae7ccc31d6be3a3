package com.dalnobex.event.ui.voting.quiz;

import com.dalnobex.event.dao.model.voting.VotingQuestion;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter and View classes for quiz
 */
public interface QuizContract {
    /**
     * Callback methods for answer feedback
     */
    interface QuizAnswerCallback {
        /**
         * Update notification method
         *
         * @param correctAnswer Correct answer
         */
        void answerUpdated(int correctAnswer);

        /**
         * Error notification method
         *
         * @param error Error message
         * @param correctAnswer Correct answer
         */
        void answerNotUpdated(@Nullable String error, int correctAnswer);

        /**
         * Subject closed notification
         */
        void subjectClosed(@Nullable String error);
    }

    /**
     * Defines View class for quiz
     */
    interface QuizView extends ActivityView, QuizAnswerCallback {
        /**
         * Method for binding quiz question
         *
         * @param data Loaded quiz data
         */
        void onBindQuestion(@NotNull VotingQuestion data);
    }

    /**
     * Presenter for quiz
     */
    interface QuizPresenter extends Presenter<QuizView> {
        /**
         * Quiz loader method
         *
         * @param editionId event edition id
         * @param subjectId voting subject id
         */
        void loadQuestion(int editionId, int subjectId);

        /**
         * Method to submit user answer
         *
         * @param editionId app edition id
         * @param subjectId voting subject id
         * @param questionId question id
         * @param optionId chosen option id
         */
        void updateAnswer(int editionId, int subjectId, int questionId, int optionId);
    }
}
