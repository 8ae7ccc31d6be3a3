/*
 * Shows product categories, each row with its name and its product count tinted in the primary
 * colour, and reports row taps to the item listener. filter narrows backupList to the matching
 * names. A tap on a row goes from the holder to onViewClick, which looks up the category at that
 * position before calling the listener.
 */
package com.dalnobex.event.ui.product.category.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.dao.model.product.ProdCategoryResponse.ProductCategoryDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * One row per product category with the number of its products.
 */
class ProductCategoryListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<ProductCategoryDetail, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Keeps the categories whose name contains the keyword, ignoring case.
     */
    fun filter(keyword: String) {
        // The keyword is trimmed, so " Tea " matches "tea". An empty keyword keeps every category
        // that has a name.
        val text = keyword.toLowerCase(Locale.getDefault()).trim()
        setFilterKeyword(text)
        // A category with a null name never matches, not even an empty keyword.
        addFilterItems(backupList.filter { it.name?.toLowerCase(Locale.getDefault())?.contains(text) ?: false })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        CategoryViewHolder(inflater.inflate(R.layout.product_category_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CategoryViewHolder
        val category = getItem(position)
        holder.textName.text = category.name
        holder.textCount.text = category.totalCount.toString()
        holder.textCount.setTextColor(mPrimaryColor)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        // With no listener the tap is dropped.
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }

    class CategoryViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val textCount: TextView = view.findViewById(R.id.text_count)

        init {
            view.setOnClickListener {
                // A holder tapped while it is being removed or before layout has NO_POSITION (-1),
                // and getItem must not get that value.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    // The row's root view is cast to ViewGroup, so the item layout's root must be
                    // one.
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }
    }
}
