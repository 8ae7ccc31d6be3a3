/*
 * Drives the lead registration screen. Each public method checks the view, usually shows a
 * progress dialog, and passes a request to one shared LeadDao together with a main-looper Handler.
 * The DAO replies through that Handler, and its MyHandlerImpl subclass reads either the SUCCESS
 * and MESSAGE bundle keys or the isSuccess and message values. It then tells the view to bind
 * data, show a toast or close. Every reply first checks isViewAttached, so a detached view
 * receives nothing, and the reply hides the dialog that was shown before the request.
 */
package com.dalnobex.event.ui.leads.registration

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.LeadDao
import com.dalnobex.event.dao.model.leads.ExhibitorLeadProduct
import com.dalnobex.event.dao.model.leads.Lead as LeadDetail
import com.dalnobex.event.dao.model.leads.RegistrationData
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class LeadRegistrationPresenter(view: RegistrationContract.View) :
    BasePresenter<RegistrationContract.View>(view),
    RegistrationContract.Presenter {

    /**
     * One DAO is built from the view and shared by all methods. Each request gets its own Handler,
     * so each reply goes back to the method that asked.
     */
    private val registrationDao = LeadDao(view)

    /**
     * Without a network this only shows a toast and starts nothing. Otherwise it hands the lead to
     * the DAO's deleteLead, and a success reply shows a toast and closes the activity.
     */
    override fun registerLead(leadDetail: LeadDetail) {
        if (!mView!!.isNetworkConnected()) {
            mView!!.showToastMessage(mView!!.getStringRes(R.string.no_internet))
            return
        }

        mView!!.showProgressDialog(mView!!.getStringRes(R.string.registering))
        // The Handler is bound to the main looper, so receiveMessage runs on the UI thread, where
        // view calls are allowed.
        registrationDao.deleteLead(leadDetail, Handler(
            Looper.getMainLooper(),
            object : MyHandlerImpl(mView) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) {
                        return
                    }
                    val data = msg.data
                    val success = data.getBoolean("SUCCESS")
                    val errorMessage = data.getString("MESSAGE")
                    // The dialog is hidden before the branch, so it goes away on both success and
                    // failure.
                    mView!!.hideProgressDialog()
                    if (success) {
                        mView!!.showToastMessage("Deleted successfully")
                        mView!!.closeActivity()
                    } else {
                        mView!!.showToastMessage(errorMessage)
                    }
                }
            }))
    }

    /**
     * Saves the lead through saveRegistration and reports the outcome to onRegistrationSuccess or
     * onRegistrationFailed. The dialog is hidden after either branch.
     */
    override fun updateLead(leadDetail: LeadDetail) {
        if (mView?.isNetworkConnected() != true) {
            mView!!.showToastMessage(mView!!.getStringRes(R.string.no_internet))
            return
        }
        mView?.showProgressDialog(mView?.getStringRes(R.string.registering))
        registrationDao.saveRegistration(leadDetail,
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(mView) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) {
                        return
                    }
                    val data = msg.data
                    val success = data.getBoolean("SUCCESS")
                    val errorMessage = data.getString("MESSAGE")
                    if (success) {
                        mView?.onRegistrationSuccess()
                    } else 
                        mView?.onRegistrationFailed(errorMessage!!)
                    mView?.hideProgressDialog()
                }
            }))
    }

    /**
     * Fetches a scanned registration by id without checking the network first. A failure shows the
     * message and closes the screen.
     */
    override fun loadRegistrationDetail(id: Int) {
        mView!!.showProgressDialog(mView!!.getStringRes(R.string.fetch_details))
        registrationDao.getScanRegistrationDetail(id, Handler(
            Looper.getMainLooper(),
            object : MyHandlerImpl(mView) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) {
                        return
                    }
                    if (isSuccess) 
                        // On success the reply object must be a Lead, or this cast throws
                        // ClassCastException.
                        mView?.onBindLeadDetail(msg.obj as LeadDetail)
                     else {
                        mView?.showToastMessage(message)
                        mView?.closeActivity()
                    }
                    mView?.hideProgressDialog()
                }
            }))
    }

    /**
     * Loads exhibitor lead products through getAllLeads and binds them. No dialog is shown here,
     * but the reply still hides one.
     */
    override fun submitRegistration() {
        registrationDao.getAllLeads(Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(mView) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) {
                        return
                    }
                    if (isSuccess) run {
                        // The list's element type cannot be checked at runtime, so only the
                        // MutableList part of the cast is verified.
                        @Suppress("UNCHECKED_CAST")
                        mView!!.onBindExhibitorLeadProducts(msg.obj as MutableList<ExhibitorLeadProduct>)
                    } else {
                        mView!!.showToastMessage(message)
                    }
                    mView!!.hideProgressDialog()
                }
            }))
    }

    /**
     * Loads a lead by id and binds whichever form the reply carries: a Lead in msg.obj, or
     * RegistrationData in the bundle.
     */
    override fun loadLeadDetail(id: Int) {
        if (!isViewAttached()) {
            mView!!.showToastMessage("Failed to fetch lead details")
            return
        }
        if (!mView!!.isNetworkConnected()) {
            mView!!.showToastMessage(R.string.no_internet)
            return
        }
        mView!!.showProgressDialog(mView!!.getStringRes(R.string.fetch_details))
        registrationDao.getLeadDetailAsync(id, Handler(Looper.getMainLooper(),
            object : MyHandlerImpl(mView) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached()) {
                        return
                    }
                    val bundle = msg.data
                    if (isSuccess) {
                        // The safe cast gives null when obj is absent or not a Lead. That sends
                        // control to the bundle fallback instead of throwing.
                        val leadDetail = msg.obj as? LeadDetail
                        if (leadDetail != null) {
                            mView!!.onBindLeadDetail(leadDetail)
                        } else {
                            // Get the code data back
                            val code: RegistrationData? = bundle.getParcelable("Registration_data")
                            // If neither a Lead nor RegistrationData arrives, a success binds
                            // nothing, but the dialog is still hidden below.
                            if (code != null) {
                                mView!!.onBindRegistrationDetail(code)
                            }
                        }
                    } else {
                        mView!!.showToastMessage(message)
                    }
                    mView!!.hideProgressDialog()
                }
            }))
    }

}
