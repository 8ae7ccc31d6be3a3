/*
 * Loads the lectures that match a location filter through SessionDao and delivers them to the view
 * on the main thread through a Handler. Attachment is checked both before the request and when the
 * reply arrives, so a detached view gets no callbacks. The progress bar shows before the request
 * and is hidden once a reply is handled.
 */
package com.dalnobex.event.ui.session.list.dialog

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R
import java.util.Collections

class SessionLocListPresenter(view: SessionLocListContract.View): BasePresenter<SessionLocListContract.View>(view), SessionLocListContract.Presenter {

    private val repository = SessionDao(view)

    /*====================================
* Method Overrides
*==================================*/
    override fun fetchSessionList(sortBy: Int, sessionFilterDetail: SessionFilterDetail, refresh: Boolean) {
        if (!isViewAttached()) return

        getView()?.progressBarVisibility(true)


        // The main looper makes receiveMessage run on the UI thread, where the view methods can
        // touch widgets.
        val handler = Handler(Looper.getMainLooper(), object : MyHandlerImpl(getView()){
            override fun receiveMessage(msg: Message) {
                if (!isViewAttached()) return

                // Starts empty, so a failure or a different sort key still binds an empty list and
                // shows the empty state.
                var lectureDetails: List<LectureDetail> = Collections.emptyList()
                if (isSuccess()) {
                    if (sortBy == R.id.sort_by_location)
                        lectureDetails = msg.obj as MutableList<LectureDetail>
                } else getView()?.showToastMessage(getMessage())
                // The list is bound in every case, including failure, before the empty layout and
                // progress bar are updated.
                getView()?.onBindLectureList(sortBy, lectureDetails)
                getView()?.sessionEmptyVisibility(lectureDetails.isEmpty())
                getView()?.progressBarVisibility(false)
            }

        })

        repository.getLectureListForDialog(sortBy, sessionFilterDetail, handler)
    }
}
