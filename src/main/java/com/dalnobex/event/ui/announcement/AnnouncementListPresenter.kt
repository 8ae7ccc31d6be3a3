package com.dalnobex.event.ui.announcement

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class AnnouncementListPresenter(view: AnnouncementListContract.View2) :
    BasePresenter<AnnouncementListContract.View2>(view), AnnouncementListContract.Presenter {

    private val repository: InboxDao = InboxDao(view)

    /**
     * Once the download reports back, the inbox list is reloaded with refresh false, so no offline
     * toast is shown for this reload.
     */
    override fun markAllAsRead(appEditionId: Int) {
        repository.downloadNotifications(Handler(Looper.myLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                fetchInboxList(appEditionId, false)
            }
        }))
    }

    override fun fetchInboxList(messageId: Int, refresh: Boolean) {
        // The empty state is hidden and the refresh indicator shown before the request, and the
        // indicator is cleared on every reply.
        view?.emptyLayoutVisibility(false)
        view?.refreshLayoutVisibility(true)
        repository.getInboxList(messageId, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) return

                    if (isSuccess) {
                        @Suppress("UNCHECKED_CAST")
                        val list = (msg.obj as MutableList<InboxList>?) ?: mutableListOf()
                        if (list.isNotEmpty()) {
                            view?.onBindInboxList(list)
                        } else
                            view?.emptyLayoutVisibility(true)
                    } else {
                        view?.showToastMessage(message)
                        view?.emptyLayoutVisibility(true)
                    }
                    view?.refreshLayoutVisibility(false)
                    // Only a user-driven refresh warns about connectivity, and any answer other
                    // than a confirmed connection counts as offline.
                    if (view?.isNetworkConnected() != true && refresh)
                        view?.showToastMessage(R.string.no_internet)
                }
            }))
    }
}
