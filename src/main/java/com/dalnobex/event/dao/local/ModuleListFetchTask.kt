/*
 * Builds the exhibitor and visitor menu lists for one app edition and posts them to the Handler in
 * a single Message. When isRefresh is set and the device is online, it first runs the
 * ModuleDownload task. It then reads the local lists through MenuDao.getLocalModuleListV2 whatever
 * the download outcome, unless the download threw a fatal WebServiceException, which posts at
 * once. The lists go into the bundle as parcelable lists under the MenuDao type constants,
 * together with SUCCESS.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.util.Log
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.model.module.AppEditionModule
import com.dalnobex.event.dao.remote.exception.WebServiceException
import app.dao.remote.download.ModuleDownload

/**
 * Task to fetch exhibitor and visitor module list.
 */

internal class ModuleListFetchTask(private val menuDao: MenuDao,
                                   private val isRefresh: Boolean,
                                   private val handler: Handler,
                                   private val loggedIn: Boolean,
                                   private val appEditionId: Int) : Runnable {

    override fun run() {
        Log.d(MenuDao.logTag, "####getAppModuleList")
        val bundle = Bundle()
        // Message.obtain() has no target, so delivery relies on handler.sendMessage setting the
        // handler as target.
        val message = Message.obtain()
        message.data = bundle
        var errorMessage: String?
        try {
            var serviceException: Exception? = null
            if (menuDao.dataManager.isNetworkConnected && isRefresh) {
                try {

                    ApiDownloadManager(menuDao.dataManager)
                            .runTasks(ModuleDownload::class.java)
                } catch (e: Exception) {
                    serviceException = e
                    errorMessage = e.message
                    bundle.putString("MESSAGE", errorMessage)
                    if (e is WebServiceException) {
                        bundle.putInt("response_code", e.code)
                        if (e.isFatal) {
                            handler.sendMessage(message)
                            return
                        }
                    }
                }
            }
            val exhibitorModules: List<AppEditionModule>
            // Users who are not logged in get no exhibitor modules, so only the visitor list is
            // read from the table.
            exhibitorModules = if (loggedIn) {
                menuDao.getLocalModuleListV2(appEditionId, MenuDao.exhibitorType)
            } else {
                ArrayList()
            }
            val visitorModules = menuDao.getLocalModuleListV2(appEditionId, MenuDao.visitorType)
            // A download error is reported as failure only when both lists are empty; with any
            // local data, the stored lists are posted with SUCCESS and the download MESSAGE is
            // left in place.
            if (exhibitorModules.isEmpty() && visitorModules.isEmpty() && null != serviceException) {
                bundle.putString("MESSAGE", serviceException.message)
            } else {

                bundle.putParcelableArrayList(MenuDao.exhibitorType, exhibitorModules
                        as ArrayList<out Parcelable>)
                bundle.putParcelableArrayList(MenuDao.visitorType, visitorModules
                        as ArrayList<out Parcelable>)
                bundle.putBoolean("SUCCESS", true)
            }
        } catch (e: Exception) {
            errorMessage = e.message
            bundle.putString("MESSAGE", errorMessage)
        }
        handler.sendMessage(message)
    }
}
