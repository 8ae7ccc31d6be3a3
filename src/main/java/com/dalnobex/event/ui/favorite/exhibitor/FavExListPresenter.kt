/*
 * Loads the favorite exhibitors for the attached view and reports the outcome on the main thread.
 * setRefreshing shows the spinner and asks FavoriteDao for the list. It passes a Handler whose
 * receiveMessage either fills the list or shows the error message, then updates the empty state
 * and the spinner.
 */
package com.dalnobex.event.ui.favorite.exhibitor

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.dalnobex.event.dao.local.FavoriteDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.favorite.exhibitor.FavExhibitor as FavExDetail
import com.dalnobex.iadc102019.R

class FavExListPresenter(view: FavExContract.FavExView) : BasePresenter<FavExContract.FavExView>(view), FavExContract.FavExPresenter {
    override fun setRefreshing(show: Boolean) {
        if(!isViewAttached) { return }
        // The spinner is shown whatever show is. The parameter only reaches the DAO call.
        view!!.refreshLayoutVisibility(true)
        val dao = FavoriteDao(view!!)
        val handler = Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                // This is checked again because the view may have been detached while the DAO was
                // working.
                if(!isViewAttached) { return }
                var items : MutableList<FavExDetail>? = null
                if(isSuccess) {
                    items = msg.obj as MutableList<FavExDetail>
                    view?.populateFavExList(items)
                } else {
                    view?.showToastMessage(message)
                }
                // A failure leaves items null, so the empty layout appears. For example, 3 items
                // hide it and 0 items show it.
                val show = (items ?: listOf()).isEmpty()
                view?.emptyLayoutVisibility(show)
                view?.refreshLayoutVisibility(false)
                // The offline toast comes only after the result is handled, and only while the
                // fragment is visible.
                if(!(view?.isNetworkConnected ?: false)) {
                    if(view?.isFragmentVisible == true) {
                        view?.showToastMessage(R.string.no_internet)
                    }
                }
            }
        })
        dao.getFavoriteExhibitorList(show, handler)
    }
}
