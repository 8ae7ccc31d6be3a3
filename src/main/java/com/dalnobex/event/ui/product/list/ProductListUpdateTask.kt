/*
 * Swaps the product list screen's RecyclerView to the sectioned or the plain adapter, depending on
 * whether any sections came back, after filling that adapter with the new products.
 */
package com.dalnobex.event.ui.product.list

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import com.dalnobex.event.dao.model.product.Product as ProductDetail
import com.dalnobex.event.ui.product.list.adapter.ProductSection

internal class ProductListUpdateTask(private val activity: ProductListActivity,
                                     private val array: SparseArray<ProductSection>,
                                     private val sortById: Int,
                                     private val list: List<ProductDetail>) : Runnable {

    override fun run() {
        // The adapter is detached first, so the view does not draw from an adapter while its items
        // are being replaced.
        activity.recyclerView.adapter = null
        val hasSections = array.size() > 0
        // The section adapter must already exist; if it is null, this line throws.
        activity.productSectionAdapter!!.enableSectionListener(hasSections)
        // The sort id is always passed to the plain adapter, even when the sectioned one will be
        // shown.
        activity.productListAdapter?.setSortBy(sortById)
        val adapter: RecyclerView.Adapter<*>?
        if (hasSections) {
            activity.productSectionAdapter?.addItems(array, list)
            adapter = activity.productSectionAdapter
        } else {
            activity.productListAdapter?.addItems(list)
            adapter = activity.productListAdapter
        }
        activity.recyclerView.adapter = adapter
    }
}
