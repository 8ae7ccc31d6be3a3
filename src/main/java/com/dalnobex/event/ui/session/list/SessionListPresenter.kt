/*
 * Presenter for the session list screen. Through SessionDao it fetches category lists, checks
 * track availability, moves sessions and applies filters. Each request passes a Handler bound to
 * the main looper, so replies arrive on the UI thread, and every reply checks that the view is
 * still attached before touching it. fetchSessionList and applyFilter turn swipe refreshing on
 * before the request and off in the reply. Both show a missing-network toast only when the call
 * was a refresh.
 */
package com.dalnobex.event.ui.session.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.model.session.LectureDetail
import com.dalnobex.event.dao.model.session.SessionDetail
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R
import java.util.Collections

class SessionListPresenter(view: SessionListContract.View2) : BasePresenter<SessionListContract.View2>(view), SessionListContract.Presenter {

    private val dataSource: SessionDao = SessionDao(view)

    override fun fetchSessionList(sortByTypeId: Int, isRefresh: Boolean) {
        // The dropdown stays disabled until the reply has delivered the category list.
        view?.dropDownEnabled(false)
        view?.swipeRefreshing(true)

        dataSource.getCategoryListByType(sortByTypeId, isRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                if (!isViewAttached()) return
                view?.swipeRefreshing(false)

                val data = msg.data
                // The categories come from the message's Bundle under "category_list", not from
                // obj.
                val list = data.getParcelableArrayList<SessionFilterDetail>("category_list")
                // A null or empty list is replaced by an empty list, and the filter is hidden.
                val hasItem = list != null && list.size > 0

                view?.updateCategoryList(sortByTypeId, if (hasItem) list else Collections.emptyList())

                view?.dropDownEnabled(true)
                view?.filterVisibility(hasItem)

                // The offline toast appears only after the cached or returned list has already
                // been shown, and only for refreshes.
                if ((view?.isNetworkConnected() != true) && isRefresh) {
                    view!!.showToastMessage(R.string.no_internet)
                }
            }
        }))
    }

    override fun validateTrackMenuItem(itemId: Int) {
        // The reply's what field is passed to the view as the validation result. Returning false
        // from the Callback lets the Handler go on to its own handleMessage as well.
        dataSource.isTrackAvailable(itemId, Handler(Looper.getMainLooper(), Handler.Callback {
            if (!isViewAttached()) return@Callback false
            it?.let { view?.onTrackMenuItemValidate(it.what) }
            false
        }))
    }

    override fun moveSessionToPosition(sessionId: Int, position: Int) {
        if (!isViewAttached()) return

        // sessionId and position are passed as updateAgenda's two Int arguments.
        dataSource.updateAgenda(sessionId, position, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return
                if (isSuccess) {
                    view!!.updateAgendaSuccess()
                }
                // The message is shown whether or not the update succeeded.
                view!!.showToastMessage(message)
            }
        }))
    }

    override fun applyFilter(sortByTypeId: Int, sessionFilterDetail: SessionFilterDetail, isRefresh: Boolean) {
        if (!isViewAttached()) return
        view?.swipeRefreshing(true)

        val handler = Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                if (!isViewAttached()) return
                val result: Boolean

                // The sort id decides how obj is read. Date, location and course sorts expect a
                // list of SessionDetail, the track sort expects a list of LectureDetail, and any
                // other id only shows the message.
                when (sortByTypeId) {
                    R.id.sort_by_date,
                    R.id.sort_by_location,
                    R.id.sort_by_course -> {
                        if (isSuccess) {
                            val data = msg.obj as MutableList<SessionDetail>
                            view?.updateSessionList(sortByTypeId, data)
                            // result means there is something to show. For example, a successful
                            // reply with 0 items sets result to false, which makes the empty view
                            // appear.
                            result = data.isNotEmpty()
                        } else {
                            view!!.updateSessionList(sortByTypeId, Collections.emptyList())
                            result = false
                        }
                    }
                    R.id.sort_by_track -> {
                        if (isSuccess) {
                            val data = msg.obj as MutableList<LectureDetail>
                            view?.updateLectureList(sortByTypeId, data)
                            result = data.isNotEmpty()
                        } else {
                            view?.updateLectureList(sortByTypeId, Collections.emptyList())
                            result = false
                        }
                    }
                    else -> {
                        // Setting result to true keeps the empty view hidden for unknown sort ids.
                        result = true
                        view?.showToastMessage(message)
                    }
                }
                view?.sessionEmptyVisibility(!result)
                view?.swipeRefreshing(false)

                if ((view?.isNetworkConnected() != true) && isRefresh) {
                    view?.showToastMessage(R.string.no_internet)
                }
            }
        })

        // The handler is built before the request so that getLectureList can post its reply to it.
        dataSource.getLectureList(sortByTypeId, sessionFilterDetail, handler)
    }
}
