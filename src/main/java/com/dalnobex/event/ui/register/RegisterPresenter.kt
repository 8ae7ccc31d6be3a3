/*
 * Sends a registration request for an email and an event edition, then routes the outcome to the
 * view.
 */
package com.dalnobex.event.ui.register

import android.os.Handler
import android.os.Looper
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class RegisterPresenter(view: RegisterContract.View) : BasePresenter<RegisterContract.View>(view),
    RegisterContract.Presenter {

    override fun register(appEditionId: Int, email: String) {
        // No request is made while offline; a no_internet toast is shown instead.
        if (view?.isNetworkConnected() == true) {
            view?.showProgressDialog("Requesting...")
            val repository = LoginDao(view!!)
            repository.requestRegisterNumber(
                appEditionId,
                email,
                Handler(Looper.getMainLooper(), Handler.Callback {

                    // The view may have been detached while the request ran; the reply is then
                    // ignored.
                    if (!isViewAttached) return@Callback false
                    val extra = it.data
                    // The reply carries SUCCESS and MESSAGE in the message's data bundle; a
                    // missing SUCCESS reads as false and goes to showErrorMessage.
                    val success = extra.getBoolean("SUCCESS")
                    val message = extra.getString("MESSAGE")
                    view?.hideProgressDialog()
                    if (success) {
                        view?.registerResponse(message)
                    } else {
                        view?.showErrorMessage(message)
                    }

                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return@Callback false

                })
            )

        } else {
            view?.showToastMessage(view?.getStringRes(R.string.no_internet))
        }
    }
}
