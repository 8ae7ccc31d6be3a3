/*
 * Loads agenda groups by date for the agenda list view and drives its refresh indicator, empty
 * state and error toasts. SessionDao does the load, and its result arrives as a Message on a
 * main-looper Handler. The callback checks that the view is still attached before touching it.
 */
package com.dalnobex.event.ui.agenda.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.agenda.AgendaDetails as AgendaGroup

/**
 * Presenter that loads the agenda groups for the agenda list view
 */

class AgendaListPresenter(view: AgendaListContract.View) : BasePresenter<AgendaListContract.View>(view), AgendaListContract.Presenter {

    override fun setRefreshing(isRefresh: Boolean) {
        view?.swipeRefreshing(true)
        SessionDao(view!!).getAgendaGroupByDate(isRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) return
                var list: MutableList<AgendaGroup>? = null
                if (isSuccess) {
                    list = msg.obj as MutableList<AgendaGroup>
                    view?.onBindAgendaGroupByDate(list)
                } else {
                    view?.showToastMessage(message)
                }
                // The empty state shows on failure or on an empty list, so a successful but empty
                // result still shows it.
                val hasItems: Boolean = list != null && list.isNotEmpty()
                view?.emptyLayoutVisibility(!hasItems)
                view?.swipeRefreshing(false)
            }
        }))
    }
}
