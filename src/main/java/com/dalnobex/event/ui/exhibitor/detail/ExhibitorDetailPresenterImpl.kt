/*
 * Presenter for the exhibitor detail screen that asks data-access objects for work and receives
 * each result through a Handler bound to the main looper, so view updates run on the UI thread.
 * Each public method checks that the view is attached, starts a request, and checks attachment
 * again in the callback, because the screen may be gone by the time the result arrives. The
 * callbacks pass the message to the handler base class first and then read isSuccess and message
 * from it. Separate requests load the exhibitor detail, add or remove a favorite, load the active
 * user's registration and load a page of the exhibitor's products.
 */
package com.dalnobex.event.ui.exhibitor.detail

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.event.profile.ExhibitorRegistration
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.dao.local.FavoriteDao
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.dao.model.product.Product
import java.util.Collections

class ExhibitorDetailPresenterImpl(view: ExhibitorDetailContract.View) :
        BasePresenter<ExhibitorDetailContract.View>(view),
        ExhibitorDetailContract.Presenter {

    /**
     * Built once per presenter, while the other methods create a new DAO on each call.
     */
    private val dataSource: ExhibitorDao = ExhibitorDao(view)

    /**
     * Despite the name, this loads the exhibitor detail; on failure it shows the message and
     * closes the screen, since there is nothing to display.
     */
    override fun selectProduct(exhibitorId: Int) {
        if (!isViewAttached) {
            return
        }

        dataSource.getExhibitorDetail(exhibitorId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {

            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) {
                    return
                }

                if (isSuccess) {
                    // On success the message object must be an ExhibitorDetail, or this cast
                    // throws.
                    val exhibitorDetail = msg.obj as ExhibitorDetail
                    view?.onBindExhibitorDetail(exhibitorDetail)
                } else {
                    view?.showToastMessage(message)
                    view?.closeActivity()
                }
            }
        }))
    }

    /**
     * Despite the name, this adds or removes the exhibitor from favorites: isFavourite true adds
     * and false removes, and the dialog text follows the same choice.
     */
    override fun loadProducts(exhibitorId: Int, isFavourite: Boolean) {
        if (!isViewAttached) {
            return
        }

        // The view is non-null here because attachment was checked just above.
        val favoriteDao = FavoriteDao(view!!)
        view?.showProgressDialog(if (isFavourite) "Adding into favorite..." else "Removing from favorite...")
        favoriteDao.addOrUpdateFavoriteExhibitor(exhibitorId, isFavourite, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {

            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) {
                    return
                }

                if (isSuccess) {
                    // A null message is passed on as an empty string.
                    view?.favoriteUpdated(isFavourite, message ?: "")
                } else {
                    view?.showToastMessage(message)
                }

                // After either outcome, pending favorite changes are pushed when a network is
                // available; a false or null connection state skips this.
                if (view?.isNetworkConnected == true) {
                    favoriteDao.syncPendingFavoriteExhibitors()
                }

                view?.hideProgressDialog()
            }
        }))
    }

    /**
     * Loads the active user's registration and binds it only on success with a non-null object; a
     * failure changes nothing on screen.
     */
    override fun refreshDetail() {
        if (!isViewAttached) {
            return
        }

        val loginDao = LoginDao(view!!)
        loginDao.getActiveUserDetail(Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {

            override fun receiveMessage(message: Message) {
                super.receiveMessage(message)

                if (!isViewAttached) {
                    return
                }

                if (isSuccess) {
                    (message.obj as ExhibitorRegistration?)?.let {
                        view!!.onBindUserDetail(it)
                    }
                }
            }
        }))

    }

    /**
     * Loads one page of the exhibitor's products; page is passed to ProductDao unchanged.
     */
    override fun setProductPage(exhibitorId: Int, page: Int) {
        if (!isViewAttached) {
            return
        }

        view?.productProgressBarVisibility(true)
        val productDao = ProductDao(view!!)
        productDao.getProductListByExhibitorId(exhibitorId, page, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {

            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)

                if (!isViewAttached) {
                    return
                }

                // The bar is shown before the load starts, and any old error is cleared before the
                // result is applied. The bar is hidden again at the end of this call.
                view?.setProductErrorMsg(null)

                if (isSuccess) {
                    // A null result becomes an empty list, so a successful load with no object
                    // shows "No products" and populates an empty list.
                    val productList = msg.obj as MutableList<Product>? ?: Collections.emptyList()
                    val hasProduct = productList.isNotEmpty()

                    view?.setProductErrorMsg(if (!hasProduct) "No products" else null)
                    view?.populateExProductList(productList)
                } else {
                    // On failure only the error message is set; the current list is not
                    // repopulated.
                    view?.setProductErrorMsg(message)
                }
                view?.productProgressBarVisibility(false)
            }
        }))
    }
}
