/*
 * Loads leads for an id and hands them to the list view. refreshLeads shows the refresh indicator,
 * then asks LeadDao for the leads asynchronously and gets the reply as a Message on the main
 * thread. The reply handler binds the header sections and leads on success, or shows the error
 * text. It then sets the empty-state layout and hides the indicator. Every view call is null-safe
 * because the view may be gone by the time the reply arrives.
 */
package com.dalnobex.event.ui.leads.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.dalnobex.event.dao.local.LeadDao
import com.dalnobex.event.dao.model.leads.Lead as LeadDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.leads.list.adapter.LeadHeaderSection
import com.dalnobex.iadc102019.R

class LeadListPresenter(view: LeadListContract.View) : BasePresenter<LeadListContract.View>(view), LeadListContract.Presenter {

    private val repository = LeadDao(view)

    override fun refreshLeads(id: Int,  isRefresh: Boolean) {
        view?.refreshLayoutVisibility(true)
        // The Handler is bound to the main Looper, so receiveMessage and every view call inside it
        // run on the UI thread, whichever thread LeadDao replies from.
        repository.getLeadsAsync(id, isRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                if (!isViewAttached) return
                val list = if (isSuccess) {
                    val bundle = msg.data
                    val leadData = msg.obj as MutableList<LeadDetail>
                    // A reply without a "data" entry still binds, using an empty SparseArray of
                    // header sections.
                    val images = bundle.getSparseParcelableArray<LeadHeaderSection>("data") ?: SparseArray<LeadHeaderSection>()
                    view?.onBindLeads(images, leadData)
                    leadData
                } else {
                    view?.showToastMessage(message)
                   null
                }
                // A failure gives null and a success with zero leads gives an empty list; both
                // show the empty layout, and three leads hide it.
                val hasData = list != null && list.isNotEmpty()
                view?.emptyLayoutVisibility(!hasData)
                view?.refreshLayoutVisibility(false)
                // The no-internet toast appears only for a user refresh while offline. It is shown
                // even after a successful reply.
                if (view?.isNetworkConnected != true && isRefresh) {
                    view?.showToastMessage(R.string.no_internet)
                }
            }
        }))
    }

}
