/*
 * Loads an edition's inbox through InboxDao and drives the view's spinner, empty state and list;
 * it can also mark all messages read and then reload. DAO results come back as Messages on
 * Handlers built from MyHandlerImpl subclasses. Every callback first checks that the view is still
 * attached, because the fragment detaches it in onDestroyView.
 */
package com.dalnobex.event.ui.inbox.notification

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.InboxDao
import app.inbox.InboxMessage
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class NotificationPresenter(view: NotificationContract.View) : BasePresenter<NotificationContract.View>(view),
    NotificationContract.Presenter {

    private val inboxDao = InboxDao(view)

    override fun markAllAsRead(appEditionId: Int) {
        // The Handler uses the caller's looper, so the reply runs on the calling thread. A reload
        // follows the base handling only while the view is attached.
        inboxDao.markAllAsRead(Handler(Looper.myLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) return
                refreshInbox(appEditionId, false)
            }
        }))
    }

    override fun refreshInbox(appEditionId: Int, refreshing: Boolean) {
        // Needs an attached view when called. The empty state is hidden and the spinner shown
        // before the request starts.
        view!!.emptyLayoutVisibility(false)
        view!!.refreshLayoutVisibility(true)
        inboxDao.getInboxList(
            appEditionId,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {

                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) return
                    if (isSuccess()) {
                        // A null result is treated as an empty list, which shows the empty layout.
                        val inboxList = (msg.obj as List<InboxMessage>?).orEmpty()
                        if (inboxList.isNotEmpty()) {
                            view!!.onBindInboxList(inboxList)
                        } else {
                            view!!.emptyLayoutVisibility(true)
                        }
                    } else {
                        // On failure, the handler's message is shown and the empty layout replaces
                        // the list.
                        view!!.showToastMessage(message)
                        view!!.emptyLayoutVisibility(true)
                    }
                    // The spinner stops after either outcome. The no-internet toast is checked
                    // separately, even after success.
                    view!!.refreshLayoutVisibility(false)
                    if (!view!!.isNetworkConnected()) {
                        view!!.showToastMessage(R.string.no_internet)
                    }
                }
            })
        )
    }

}
