/*
 * Runs visitor searches and visitor saves through DirectoryDao and reports the outcomes to the
 * search screen. Each call passes a Handler bound to the main looper, so its MyHandlerImpl
 * callback runs on the main thread. The callback first checks that the view is still attached,
 * then uses the inherited isSuccess flag to pick the view call.
 */
package com.dalnobex.event.ui.directory.search

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.model.message.VisitorInfo
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R
import java.util.Collections

class SearchVisitorPresenter(view: SearchVisitorContract.View)
    : BasePresenter<SearchVisitorContract.View>(view), SearchVisitorContract.Presenter {

    private val localStore = DirectoryDao(view)

    override fun searchVisitors(keyword: String) {
        // A null view throws NullPointerException here instead of skipping; without a network,
        // only a toast is shown.
        if (view?.isNetworkConnected() ?: throw NullPointerException()) {
            view?.setRefreshing(true)
            localStore.searchVisitors(keyword, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    super.receiveMessage(msg)

                    // If the screen detached while the query ran, the result is dropped, and
                    // refreshing is never turned off.
                    if (!isViewAttached()) return

                    if (isSuccess) { // localStore returns list of Visitor
                        view?.onBindVisitors(msg.obj as MutableList<VisitorInfo>)
                    } else {
                        // A failed lookup still binds an empty list, so the view gets
                        // onBindVisitors on either outcome before refreshing stops.
                        view?.onBindVisitors(Collections.emptyList())
                    }

                    view?.setRefreshing(false)
                }
            }))
        } else {
            view?.showToastMessage(R.string.no_internet)
        }
    }

    override fun openMessage(contactRegId: Int, visitorInfo: VisitorInfo) {
        if (!isViewAttached()) {
            return
        }
        view?.showProgressDialog(R.string.loading)
        // The visitor is saved under contactRegId first; only a successful save returns it to the
        // caller, and otherwise the handler's message is shown as a toast.
        localStore.saveVisitor(contactRegId, visitorInfo, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) {
                    return
                }
                if (isSuccess) {
                    view?.navigateToMessage(visitorInfo)
                } else {
                    view?.showToastMessage(message)
                }
                // This runs after either outcome and closes the dialog opened before the save.
                view?.hideProgressDialog()
            }
        }))
    }
}
