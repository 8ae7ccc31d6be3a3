/*
 * Loads the inbox list for the announcement screen and drives its empty placeholder and refresh
 * spinner from the reply. Opening a message first asks InboxDao to mark everything read, and when
 * that reply arrives it reloads the list with refresh set to false.
 */
package com.dalnobex.event.ui.announcement

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.inbox.InboxMessage
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class AnnouncementListPresenter(view: AnnouncementListContract.View) :
    BasePresenter<AnnouncementListContract.View>(view), AnnouncementListContract.Presenter {

    /**
     * One InboxDao, built from the view, serves both the mark-as-read request and the list
     * request.
     */
    private val repository: InboxDao = InboxDao(view)

    override fun openMessage(appEditionId: Int) {
        // The handler uses the calling thread's looper, falling back to the main looper when that
        // thread has none, so the reload is started from that thread.
        repository.markAllAsRead(Handler(Looper.myLooper() ?: Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // Refresh is false here, so this reload never shows the no-internet toast.
                setMessageRead(appEditionId, false)
            }
        }))
    }

    override fun setMessageRead(messageId: Int, refresh: Boolean) {
        // The placeholder is hidden and the spinner shown before the request; any reply that
        // reaches an attached view turns the spinner off again.
        view?.emptyLayoutVisibility(false)
        view?.refreshLayoutVisibility(true)
        repository.getInboxList(messageId, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) return

                    if (isSuccess) {
                        @Suppress("UNCHECKED_CAST")
                        val list = (msg.obj as MutableList<InboxMessage>?) ?: mutableListOf()
                        if (list.isNotEmpty()) {
                            view?.onBindInboxList(list)
                        } else
                            view?.emptyLayoutVisibility(true)
                    } else {
                        view?.showToastMessage(message)
                        view?.emptyLayoutVisibility(true)
                    }
                    view?.refreshLayoutVisibility(false)
                    // The no-internet toast appears only when refresh is true and the view does
                    // not report a connection, for example refresh true with isNetworkConnected
                    // false.
                    if (view?.isNetworkConnected() != true && refresh)
                        view?.showToastMessage(R.string.no_internet)
                }
            }))
    }
}
