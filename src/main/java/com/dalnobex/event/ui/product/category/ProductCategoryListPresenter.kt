/*
 * Loads the product category list through ProductDao and passes the reply to the list view.
 * reloadProductCategories switches the refresh spinner on. The reply arrives on a main-looper
 * Handler, which binds the list or shows the error message, then sets the empty state and switches
 * the spinner off.
 */
package com.dalnobex.event.ui.product.category

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.dao.model.product.ProdCategoryResponse
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class ProductCategoryListPresenter : BasePresenter<ProductCategoryListContract.ProductCategoryListView>, ProductCategoryListContract.ProductCategoryListPresenter {

    private val localDao: ProductDao

    constructor(view: ProductCategoryListContract.ProductCategoryListView) : super(view) {
        localDao = ProductDao(view)
    }

    override fun reloadProductCategories(isRefresh: Boolean) {
        // The spinner is switched on before the request, and only the reply handler switches it
        // off again.
        view!!.swipeRefreshing(true)
        localDao.getProductCategoryList(isRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) {
                    return
                }
                // Stays false on failure, so a failed load also shows the empty state. For
                // example, success with 0 items calls productEmptyVisibility(true), and success
                // with 3 items calls it with false.
                var resultList = false
                if (isSuccess) {
                    val productList = msg.obj as MutableList<ProdCategoryResponse.ProductCategoryDetail>
                    view?.onBindProductCategoryList(productList)
                    resultList = productList.isNotEmpty()
                } else {
                    view?.showToastMessage(message)
                }
                view?.productEmptyVisibility(!resultList)
                view?.swipeRefreshing(false)
                // The offline toast is only shown for refresh requests. It comes after any error
                // toast, so an offline refresh that fails can show two toasts.
                if (view?.isNetworkConnected != true && isRefresh) {
                    view?.showToastMessage(R.string.no_internet)
                }
            }
        }))
    }
}
