/*
 * Links the inbox detail view to InboxDao. Each request gives the DAO a Handler on the main looper
 * that wraps a MyHandlerImpl, so replies are handled on the UI thread. A fetch reply either binds
 * the message or shows a message and closes the screen. A read-status reply is only logged.
 */
package com.dalnobex.event.ui.inbox.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.dalnobex.event.dao.local.InboxDao
import app.inbox.InboxMessage
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class InboxDetailPresenter(view: InboxDetailContract.View)
    : BasePresenter<InboxDetailContract.View>(view),
    InboxDetailContract.Presenter {
    companion object {
        private var TAG = "InboxDetailPresenter"
    }

    private val inboxDao: InboxDao = InboxDao(view)

    override fun fetchInboxDetail(inboxId: Int) {
        inboxDao.getInboxDetail(inboxId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                // The view may detach while the DAO is working, and this return keeps the view!!
                // calls below from running then.
                if (!isViewAttached) return

                if (isSuccess) {
                    // On success msg.obj must hold an InboxMessage; any other type throws
                    // ClassCastException.
                    this@InboxDetailPresenter.view!!.onBindInboxDetail(msg.obj as InboxMessage)
                } else {
                    this@InboxDetailPresenter.view!!.showToastMessage(message)
                    this@InboxDetailPresenter.view!!.closeActivity()
                }
            }
        }))
    }

    override fun updateReadStatus(inboxId: Int) {
        inboxDao.updateReadStatus(inboxId, Handler(
            Looper.getMainLooper(),
            object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)

                    Log.d(TAG, "####readStatus  - $isSuccess")
                    Log.d(TAG, "####message  - $message")
                }
            }
        ))
    }
}
