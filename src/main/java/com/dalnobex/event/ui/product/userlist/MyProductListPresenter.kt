/*
 * Drives the user's product list screen: each operation puts the view into a busy state, hands a
 * DAO call a Handler bound to the main looper, and applies the result to the view when the message
 * arrives. Every callback checks isViewAttached before touching the view, so a screen closed
 * mid-request is left alone. The ProductDao field serves the publish and list operations, while
 * the other two operations build their DAO per call from the current view.
 */
package com.dalnobex.event.ui.product.userlist

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.local.ProductDao
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import com.dalnobex.iadc102019.R

class MyProductListPresenter(view: MyProductListContract.View) :
    BasePresenter<MyProductListContract.View>(view), MyProductListContract.Presenter {

    /**
     * Built once from the view and shared by updatePublishStatus and updateProductFlag.
     */
    private val dataSource: ProductDao = ProductDao(view)

    override fun updatePublishStatus(productId: Int, status: Int, position: Int) {
        // Offline, no request starts and no progress dialog opens, so the only feedback is the
        // no_internet toast.
        if (view?.isNetworkConnected() == true) {
            view!!.showProgressDialog(R.string.updating)
            dataSource.changePublishStatus(
                productId,
                status,
                Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        // If the view detached while the request ran, the result is dropped
                        // without hiding the dialog or notifying anyone.
                        if (!isViewAttached()) return
                        val data = msg.data
                        val success = data.getBoolean("SUCCESS")
                        val message =
                            data.getString("MESSAGE", "Unknown message")
                        view!!.hideProgressDialog()
                        // The view hears the outcome on both success and failure, with the
                        // original position for the affected row; failure also shows a toast.
                        view!!.updatePublishStatusSuccess(productId, status, position, success)
                        if (!success) {
                            view!!.showToastMessage(message)
                        }
                    }
                })
            )
        } else {
            view?.showToastMessage(R.string.no_internet)
        }
    }

    override fun updateProductFlag(id: Int, sortByType: Int, isRefresh: Boolean) {
        // The refresh indicator started here is stopped in the callback on both the success and
        // failure paths.
        view?.swipeRefreshing(true)

        dataSource.getMyProductList(id, sortByType, isRefresh, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                if (!isViewAttached()) {
                    return
                }
                val data = msg.getData()
                var productFetchSuccess = false
                // isSuccess and message come from MyHandlerImpl rather than from this bundle.
                if (isSuccess) {
                    val productList = msg.obj as MutableList<ProductDetail>
                    // A successful fetch that returns no products still shows the empty state, and
                    // a failed fetch always does, since the flag stays false.
                    productFetchSuccess = productList.isNotEmpty()
                    var products = data.getSparseParcelableArray<ProductSection>("data")
                    // A missing "data" entry becomes an empty SparseArray, so onBindProductList
                    // never receives null sections.
                    if (products == null) {
                        products = SparseArray()
                    }
                    view?.onBindProductList(sortByType, products, productList)
                } else {
                    view?.showToastMessage(message)
                }
                view?.productEmptyVisibility(!productFetchSuccess)
                view?.swipeRefreshing(false)
                // Only a pull-to-refresh reports being offline, and it does so after any result
                // has already been bound.
                if (view?.isNetworkConnected() != true && isRefresh) {
                    view?.showToastMessage(R.string.no_internet)
                }
            }
        }))
    }

    override fun removeProduct(productId: Int) {
        view?.swipeRefreshing(true)
        ExhibitorDao(view!!).loadExhibitorDetail(productId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                // Unlike the first two handlers, the base receiveMessage runs before the
                // attachment check.
                super.receiveMessage(msg)
                if (!isViewAttached()) {
                    return
                }
                if (isSuccess) {
                    view?.onBindMyExhibitorDetail(msg.obj as ExhibitorDetail)
                } else {
                    view?.productEmptyVisibility(true)
                    view?.swipeRefreshing(false)
                    view?.showToastMessage(message)
                }
            }
        }))
    }

    override fun sortProducts(sortByType: Int) {
        view?.swipeRefreshing(true)
        LoginDao(view!!).getProfileRowDetailList(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached()) {
                    return
                }
                if (isSuccess) {
                    view?.onBindMyExhibitorDetail(msg.obj as ExhibitorDetail)
                } else {
                    // Failure handling matches removeProduct: empty state, indicator stopped,
                    // error toast.
                    view?.productEmptyVisibility(true)
                    view?.swipeRefreshing(false)
                    view?.showToastMessage(message)
                }
            }
        }))
    }
}
