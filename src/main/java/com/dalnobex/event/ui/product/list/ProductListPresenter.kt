/*
 * Presenter for the product list that asks the product DAO for one category's products and passes
 * the reply to the view on the main thread. On every attached reply it binds the list, sets the
 * empty state and hides the progress bar.
 */
package com.dalnobex.event.ui.product.list

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import com.dalnobex.event.dao.local.LoginDao
import com.dalnobex.event.dao.local.ProductDao
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.product.list.adapter.ProductSection
import java.util.Collections

class ProductListPresenter(view: ProductListContract.ProductListView)
    : BasePresenter<ProductListContract.ProductListView>(view), ProductListContract.ProductListPresenter{

    private val repository = ProductDao(view)

    override fun loadProductList(categoryId: Int, sortById: Int, forceRefresh: Boolean) {
        repository.getProductListByCategory(categoryId, sortById, forceRefresh, Handler(Looper.getMainLooper(), object: MyHandlerImpl(view){
            override fun receiveMessage(msg: Message) {
                if(!isViewAttached) return
                val data = msg.data
                // These defaults leave the view an empty list and no sections when the request
                // fails.
                var list: List<ProductDetail> = Collections.emptyList<ProductDetail>()
                var sectionData = SparseArray<ProductSection>()
                val isNotEmpty = if(isSuccess) {
                    list = msg.obj as MutableList<ProductDetail>
                    // A reply with no "data" sections falls back to an empty SparseArray, which
                    // leads to the plain list adapter.
                    sectionData = data.getSparseParcelableArray<ProductSection>("data") ?: SparseArray()
                    // The empty state depends only on the product list, not on the sections.
                    list.isNotEmpty()
                }else {
                    view!!.showToastMessage(message)
                    false
                }

                // The view is bound even after a failure, so old items are replaced by the empty
                // defaults.
                view!!.onBindProductList(sortById, sectionData, list)
                view!!.productEmptyVisibility(!isNotEmpty)
                view!!.progressBarVisibility(false)
            }
        }))
    }

    override fun selectCategory(categoryId: Int) {
        // The user exhibitor id is looked up only for the chosen category.
        LoginDao(view!!).getUserExhibitorId(categoryId)
    }
}
