/*
 * Presenter for the exhibitor list that loads exhibitors for a filter type and hands them to the
 * view through a main-looper Handler. The swipe-refresh indicator is turned on before the request
 * and off in the callback, which also sets the empty layout. Sectioned data comes from the message
 * bundle under "data" and the flat list from the message object.
 */
package com.dalnobex.event.ui.exhibitor.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorSection
import com.dalnobex.iadc102019.R
import java.util.Collections

class ExhibitorListPresenterImpl(
        view: ExhibitorListContract.View) : BasePresenter<ExhibitorListContract.View>(view), ExhibitorListContract.Presenter {

    override fun loadExhibitors(filterType: Int, isAllRefresh: Boolean) {
        if (!isViewAttached) {
            return
        }

        view?.swipeRefreshing(true)

        val dataSource = ExhibitorDao(view!!)
        dataSource.getExhibitorList(filterType, isAllRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {

            override fun receiveMessage(msg: Message) {
                // Stays false on failure, so the empty layout is shown in that case.
                var hasData = false
                if (isViewAttached) {

                    if (isSuccess) {
                        val bundle = msg.data
                        val source = msg.obj as MutableList<ExhibitorDetail>
                        hasData = source.isNotEmpty()

                        // A missing "data" entry becomes an empty SparseArray.
                        var data: SparseArray<ExhibitorSection> = bundle.getSparseParcelableArray<ExhibitorSection>("data") ?: SparseArray<ExhibitorSection>()

                        view?.populateExhibitorList(filterType, data, source)
                    } else {
                        // On failure the list is cleared with empty data and the error is shown.
                        view?.populateExhibitorList(filterType, SparseArray<ExhibitorSection>(), Collections.emptyList<ExhibitorDetail>())
                        view?.showToastMessage(message)
                    }

                    view?.emptyLayoutVisibility(!hasData)
                    view?.swipeRefreshing(false)

                    // The no-internet toast appears only on a full refresh while the connection
                    // state is not true; for example, isAllRefresh false with no network shows
                    // nothing.
                    if (view?.isNetworkConnected != true && isAllRefresh) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
            }
        }))
    }
}
