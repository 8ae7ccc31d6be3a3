/*
 * Loads one session's detail from the local SessionDao and passes the result to the view on the
 * main thread. On success it binds the SessionDetail; on failure it shows the message and closes
 * the screen. Results that arrive after the view has detached are dropped.
 */
package com.dalnobex.event.ui.session.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class SessionDetailPresenter(
    view: SessionDetailContract.View2
) : BasePresenter<SessionDetailContract.View2>(view), SessionDetailContract.Presenter {

    private val localData : SessionDao = SessionDao(view)

    override fun fetchSessionDetail(sessionId: Int) {
        // Because the Handler is bound to the main looper, receiveMessage runs on the UI thread,
        // whichever thread the DAO posts from.
        localData.getSessionDetail(sessionId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // Skips any update if the screen went away before the load finished.
                if (!isViewAttached()) return
                if (isSuccess) {
                    // On success, msg.obj must be a SessionDetail or the cast throws.
                    val session = msg.obj as SessionDetail
                    view!!.onBindSessionDetail(session)
                } else {
                    view!!.showToastMessage(message)
                    view!!.closeActivity()
                }
            }
        }))
    }
}
