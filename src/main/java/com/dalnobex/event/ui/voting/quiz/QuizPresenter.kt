/*
 * Sends a chosen answer through VotingDao.submitAnswerAsync and reports the outcome to the view.
 * The result arrives as a message on a main-looper Handler, which calls answerUpdated or
 * answerNotUpdated.
 */
package com.dalnobex.event.ui.voting.quiz

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.VotingDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class QuizPresenter(view: QuizContract.QuizView) : BasePresenter<QuizContract.QuizView>(view),
    QuizContract.QuizPresenter {

    private val votingDao=VotingDao(view)

    override fun loadQuestion(subjectId: Int, questionId: Int) {
    }

    override fun updateAnswer(appEditionId: Int, subjectId: Int, questionId: Int, optionId: Int) {
        // The main looper makes receiveMessage run on the UI thread, where the view can be
        // touched.
        votingDao.submitAnswerAsync(appEditionId, subjectId, questionId, optionId, null, false, Handler(Looper.getMainLooper(),object
        : MyHandlerImpl(view){
           override fun receiveMessage(msg: Message) {
               // The parent handling runs first, before isSuccess, message and responseCode are
               // read here.
               super.receiveMessage(msg)
               // The view may detach while the request is in flight; late results are then
               // dropped.
               if (!isViewAttached) return
               if(isSuccess){
                   view?.answerUpdated(optionId)
               }else{
                   view?.answerNotUpdated(message, responseCode)
               }
           }
        }))
    }
}
