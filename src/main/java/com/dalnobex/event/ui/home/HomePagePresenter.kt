/*
 * Presenter for the home page that runs DAO requests whose replies arrive through Handlers on the
 * main looper and are passed to the attached view. updateState fills the explore and exhibitor
 * tool lists, refreshData reports whether several editions exist, selectTab loads user details and
 * loadData registers for push. Each callback except the push one rechecks that the view is still
 * attached, since it may detach while a request is pending.
 */
package com.dalnobex.event.ui.home

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.dalnobex.event.dao.local.ExhibitionDao
import com.dalnobex.event.dao.local.InboxDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.local.MenuDao
import com.dalnobex.event.dao.model.module.AppEditionModule
import app.event.profile.ExhibitorRegistration
import app.preferences.EditionPreferences
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter

class HomePagePresenter (view: HomePageContract.HomePageView) : BasePresenter<HomePageContract.HomePageView>(view), HomePageContract.HomePagePresenter {

    override fun loadData(editionPreferences: EditionPreferences) {
        // Push registration runs only when the view reports a network connection; the reply is
        // only logged.
        if(view?.isNetworkConnected() == true) {
            val inboxDao = InboxDao(view!!)
            val notificationEnabled = editionPreferences.isNotificationEnabled
            inboxDao.registerForPush(editionPreferences, notificationEnabled, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    Log.i("NotifyRegister", "####Response message => ${msg.data.getString("MESSAGE")}")
                }
            }))
        }
    }

    override fun updateState(refresh: Boolean, selectedEditionId: Int) {
        if(!isViewAttached()) return

        // Progress shows and the empty state hides before the request, and the callback undoes
        // both.
        view?.progressBarVisibility(true)
        view?.emptyStateVisibility(false)

        val menuDao = MenuDao(view!!)
        menuDao.getAppModuleList(selectedEditionId, refresh, true, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                if(!isViewAttached()) return
                // Lists start empty, so a failed request leaves both empty, which shows the empty
                // state and passes false to the login button.
                var exploreList= listOf<AppEditionModule>()
                var exhibitorToolList= listOf<AppEditionModule>()
                if(isSuccess()) {
                    val bundle = msg.data
                    // Visitor modules fill the explore list, exhibitor modules the exhibitor tools
                    exploreList = bundle.getParcelableArrayList<AppEditionModule>("Visitor") as MutableList<AppEditionModule>
                    exhibitorToolList = bundle.getParcelableArrayList<AppEditionModule>("Exhibitor") as MutableList<AppEditionModule>

                    view?.onBindExploreList(exploreList)
                    view?.onBindExhibitorToolList(exhibitorToolList)
                }
                // The login button depends on the explore list alone: zero explore and three
                // exhibitor modules give false here and no empty state below.
                view?.invalidateLoginButton(exploreList.isNotEmpty())
                view?.emptyStateVisibility(exploreList.isEmpty() && exhibitorToolList.isEmpty())
                view?.progressBarVisibility(false)
                view?.swipeRefreshing(false)
            }
        }))
    }

    override fun refreshData() {
        val exhibitionDao = ExhibitionDao(view!!)
        exhibitionDao.syncAppEditionsAsync(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if(!isViewAttached()) return

                // The sync reply carries the edition count as an Int in obj; a count of 1 passes
                // false, and 2 or more passes true.
                val count = msg.obj as Int
                view?.invalidateNavigationMenu(count > 1)
            }
        }))
    }

    override fun selectTab(selectedItem: Int) {
        if(!isViewAttached()) return
        val loginDao = LoginDao(view!!)

        // The selected item is forwarded as the getUserDetail argument; on failure the handler's
        // message is shown as a toast.
        loginDao.getUserDetail(selectedItem, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if(!isViewAttached()) return
                if(!isSuccess()) {
                    // On success, msg.obj must carry an ExhibitorRegistration.
                    view?.showToastMessage(message)
                } else {
                    view?.onBindUserDetail(msg.obj as ExhibitorRegistration)
                }
            }
        }))
    }
}
