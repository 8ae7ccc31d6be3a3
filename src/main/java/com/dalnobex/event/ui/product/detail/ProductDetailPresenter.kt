/*
 * Presenter for the product detail screen that sends delete, load and favourite requests to the
 * DAOs. Each request gets a Handler on the main looper, so the DAO's reply reaches the view on the
 * UI thread. Every callback first checks that the view is still attached, then shows either a
 * success callback or a toast.
 */
package com.dalnobex.event.ui.product.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.FavoriteDao
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.iadc102019.R

class ProductDetailPresenter(view : ProductDetailContract.ProductDetailView)
    : BasePresenter<ProductDetailContract.ProductDetailView>(view), ProductDetailContract.ProductDetailPresenter{

    /**
     * The DAO is built once from the view and shared by the delete and load requests.
     */
    private val repository : ProductDao = ProductDao(view)

    override fun deleteProduct(productDetail: ProductDetail){
        // Deletion is refused offline with a toast, so no progress dialog is opened that would
        // never close.
        if(view?.isNetworkConnected == true) {
            view?.showProgressDialog(R.string.deleting)
            repository.deleteProduct(productDetail.exhibitorProductId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
                override fun receiveMessage(msg: Message) {
                    // If the screen has gone, the reply is dropped and the progress dialog is not
                    // touched.
                    if(!isViewAttached) return
                    view?.hideProgressDialog()
                    if (isSuccess)
                        view?.deleteProductSuccess()
                    else
                        view?.showToastMessage(message)
                }
            }))
        }else view?.showToastMessage(view?.getStringRes(R.string.no_internet))
    }

    override fun loadProductDetail(productId : Int, exhibitorId : Int){
        repository.getProductDetail(productId, exhibitorId, Handler(Looper.getMainLooper(), object: MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if(!isViewAttached) return
                if(isSuccess)
                    // On success the message object must be the product; any other type throws a
                    // ClassCastException here.
                    view!!.onBindProductDetail(msg.obj as ProductDetail)
                else{
                    // A failed load shows the error and closes the screen, so it never shows
                    // without a product.
                    view!!.showToastMessage(message)
                    view!!.closeActivity()
                }
            }
        }))
    }

    override fun toggleFavoriteProduct(productId : Int, exhibitorId : Int, favorite : Boolean) {
        view?.showProgressDialog(if(favorite) "Adding into favorite..." else "Removing from favorite...")

        // The view is forced non-null, so calling this after detach throws before any work starts.
        val favoriteDao = FavoriteDao(view!!)
        favoriteDao.addOrUpdateFavoriteProduct(productId, favorite, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view){
            override fun receiveMessage(msg : Message) {
                super.receiveMessage(msg)
                if(!isViewAttached) return
                if(isSuccess)
                    view?.favoriteUpdated(favorite, message ?: "")
                else
                    view?.showToastMessage(message)
                // The dialog is hidden after both success and failure.
                view?.hideProgressDialog()
                // Each reply, success or failure, triggers a sync of pending favourites whenever a
                // network is available.
                if(view?.isNetworkConnected == true)
                    favoriteDao.syncPendingFavoriteProducts()
            }
        }))
    }
}
