/*
 * Shows one exhibitor's products using the product list's view holder, which this adapter creates
 * with itself as the click target. onBindViewHolder passes the context, the product and its
 * category name to the holder's bind. onViewClick turns a tapped position back into the product
 * for the item listener.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.product.list.adapter.ProductListAdapter
import com.dalnobex.iadc102019.R

/**
 * The products of one exhibitor on its detail screen: image, name and category.
 */
class ExProductListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<Product, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProductListAdapter.ProductViewHolder(inflater.inflate(R.layout.product_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only ProductViewHolder is ever created here, so the cast holds; a product without a
        // category passes null as the category name.
        val product = getItem(position)
        (viewHolder as ProductListAdapter.ProductViewHolder).bind(context, product, product.productCategory?.name)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }
}
