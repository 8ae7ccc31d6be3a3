/*
 * Presenter for the quiz result view; BasePresenter receives the view passed to its constructor.
 */
package com.dalnobex.event.ui.voting.result

import com.dalnobex.event.helper.mvp.BasePresenter

class QuizResultPresenter(view: QuizResultContract.QuizResultView) : BasePresenter<QuizResultContract.QuizResultView>(view), QuizResultContract.QuizResultPresenter {
    override fun loadResult(position: Int, questionId: Int) {
    }
}
