/*
 * Requests app editions from the DAO and handles the reply in a main-thread Handler that updates
 * the view. Any returned list is bound. When nothing came back, the error and empty layout are
 * shown. The refresh spinner is always stopped. Replies that arrive after the view detaches are
 * dropped.
 */
package com.dalnobex.event.ui.exhibition

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.dao.local.ExhibitionDao
import app.auth.EventInfo
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class ExhibitionListPresenter(view: ExhibitionListContract.View) : BasePresenter<ExhibitionListContract.View>(view), ExhibitionListContract.Presenter {

    override fun loadExhibitions(forceFresh: Boolean) {
        view?.setSwipeRefreshing(true)
        // view!! throws if the view is already detached when loading starts.
        ExhibitionDao(view!!).loadAppEditionsAsync(Handler(
            Looper.getMainLooper(), callback@{ msg ->
            if (!isViewAttached) return@callback false
            val data = msg.data
            val success = data.getBoolean("SUCCESS")
            val eMsg = data.getString("MESSAGE")
            val remoteEvent = if (success) {
                (msg.obj as MutableList<EventInfo>).also { list ->
                    view?.onBindList(list)
                }
            } else null
            // Both a failed load and a successful but empty list count as empty.
            val showEmpty = remoteEvent == null || remoteEvent.isEmpty()
            if (showEmpty) {
                view?.showErrorMessage(eMsg)
            }
            view?.emptyLayoutVisibility(showEmpty)
            view?.setSwipeRefreshing(false)
            // The no-internet toast appears only for forced refreshes while offline.
            if (view?.isNetworkConnected != true && forceFresh) {
                view?.showToastMessage(R.string.no_internet)
            }
            // Returning false lets the Handler also run its own handleMessage.
            return@callback false
        }))
    }
}
