/*
 * Downloads the profile when a network is present, then reads the stored profile for the active
 * app edition id and posts it to a Handler with SUCCESS. A fatal web error from the download ends
 * the task with only response_code in the Bundle. Other download errors are ignored, and the
 * stored profile is read anyway.
 */
package com.dalnobex.event.dao.local

import android.os.Bundle
import android.os.Handler

import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.remote.exception.WebServiceException

import com.dalnobex.event.dao.remote.ProfileDownload

internal class ProfileSyncTask(private var profileDao: LoginDao, private var handler: Handler): Runnable {

    override fun run() {
        val message = handler.obtainMessage()
        val bundle = Bundle()
        message.data = bundle

        var registrationId = 0
        try {
            registrationId = profileDao.appPreferenceManager.activeAppEditionId
            // initialising api download manager
            if (profileDao.dataManager.isNetworkConnected)
                ApiDownloadManager(profileDao.dataManager).runTasks(ProfileDownload::class.java)
        } catch (e: Exception) {
            if (e is WebServiceException) {
                if (e.isFatal) {
                    bundle.putInt("response_code", e.responseCode)
                    handler.sendMessage(message)
                    return
                }
            }
        }

        try {
            // obj may be null here while SUCCESS is still set, unlike ProfileRowsTask, which fails
            // on a missing profile.
            message.obj = profileDao.getProfileDetail(registrationId)
            bundle.putBoolean("SUCCESS", true)
        } catch (e: Exception) {
            if (e is WebServiceException)
                bundle.putInt("response_code", e.responseCode)

            bundle.putString("MESSAGE", e.message)
        }
        handler.sendMessage(message)
    }
}
