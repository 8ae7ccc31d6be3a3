/*
 * Lists favourite-product records with the shared visitor row. Binding reads only each record's
 * registration, and a tap hands the full VisitorsFavProduct at that position to the item listener.
 */
package com.dalnobex.event.ui.directory.visitor

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.dao.model.vd.VisitorsFavProduct
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.directory.search.VisitorListAdapter.VisitorViewHolder
import com.dalnobex.iadc102019.R

/**
 * One row per visitor who marked one of the products as a favourite.
 */
class VisitorFavProdListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<VisitorsFavProduct, VisitorViewHolder>(context, listener), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VisitorViewHolder(inflater.inflate(R.layout.visitor_item_view, parent, false), this)

    /**
     * bind takes a nullable visitor, so a record without a registration shows empty name, title
     * and organisation.
     */
    override fun onBindViewHolder(holder: VisitorViewHolder, position: Int) = holder.bind(getItem(position).registration)

    /**
     * The tapped position indexes this adapter's own list directly, with no header offset.
     */
    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }
}
