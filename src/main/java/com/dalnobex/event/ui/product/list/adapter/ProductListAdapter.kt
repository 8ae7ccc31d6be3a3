/*
 * Binds products to rows and reports row taps. filter narrows backupList by name. bind sets the
 * name and a subtitle the adapter chooses (here the catalog name from extras) and loads
 * product.slug with Glide, showing product_place_holder meanwhile. ProductViewHolder is open and
 * bind is shared, so MyProductListAdapter reuses the row with its own layout and subtitle.
 */
package com.dalnobex.event.ui.product.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.dao.model.product.Product
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * One row per product: image, name and exhibitor. Inside ProductSectionAdapter, click positions
 * are mapped back to list positions through the section listener.
 */
open class ProductListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<Product, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Keeps the products whose lowercased name contains the keyword.
     */
    fun filter(keyword: String) {
        // The keyword is compared as given against the lowercased name, so callers pass it already
        // lowercased.
        setFilterKeyword(keyword)
        // Products with a null name never match.
        addFilterItems(backupList.filter { it.name?.toLowerCase(Locale.getDefault())?.contains(keyword) ?: false })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ProductViewHolder(inflater.inflate(R.layout.product_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val product = getItem(position)
        (viewHolder as ProductViewHolder).bind(context, product, product.extras?.catalogName)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        // The same index is also passed as the position, so the listener receives a list index,
        // not a row index that counts headers.
        val index = sectionListener?.getSectionedPosition(position) ?: position
        recyclerViewClickListener?.onItemViewClick(getItem(index), group, v, index)
    }

    open class ProductViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        private val textName: TextView = view.findViewById(R.id.text_prod_name)
        private val textTitle: TextView = view.findViewById(R.id.text_title)
        private val imgProduct: ImageView = view.findViewById(R.id.img_product)

        init {
            view.setOnClickListener {
                // A holder tapped while it is being removed or before layout has NO_POSITION.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }

        fun bind(context: Context, product: Product, title: String?) {
            textName.text = product.name
            textTitle.text = title
            // Glide's into() replaces any earlier request on a recycled ImageView, so an old
            // product's image does not land in the reused row.
            Glide.with(context).asBitmap().load(product.slug)
                .apply(RequestOptions().placeholder(R.drawable.product_place_holder))
                .into(imgProduct)
        }
    }
}
