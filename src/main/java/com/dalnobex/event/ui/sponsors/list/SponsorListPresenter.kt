/*
 * Loads sponsors for the sponsor list screen and hands them to the view. refreshSponsors turns on
 * the view's refresh spinner, then asks the sponsor DAO for a page and gets the result back as a
 * Message on a Handler bound to the main looper, so every view call runs on the UI thread. On
 * success the message carries the section headers under the "data" key and the sponsor list in
 * obj. Otherwise the message text is shown as a toast.
 */
package com.dalnobex.event.ui.sponsors.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.SponsorDao
import app.sponsor.Sponsor as SponsorDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.sponsors.list.adapter.SponsorHeaderSection
import com.dalnobex.iadc102019.R

class SponsorListPresenter
    (view: SponsorListContract.SponsorListView, dataManager: AppProvider)
    : BasePresenter<SponsorListContract.SponsorListView>(view), SponsorListContract.SponsorListPresenter {
    private val dataSource: SponsorDao = SponsorDao(dataManager)

    override fun refreshSponsors(page: Int, refresh: Boolean) {
        // With no view attached it returns before the spinner is turned on, so there is nothing to
        // turn off later.
        if (!isViewAttached()) return
        view?.swipeRefreshing(true)

        val handler = object : MyHandlerImpl(view) {
            @Suppress("UNCHECKED_CAST")
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                // The view can detach while the load is running, so the check is repeated when the
                // reply arrives.
                if (!isViewAttached()) return

                var list: MutableList<SponsorDetail>? = null
                if (isSuccess()) {
                    val orgCatList = msg.data.getSparseParcelableArray<SponsorHeaderSection>("data")
                    list = msg.obj as MutableList<SponsorDetail>
                    this@SponsorListPresenter.view?.populateSponsorList(orgCatList!!, list)
                } else {
                    this@SponsorListPresenter.view?.showToastMessage(getMessage())
                }
                // A failed load leaves list null, so the empty layout shows after an error as well
                // as after an empty page.
                val isEmpty = list == null || list!!.size <= 0
                this@SponsorListPresenter.view?.emptyLayoutVisibility(isEmpty)
                this@SponsorListPresenter.view?.swipeRefreshing(false)
                //Prompt no internet when is swipe to refresh
                if (this@SponsorListPresenter.view?.isNetworkConnected() != true && refresh)
                    this@SponsorListPresenter.view?.showToastMessage(R.string.no_internet)
            }
        }
        // The anonymous handler is the Handler's callback, so receiveMessage runs on the main
        // thread.
        dataSource.getSponsorList(page, refresh, Handler(Looper.getMainLooper(), handler))
    }
}
