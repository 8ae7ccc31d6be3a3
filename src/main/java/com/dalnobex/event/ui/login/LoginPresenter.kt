/*
 * Runs the login screen's background work: downloading edition data, authenticating an exhibitor,
 * continuing as a guest, and counting app editions. Each call hands the work to
 * ApiDownloadManager, LoginDao or ExhibitionDao. The result comes back through a DownloadListener
 * or through a Handler.Callback on the main looper. Callbacks check isViewAttached before they
 * touch the view. After a successful login or guest access, the progress dialog is left for the
 * view to handle, while failures hide it here.
 */
package com.dalnobex.event.ui.login

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.dalnobex.event.dao.api.ApiDownloadManager
import com.dalnobex.event.dao.local.ExhibitionDao
import com.dalnobex.event.dao.local.LoginDao
import app.event.profile.ExhibitorRegistration
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class LoginPresenter(view: LoginContract.View) : BasePresenter<LoginContract.View>(view), LoginContract.Presenter {
    /**
     * Shared by login and guestUser. ExhibitionDao and ApiDownloadManager are created fresh on
     * each call instead.
     */
    private val loginDao: LoginDao = LoginDao(view)


    // downloads app edition data
    override fun downloadAllData(appEditionId: Int, classes: Array<Class<*>>?) {
        if (!isViewAttached()) return

        if (!mView!!.isNetworkConnected()) {
            // Hides any dialog a caller may already have shown before it reports the offline
            // failure.
            mView?.hideProgressDialog()
            mView?.downloadFailed(mView!!.getStringRes(R.string.no_internet))
            return
        }

        mView?.showProgressDialog(R.string.fetch_details)

        // start downloading data
        val manager = ApiDownloadManager(mView!!)
        manager.runTasksAsync(classes, object : ApiDownloadManager.DownloadListener {
            // An API error only shows the message and hides the dialog. downloadFailed is called
            // only from onFailure.
            override fun onApiError(message: String) {
                if (!isViewAttached()) return
                mView?.showErrorMessage(message)
                mView?.hideProgressDialog()
            }

            override fun onFailure(message: String) {
                if (!isViewAttached()) return
                mView?.hideProgressDialog()
                mView?.downloadFailed(message)
            }

            override fun onSuccess() {
                if (!isViewAttached()) return
                mView?.hideProgressDialog()
                mView?.downloadSuccess(appEditionId)
            }
        })
    }

    override fun login(appEditionId: Int, detail: ExhibitorRegistration) {
        if (!mView!!.isNetworkConnected()) {
            mView!!.showToastMessage(mView!!.getStringRes(R.string.no_internet))
            return
        }

        mView!!.showProgressDialog("Logging in...")
        // Returning false lets the Handler also run its own handleMessage, which does nothing for
        // a plain Handler.
        val callback: Handler.Callback = object : Handler.Callback {
            override fun handleMessage(message: Message): Boolean {
                if (!isViewAttached()) return false
                val data = message.data
                val success = data.getBoolean("SUCCESS")
                val errorMessage = data.getString("MESSAGE")
                if (success)
                    // On success the dialog stays up, and loggedInSuccess receives the same detail
                    // that was sent to loginAuth.
                    mView!!.loggedInSuccess(appEditionId, detail) else {
                    mView!!.hideProgressDialog()
                    mView!!.showErrorMessage(errorMessage)
                }
                return false
            }
        }
        loginDao.loginAuth(appEditionId, detail, Handler(Looper.getMainLooper(), callback))
    }

    override fun validateExhibition() {
        if (!isViewAttached()) return

        val dao = ExhibitionDao(mView!!)
        // The reply's obj must be an Int count of editions. A count above one enables the
        // multiple-edition menu: a count of 1 gives false, and 3 gives true.
        dao.syncAppEditionsAsync(Handler(Looper.getMainLooper(), object : Handler.Callback {
            override fun handleMessage(message: Message?): Boolean {
                if (!isViewAttached()) return false
                val count = message?.obj as Int
                val enableMultipleEdition = count > 1
                mView?.invalidateNavigationMenu(enableMultipleEdition)
                return false
            }
        }))
    }

    /**
     * Follows the same flow as login without credentials, but calls continueGuestUser and reports
     * to guestAccessSuccess.
     */
    override fun guestUser(appEditionId: Int) {
        if (!mView!!.isNetworkConnected()) {
            mView!!.showToastMessage(mView!!.getStringRes(R.string.no_internet))
            return
        }
        mView!!.showProgressDialog("Continue as guest")
        val callback: Handler.Callback = object : Handler.Callback {
            override fun handleMessage(message: Message): Boolean {
                if (!isViewAttached()) return false
                val data = message.data
                val success = data.getBoolean("SUCCESS")
                val errorMessage = data.getString("MESSAGE")
                // The !! makes a missing MESSAGE throw even on success, so every reply must carry
                // one.
                Log.d(TAG, "message = ${errorMessage!!}")
                if (success)
                    mView!!.guestAccessSuccess(appEditionId) else {
                    mView!!.showErrorMessage(errorMessage)
                    mView!!.hideProgressDialog()
                }
                return false
            }
        }

        loginDao.continueGuestUser(appEditionId, Handler(Looper.getMainLooper(), callback))
    }

    companion object {
        /**
         * Log tag used by guestUser's debug output.
         */
        private const val TAG = "LoginPresenter"
    }

}
