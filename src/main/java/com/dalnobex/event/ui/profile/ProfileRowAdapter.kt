/*
 * Binds ProfileRowDetail items to an anonymous holder over profile_row_item. No click handler is
 * set here, so row taps do not reach the listener passed to the base class.
 */
package com.dalnobex.event.ui.profile

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * One profile row per item: its label (hint) over its value (name).
 */
class ProfileRowAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<ProfileRowDetail, RecyclerView.ViewHolder>(context, listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(R.layout.profile_row_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = getItem(position)
        // The holder keeps no view references, so both TextViews are looked up at each bind.
        holder.itemView.findViewById<TextView>(R.id.text_hint).text = row.hint
        holder.itemView.findViewById<TextView>(R.id.text_name).text = row.name
    }
}
