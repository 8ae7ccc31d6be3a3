/*
 * Drives the add and edit product screen: it loads the exhibitor, the product being edited and the
 * master category list, and it saves the product. loadProductCategories fetches the exhibitor
 * detail first. Only on success, and only when updateProduct is set, does it go on to
 * loadExhibitorProductDetail, so the exhibitor is bound before any product values arrive. The load
 * replies run on main-looper Handlers that return early when the view is detached. A failure while
 * loading the exhibitor or the product closes the screen, while a failed save only shows a toast.
 */
package com.dalnobex.event.ui.product.create

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.ExhibitorDao
import com.dalnobex.event.dao.local.ProductDao
import app.exhibitor.ExhibitorDetail
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import app.master.model.MasterData
import com.dalnobex.iadc102019.R

class AddProductPresenter : BasePresenter<AddProductContract.AddProductView>, AddProductContract.AddProductPresenter {

    private val localDao: ProductDao

    constructor(view: AddProductContract.AddProductView) : super(view) {
        localDao = ProductDao(view)
    }

    override fun loadProductCategories(appEditionId: Int, productId: Int, updateProduct: Boolean) {
        // A separate ExhibitorDao is built from the view for this call, while localDao serves the
        // product calls.
        val exhibitorDao = ExhibitorDao(view!!)
        exhibitorDao.loadExhibitorDetail(appEditionId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) {
                    return
                }
                if (isSuccess) {
                    val exhibitorDetail = msg.obj as ExhibitorDetail
                    view?.onBindMyExhibitorDetail(exhibitorDetail)
                    // When updateProduct is false, the chain stops here and no product lookup is
                    // made.
                    if (updateProduct) {
                        loadExhibitorProductDetail(appEditionId, productId)
                    }
                } else {
                    view?.showToastMessage(message)
                    view?.closeActivity()
                }
            }
        }))
    }

    override fun loadExhibitorProductDetail(appEditionId: Int, productId: Int) {
        view?.showProgressDialog(R.string.loading)
        localDao.getProductDetail(appEditionId, productId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) {
                    return
                }
                // The progress dialog shown above is hidden before either branch, so it closes on
                // success and on failure alike.
                view?.hideProgressDialog()
                if (isSuccess) {
                    view?.onBindProductDetail(msg.obj as ProductDetail)
                } else {
                    view?.showToastMessage(message)
                    view?.closeActivity()
                }
            }
        }))
    }

    /**
     * isButtonPressed separates a tap from a background load. Only a tap shows the progress dialog
     * and can show the no-categories toast.
     */
    override fun selectProductCategory(appEditionId: Int, isButtonPressed: Boolean) {
        if (isButtonPressed) {
            view?.showProgressDialog(R.string.loading)
        }
        localDao.getMasterProductCategories(appEditionId, Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
            override fun receiveMessage(msg: Message) {
                super.receiveMessage(msg)
                if (!isViewAttached) {
                    return
                }
                // Stays false on failure or when the list is empty. For example, a tap that gets 0
                // categories still binds the empty list, then hides the dialog and shows the
                // toast.
                var result = false
                if (isSuccess) {
                    val productCategories = msg.obj as List<MasterData>
                    result = productCategories.isNotEmpty()
                    view?.onBindProductCategories(productCategories, isButtonPressed)
                }
                if (isButtonPressed) {
                    view?.hideProgressDialog()
                    if (!result) {
                        view?.showToastMessage("No Product Categories")
                    }
                }
            }
        }))
    }

    override fun saveProduct(isUpdate: Boolean, newProduct: AddProductDetail, product: ProductDetail?) {
        // A null view counts as offline here. Offline saves never reach the DAO and only show the
        // no_internet toast.
        if (view?.isNetworkConnected == true) {
            view!!.showProgressDialog(R.string.saving)
            if (!isUpdate) {
                // Handler(callback) uses the calling thread's looper, unlike the loads above,
                // which name the main looper.
                localDao.addProductDetail(newProduct, Handler(object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (isSuccess) {
                            view?.productSaved()
                        } else {
                            view?.showToastMessage(message)
                        }
                        view?.hideProgressDialog()
                    }
                }))
            } else {
                // An update needs the existing product, so calling this with isUpdate true and a
                // null product throws here.
                localDao.updateProductDetail(newProduct, product!!, Handler(object : MyHandlerImpl(view) {
                    override fun receiveMessage(msg: Message) {
                        super.receiveMessage(msg)
                        if (isSuccess) {
                            view?.productSaved()
                        } else {
                            view?.showToastMessage(message)
                        }
                        // The dialog is hidden after either result, so it closes once the reply
                        // has been handled.
                        view?.hideProgressDialog()
                    }
                }))
            }
        } else {
            view?.showToastMessage(R.string.no_internet)
        }
    }
}
