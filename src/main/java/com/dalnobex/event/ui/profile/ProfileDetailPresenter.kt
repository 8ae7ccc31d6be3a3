/*
 * Loads a registrant's profile rows and then its product categories, delivering each result to the
 * view on the main thread. loadContactCategories starts the chain: on success its handler calls
 * refresh for the category list, so categories are only fetched after a successful profile load.
 * Both handlers return early once the view is detached, and both read the success flag and message
 * that MyHandlerImpl exposes.
 */
package com.dalnobex.event.ui.profile

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import app.event.profile.Registrant as ProfileDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R
import java.util.Collections

class ProfileDetailPresenter(view: ProfileDetailContract.View) : BasePresenter<ProfileDetailContract.View>(view),
    ProfileDetailContract.Presenter {

    /**
     * Created from the view and shared by both requests.
     */
    private val repository: LoginDao = LoginDao(view)

    override fun refresh() {
        repository.getUIProdCategories(
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    if (!isViewAttached) return
                    view?.hideProgressDialog()

                    // Stays an empty list on failure, so the view is asked to bind a list even
                    // after the error toast.
                    var categories: MutableList<ProductCategoryDetail> = Collections.emptyList()

                    if (this.isSuccess) {
                        @Suppress("UNCHECKED_CAST")
                    categories = msg.obj as MutableList<ProductCategoryDetail>
                    } else {
                        view?.showToastMessage(this.message)
                    }

                    view?.onBindContactProdCategoryList(categories)
                }
            })
        )
    }

    override fun loadContactCategories() {
        view?.showProgressDialog(R.string.fetch_details)
        repository.getProfileRowDetailList(
            Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {

                    if (!isViewAttached) return

                    val bundle = msg.data

                    if (isSuccess) {
                        // Starts the category request as a second call; its handler also hides the
                        // progress dialog.
                        refresh()
                        val categories: MutableList<ProfileRowDetail>? =
                            bundle.getParcelableArrayList("data")
                        // An empty or missing "data" list is handled like a failure: the message
                        // is shown and the screen closes.
                        if (categories != null && categories.size > 0) {
                            view?.onBindProfileRowDetail(msg.obj as ProfileDetail, categories)
                        } else {
                            view?.showToastMessage(this.message)
                            view?.closeActivity()
                        }
                    } else {
                        view?.showToastMessage(this.message)
                        view?.closeActivity()
                    }

                    // Runs on every outcome while the view is attached, so the dialog and swipe
                    // indicator stop even when the activity is closing.
                    view?.hideProgressDialog()
                    view?.onSwipeRefreshing(false)
                }
            })
        )
    }

}
