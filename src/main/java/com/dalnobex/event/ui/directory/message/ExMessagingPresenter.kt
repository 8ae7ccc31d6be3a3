/*
 * Loads the visitor message list for an edition through DirectoryDao and passes the outcome to the
 * view on the main thread. No request starts when no view is attached, and a result is dropped if
 * the view has detached in the meantime.
 */
package com.dalnobex.event.ui.directory.message

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class ExMessagingPresenter(view: ExMessagingContract.View) : BasePresenter<ExMessagingContract.View>(view), ExMessagingContract.Presenter {
    override fun loadMessages(appEditionId: Int, syncWithServer: Boolean, showRefreshing: Boolean) {
        if (!isViewAttached) return
        val directoryDao: DirectoryDao = DirectoryDao(view!!)
        if (showRefreshing) view?.setSwipeRefreshing(true)
        directoryDao.getVisitorMessaging(appEditionId, syncWithServer, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // The view can detach while the request runs, so this checks again before touching
                // it.
                if (!isViewAttached) return
                var hasItems: Boolean = false
                if (isSuccess) {
                    val records: MutableList<MessageRecord> = msg.obj as MutableList<MessageRecord>
                    hasItems = if (records.isEmpty()) false else true
                    view?.onBindMessages(records)
                } else {
                    view?.showToastMessage(message)
                }
                // The empty state shows on failure or on an empty list, and the spinner is cleared
                // in every case, even if it was never shown.
                view?.emptyLayoutVisibility(!hasItems)
                view?.setSwipeRefreshing(false)
            }
        }))
    }
}
