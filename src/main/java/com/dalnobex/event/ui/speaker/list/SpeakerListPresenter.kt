/*
 * Drives the speaker list screen: it loads the category filter for a sort type, checks whether a
 * category has tracks, and fetches speakers for a sort type and category. Category data comes from
 * SessionDao and speakers from SpeakerDao. Each call passes a main-looper Handler whose callback
 * touches the view only while it is attached. Both loads show the swipe-refresh indicator until
 * their reply resets it. After a refresh without a connection, both loads also show a no-internet
 * toast.
 */
package com.dalnobex.event.ui.speaker.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.dalnobex.event.dao.local.SessionDao
import com.dalnobex.event.dao.local.SpeakerDao
import com.dalnobex.event.dao.model.session.SessionFilterDetail
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.speaker.list.adapter.SpeakerSection
import com.dalnobex.iadc102019.R
import java.util.Collections

class SpeakerListPresenter(view: SpeakerListContract.View) :
    BasePresenter<SpeakerListContract.View>(view), SpeakerListContract.Presenter {

    private val speakerDataSource = SpeakerDao(view)
    private val categoryDataSource = SessionDao(view)

    /**
     * The attach check happens only in the callback. The callback does not test isSuccess and
     * relies on the message data alone.
     */
    override fun loadSpeakers(sortByTypeId: Int, isRefresh: Boolean) {
        getView()?.dropDownEnabled(false)
        getView()?.swipeRefreshing(true)
        categoryDataSource.getCategoryListByType(sortByTypeId, isRefresh, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(getView()) {
                public override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) return
                    getView()?.swipeRefreshing(false)
                    // A missing category_list key in the Bundle gives null.
                    val categories = msg.data.getParcelableArrayList<SessionFilterDetail>("category_list")
                    // Example: null or zero categories make validated false, so an empty list is
                    // passed and the filter is hidden. Three categories pass through and the
                    // filter is shown.
                    val validated = (categories != null && categories.size > 0)
                    val list = (if (validated) categories else Collections.emptyList())
                    getView()?.updateCategoryList(sortByTypeId, list)
                    getView()?.dropDownEnabled(true)
                    getView()?.filterVisibility(validated)

                    // The toast appears only when isRefresh is true and the view does not report a
                    // connection.
                    if (getView()?.isNetworkConnected() != true && isRefresh) {
                        getView()!!.showToastMessage(R.string.no_internet)
                    }
                }
            }
        ))
    }

    /**
     * The DAO answers through the message's what code, which is forwarded unchanged to the view.
     */
    override fun selectCategory(categoryId: Int) {

        categoryDataSource.isTrackAvailable(categoryId, Handler(Looper.getMainLooper(),
            object : Handler.Callback {
                override fun handleMessage(message: Message?): Boolean {

                    if (!isViewAttached()) return false
                    if (message != null) {
                        getView()?.onTrackMenuItemValidate(message.what)
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback, per Android's Handler.Callback contract.
                    return false
                }
            }
        ))
    }

    /**
     * Fetches speakers, then hands the grouped sections and the flat list to populateSpeakerList
     * together.
     */
    override fun filterSpeakers(sortByTypeId: Int, categoryId: Int, isRefresh: Boolean) {
        if (!isViewAttached()) return

        getView()?.swipeRefreshing(true)

        speakerDataSource.getSpeakerList(sortByTypeId, categoryId, isRefresh, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(getView()) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) return
                    val bundle = msg.data
                    val validated: Boolean
                    if (super.isSuccess()) {
                        val list = msg.obj as MutableList<SpeakerDetail>
                        // The empty state depends only on the flat list, even when sections were
                        // sent.
                        validated = list.isNotEmpty()
                        // If the Bundle has no data key, an empty SparseArray is used so the view
                        // is not handed null.
                        val data = bundle.getSparseParcelableArray<SpeakerSection>("data") ?:  SparseArray()
                        getView()?.populateSpeakerList(data, list)
                    } else {
                        // On failure the view is still populated, with empty sections and an empty
                        // list, before the error toast.
                        validated = false
                        val data = SparseArray<SpeakerSection>()
                        val list = Collections.emptyList<SpeakerDetail>()
                        getView()?.populateSpeakerList(data, list)
                        getView()?.showToastMessage(super.getMessage())
                    }

                    // Example: a successful reply with zero speakers and a failure both show the
                    // empty layout. One or more speakers hide it.
                    getView()?.emptyLayoutVisibility(!validated)
                    getView()?.swipeRefreshing(false)

                    // Same rule as in loadSpeakers. On a refresh without a connection, the toast
                    // follows whichever result was just shown.
                    if (getView()?.isNetworkConnected() != true && isRefresh) {
                        getView()?.showToastMessage(R.string.no_internet)
                    }
                }
            }
        ))
    }
}
