/*
 * Loads one voting subject through VotingDao and hands the result to the view on the main thread.
 * The callback reads the presenter's current view rather than the one given to the constructor,
 * then either binds the subject taken from msg.obj or reports it missing using the handler's
 * message or a default error text.
 */
package com.dalnobex.event.ui.voting.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.VotingDao
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.utils.AppConstants
import com.dalnobex.event.ui.voting.detail.VotingContract.VotingDetailView

class VotingDetailPresenter(view: VotingDetailView) :
    BasePresenter<VotingDetailView>(view), VotingContract.VotingDetailPresenter {

    private val dataSource: VotingDao =
        VotingDao(view)

    override fun loadSubject(subjectId: Int, eventId: Int) {
        dataSource.loadSubjectAsync(
            subjectId,
            eventId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    val view: VotingDetailView? = this@VotingDetailPresenter.view
                    // Drops the result if the view was detached while loading, so no UI is touched
                    // after teardown.
                    if (!isViewAttached()) {
                        return
                    }
                    if (isSuccess()) {
                        view?.onBindSubject(msg.obj as VotingSubject)
                    } else {
                        view?.subjectNotFound(message ?: AppConstants.defaultErrorMessage)
                    }
                }
            })
        )
    }

}
