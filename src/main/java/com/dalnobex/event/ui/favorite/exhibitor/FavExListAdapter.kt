/*
 * Shows favourite exhibitors with the exhibitor list's own holder and row layout, binding name,
 * booth and logo as ExhibitorListAdapter does. Unlike that adapter, it has no filter and no
 * section mapping, so a tapped position indexes this list directly and the listener gets the
 * FavExhibitor there.
 */
package com.dalnobex.event.ui.favorite.exhibitor

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.event.ui.exhibitor.list.adapter.ExhibitorListAdapter.ExhibitorViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.iadc102019.R

/**
 * The favourite exhibitors, in the exhibitor list's row.
 */
class FavExListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<FavExhibitor, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ExhibitorViewHolder(inflater.inflate(R.layout.exhibitor_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Only ExhibitorViewHolder is created here, so the cast holds.
        val holder = viewHolder as ExhibitorViewHolder
        val exhibitor = getItem(position)
        holder.textName.text = exhibitor.catalogName
        holder.textBooth.text = exhibitor.boothNumber
        // Glide decodes the logo as a bitmap and shows the exhibitor placeholder while it loads.
        Glide.with(context).asBitmap().load(exhibitor.logo)
            .apply(RequestOptions().placeholder(R.drawable.exhibitor_place_holder))
            .into(holder.imgExhibitor)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        recyclerViewClickListener?.onItemViewClick(getItem(position), group, v, position)
    }
}
