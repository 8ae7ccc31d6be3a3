/*
 * Does the splash page's background work: getting guest access through LoginDao and downloading
 * edition data through ApiDownloadManager. Each result is reported to the attached view. Every
 * entry point and every asynchronous callback first checks isViewAttached, so results that arrive
 * after detach are dropped. Without a network connection, both operations report failure at once
 * instead of starting work.
 */
package com.dalnobex.event.ui.splash

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

/**
 * Splash page presenter
 */

class SplashPresenter(view: SplashContract.View) : BasePresenter<SplashContract.View>(view), SplashContract.Presenter
{
    companion object
    {
        private val TAG = "SplashPresenter"
    }

    private val loginDao = LoginDao(view)

    override fun makeAsGuestUser(appEditionId: Int)
    {
        if (!isViewAttached)
            return

        val view = view ?: return

        if (!view.isNetworkConnected)
            this.view?.guestAccessFailed(view.getStringRes(R.string.no_internet))
        else
        {
            this.view?.updateProgressStatus(view.getStringRes(R.string.loading))
            // The result comes back as a Message on the main looper, so the view is updated on the
            // UI thread. Success and the error text are read from the "SUCCESS" and "MESSAGE"
            // bundle keys.
            loginDao.continueGuestUser(appEditionId, Handler(Looper.getMainLooper(), Handler.Callback { msg ->
                if (!isViewAttached)
                    return@Callback false

                val bundle = msg.data
                val success = bundle.getBoolean("SUCCESS")
                val message = bundle.getString("MESSAGE")

                if (success)
                {
                    this.view?.guestAccessSuccess(appEditionId)
                }
                else
                {
                    this.view?.guestAccessFailed(message)
                    // The progress dialog is hidden only on failure. On success the view goes on
                    // to start a download.
                    this.view?.hideProgressDialog()
                }
                false
            }))
        }
    }

    override fun downloadAllData(appEditionId: Int, classes: Array<Class<*>>?)
    {
        if (!isViewAttached)
            return

        val view = view
        if (view != null && view.isNetworkConnected)
        {
            this.view?.updateProgressStatus(view.getStringRes(R.string.downloading))
            ApiDownloadManager(view).runTasksAsync(classes, object : ApiDownloadManager.DownloadListener
            {
                override fun onApiError(message: String)
                {
                    if (!this@SplashPresenter.isViewAttached)
                        return
                    // An API error goes through logOut instead of downloadFailed, so the view gets
                    // no downloadFailed call on this path.
                    this@SplashPresenter.logOut(message)
                }

                override fun onSuccess()
                {
                    if (!this@SplashPresenter.isViewAttached)
                        return
                    this@SplashPresenter.view?.downloadSuccess(appEditionId)
                }

                override fun onFailure(message: String)
                {
                    if (!this@SplashPresenter.isViewAttached)
                        return
                    this@SplashPresenter.view?.downloadFailed(message)
                }
            })
        }
        else
        {
            // If the view is null, the safe call makes this a no-op. Otherwise the failure carries
            // the no-internet text.
            this.view?.downloadFailed(view?.getStringRes(R.string.no_internet))
        }
    }
}
