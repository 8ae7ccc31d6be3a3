/*
 * Loads voting subjects for a list screen through VotingDao, and rechecks a single subject's
 * status before voting. Each request passes a Handler bound to the main looper, so results are
 * handled on the UI thread where the view is updated. fetchSubjects pairs swipeRefreshing(true)
 * with a swipeRefreshing(false) in its callback. That callback only runs its view updates while
 * the view is attached.
 */
package com.dalnobex.event.ui.voting.subject

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.VotingDao
import com.dalnobex.event.dao.model.voting.Voting as VotingSubject
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.utils.AppConstants
import com.dalnobex.iadc102019.R
import java.util.Collections

class SubjectListPresenter(view: SubjectListContract.SubjectListView) :
        BasePresenter<SubjectListContract.SubjectListView>(view),
        SubjectListContract.SubjectListPresenter {

    private val repository = VotingDao(view)

    override fun reloadSubjects(subjectId: Int, refresh: Boolean) {
        repository.setSubjectStatusAsync(
                subjectId, refresh,
                Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        // On success the view moves on to voting for the same subjectId; on
                        // failure it shows the returned message, or the default error text if
                        // there is none.
                        if (isSuccess) view?.navigateToVote(subjectId) else view?.showSnackMessage(message ?: AppConstants.defaultErrorMessage)
                    }
                })
        )
    }

    override fun fetchSubjects(id: Int, refresh: Boolean) {
        view?.swipeRefreshing(true)
        repository.loadSubjectsAsync(
                id, refresh,
                Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        if (isViewAttached) {
                            var noData = false
                            if (isSuccess) {
                                val list = msg.obj as MutableList<VotingSubject>
                                // This is true when the list has items, so the empty layout is
                                // shown only for an empty list or a failed load, which binds an
                                // empty list.
                                noData = list.isNotEmpty()
                                view?.onBindSubjects(list)
                            } else {
                                view?.onBindSubjects(Collections.emptyList())
                            }
                            view?.emptyLayoutVisibility(!noData)
                            view?.swipeRefreshing(false)
                            // The no-internet snackbar appears only for a refresh request made
                            // while offline.
                            if (view?.isNetworkConnected != true && refresh) {
                                view?.showSnackMessage(view?.getStringRes(R.string.no_internet)
                                        ?: AppConstants.defaultErrorMessage)
                            }
                        }
                    }
                })
        )
    }
}
