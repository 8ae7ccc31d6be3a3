/*
 * Presenter for the lecture detail screen. It asks SessionDao to load a lecture or to change its
 * agenda entry. Each reply comes back through a Handler bound to the main looper, so it is handled
 * on the UI thread, and the view is updated only while it is still attached.
 */
package com.dalnobex.event.ui.session.lecture.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.agenda.MyAgendaItem
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class LectureDetailPresenter(view: LectureDetailContract.View2) : BasePresenter<LectureDetailContract.View2>(view), LectureDetailContract.Presenter {

    private val dataSource: SessionDao = SessionDao(view)

    /**
     * Shows a progress dialog, then passes the update to a new SessionDao. On success the returned
     * MyAgendaItem goes to the view. The toast and the dialog dismissal only run while the view is
     * attached, so a detached view never gets hideProgressDialog.
     */
    override fun updateAgendaStatus(agendaId: Int, lectureId: Int) {
        view!!.showProgressDialog(R.string.updating)

        val ba = SessionDao(view!!)
        val mainLooper = Looper.getMainLooper()
        val o = object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (isViewAttached()) {
                    if (isSuccess) {
                        view?.onUpdateAgendaStatus(msg.obj as MyAgendaItem)
                    }

                    view?.showToastMessage(message)
                    view?.hideProgressDialog()
                }
            }
        }
        ba.updateAgenda(agendaId, lectureId, Handler(mainLooper, o))
    }

    /**
     * The reply's obj is cast to LectureDetail only on success. On failure the toast is shown and
     * the activity is closed, because there is no lecture to display.
     */
    override fun fetchLectureDetail(lectureId: Int) {
        dataSource.getLectureDetail(lectureId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (isViewAttached()) {
                    if (isSuccess) {
                        view!!.onBindLectureDetail(msg.obj as LectureDetail)
                    } else {
                        view!!.showToastMessage(message)
                        view!!.closeActivity()
                    }
                }
            }
        }))
    }
}
