package com.dalnobex.event.ui.voting.result

import com.dalnobex.event.helper.mvp.BasePresenter

/**
 * Holds the view through BasePresenter; the fragment attaches and detaches it.
 */
class QuizResultPresenter(view: QuizResultContract.View) : BasePresenter<QuizResultContract.View>(view), QuizResultContract.Presenter {
    override fun loadResult(position: Int, questionId: Int) {
    }
}
