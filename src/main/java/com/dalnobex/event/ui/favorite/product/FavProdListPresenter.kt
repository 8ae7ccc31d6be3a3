/*
 * Loads the favorite product list from FavoriteDao and pushes the outcome into the attached
 * FavProdView. setRefreshing shows the spinner, starts the DAO query and receives the result
 * through a Handler bound to the main looper, so the view updates in receiveMessage run on the UI
 * thread.
 */
package com.dalnobex.event.ui.favorite.product

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dalnobex.event.dao.local.FavoriteDao
import com.dalnobex.event.helper.MyHandlerImpl
import com.dalnobex.event.helper.mvp.BasePresenter
import com.dalnobex.event.ui.favorite.product.FavProduct as FavProdDetail
import com.dalnobex.iadc102019.R

class FavProdListPresenter(view: FavProdContract.FavProdView)
  : BasePresenter<FavProdContract.FavProdView>(view), FavProdContract.FavProdPresenter {

  override fun setRefreshing(isShow: Boolean) {
    if (!isViewAttached) return
    // The spinner is turned on whatever isShow is; isShow only goes on to the DAO call.
    view!!.refreshLayoutVisibility(true)

    val favoriteDao = FavoriteDao(view!!)

    favoriteDao.getFavoriteProductList(isShow,
      Handler(Looper.getMainLooper(), object : MyHandlerImpl(view) {
        override fun receiveMessage(msg: Message) {
          super.receiveMessage(msg)

          // The view may have been detached while the query ran, so the result is dropped instead
          // of touching a destroyed fragment.
          if (!isViewAttached) return

          val favProdDetailList: MutableList<FavProdDetail>? = if (isSuccess) {
            val list = msg.obj as MutableList<FavProdDetail>
            this@FavProdListPresenter.view?.populateFavProdList(list)
            list
          } else {
            this@FavProdListPresenter.view?.showToastMessage(message)
            null
          }

          // The empty state shows on failure (null list) as well as on a successful but empty
          // list; for example, zero rows gives true.
          this@FavProdListPresenter.view!!.emptyLayoutVisibility(
            favProdDetailList == null || favProdDetailList.size <= 0)

          this@FavProdListPresenter.view!!.refreshLayoutVisibility(false)

          // Checked after every result, success or not, and only toasts while the fragment is
          // actually visible.
          if (! this@FavProdListPresenter.view!!.isNetworkConnected() &&
              this@FavProdListPresenter.view!!.isFragmentVisible) {
            this@FavProdListPresenter.view!!.showToastMessage(R.string.no_internet)
          }
        }
      }))
  }
}
