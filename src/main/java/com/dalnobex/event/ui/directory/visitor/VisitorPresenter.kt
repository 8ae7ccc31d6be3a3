/*
 * Loads visitor favorites and returns them to the view through VisitorContract.View. loadFavorites
 * turns the spinner on and passes a main-looper Handler to DirectoryDao.getVisitors. The handler's
 * callback reads both parcelable lists from the message bundle, binds them, shows the empty state
 * when both are empty or the load failed, then turns the spinner off.
 */
package com.dalnobex.event.ui.directory.visitor

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.DirectoryDao
import com.dalnobex.event.dao.model.vd.VisitorsFavExhibitor
import com.dalnobex.event.dao.model.vd.VisitorsFavProduct
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class VisitorPresenter(view: VisitorContract.View) :
    BasePresenter<VisitorContract.View>(view),
    VisitorContract.Presenter {



    public override fun loadFavorites(forceRefresh: Boolean) {
        // Is the view available?
        if (!isViewAttached()) {
            return // No need to update the UI.

        }
        // The early return above means a view is attached, so view!! holds here.
        val dataSource = DirectoryDao(view!!)

        // show progress bar
        view?.setSwipeRefreshing(true)
        // This runs later on the main looper, and the view may have detached since the request
        // began, hence the second check.
        val messageCallback = object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // Is the view still available?
                if (!isViewAttached()) {
                    return // No need to update the UI.

                }
                // Stays false on failure, so an error also shows the empty state. Example: 0
                // exhibitors and 2 products gives true, hiding it.
                var isNotEmpty = false
                if (isSuccess()) {
                    val data: Bundle = msg.data

                    // The keys v_fav_ex and v_fav_prod must match what getVisitors puts in the
                    // bundle.
                    val visitorsFavExhibitors: MutableList<VisitorsFavExhibitor> =
                                data.getParcelableArrayList<VisitorsFavExhibitor>("v_fav_ex") as MutableList<VisitorsFavExhibitor>
                    view?.onBindExhibitorFavoriteByList(visitorsFavExhibitors)

                    val visitorsFavProducts: MutableList<VisitorsFavProduct> =
                                data.getParcelableArrayList<VisitorsFavProduct>("v_fav_prod") as MutableList<VisitorsFavProduct>
                    view?.onBindFavoriteByList(visitorsFavProducts)
                    isNotEmpty = visitorsFavExhibitors.isNotEmpty() || visitorsFavProducts.isNotEmpty()
                } else
                // show messages when an error occurs
                    view?.showToastMessage(message)

                view?.emptyStateVisibility(!isNotEmpty)

                // hide progress bar
                view?.setSwipeRefreshing(false)
            }
        }
        // The main looper puts the callback on the UI thread, whatever thread getVisitors sends
        // from.
        val msgHandler = Handler(Looper.getMainLooper(), messageCallback)
        // load the favorites; the result arrives through msgHandler
        dataSource.getVisitors(forceRefresh, msgHandler)


    }


}
