/*
 * Reuses ProductListAdapter's row with its own layout. bind fills the image and the name, the
 * product category's name takes the subtitle, and the publish switch shows whether status is 1.
 * The parent's filter and onViewClick are kept, so clicks from the row, the edit button and the
 * switch all pass through the same section mapping to the listener.
 */
package com.dalnobex.event.ui.product.userlist.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.view.ViewGroup
import android.content.Context
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.product.list.adapter.ProductListAdapter
import com.dalnobex.iadc102019.R

/**
 * The exhibitor's own products: the product row with its category, an edit button and the publish
 * switch. Row, button and switch clicks all go to the listener with the clicked view.
 */
class MyProductListAdapter(context: Context, listener: OnItemViewClickListener?) : ProductListAdapter(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyProductViewHolder(inflater.inflate(R.layout.my_product_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val product = getItem(position)
        val holder = viewHolder as MyProductViewHolder
        holder.bind(context, product, product.productCategory?.name)
        // Any status other than 1 shows as unpublished. A click flips the switch before the
        // listener runs; binding the row again sets it back from status.
        holder.switchPublish.isChecked = product.status == 1
    }

    class MyProductViewHolder(view: View, listener: OnViewClickListener) : ProductViewHolder(view, listener) {
        val switchPublish: SwitchCompat = view.findViewById(R.id.switch_publish)

        /**
         * The parent's init has already wired the row click; this one adds the same handling to
         * the switch and the edit button.
         */
        init {
            val onClick = View.OnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
            switchPublish.setOnClickListener(onClick)
            view.findViewById<View>(R.id.btn_edit_product).setOnClickListener(onClick)
        }
    }
}
