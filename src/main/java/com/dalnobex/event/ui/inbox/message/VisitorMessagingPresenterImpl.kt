/*
 * Loads an edition's message records through DirectoryDao and reports them to the attached view.
 * It hides the empty state and may show the spinner before the request. The reply, run on the main
 * looper, either binds the records or shows a toast, then sets the empty state and stops the
 * spinner. All of this is skipped when the view has detached in the meantime.
 */
package com.dalnobex.event.ui.inbox.message

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.model.message.MessageRecord
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class  VisitorMessagingPresenterImpl(view: VisitorMessagingContract.View) : BasePresenter<VisitorMessagingContract.View>(view), VisitorMessagingContract.Presenter {

    override fun loadMessages(appEdition: Int, showEmptyState: Boolean, firstLoading: Boolean) {
        view?.emptyLayoutVisibility(false)
        if (firstLoading) {
            view?.refreshLayoutVisibility(true)
        }
        // The Handler is bound to the main looper, so its callback runs on the main thread, where
        // the view calls below are made.
        DirectoryDao(this.view!!).getExhibitorMessaging(appEdition, showEmptyState, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // The view may have detached between the request and the reply.
                if (isViewAttached) {
                    var hasMessages = false
                    // isSuccess and message are inherited from MyHandlerImpl and are read after
                    // super.receiveMessage has run.
                    if (isSuccess) {
                        val list: MutableList<MessageRecord> = (msg.obj as MutableList<MessageRecord>)
                        hasMessages = list.isNotEmpty()
                        view?.onBindMessages(list)
                    } else {
                        view?.showToastMessage(message)
                    }
                    // The empty layout shows on failure or on an empty list, so a success with
                    // three records hides it.
                    view?.emptyLayoutVisibility(!hasMessages)
                    view?.refreshLayoutVisibility(false)
                }
            }
        }))
    }

}
