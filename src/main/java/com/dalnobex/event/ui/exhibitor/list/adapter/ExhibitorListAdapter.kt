/*
 * Holds the exhibitor rows, filters them by name and works either alone or inside
 * ExhibitorSectionAdapter. Filtering always draws from backupList, so each keyword is tested
 * against the whole set rather than the previous result. The companion matches is also used by the
 * section adapter, so both filters keep the same rows.
 */
package com.dalnobex.event.ui.exhibitor.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.exhibitor.ExhibitorDetail
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * One row per exhibitor: logo, catalog name and booth. Inside ExhibitorSectionAdapter, click
 * positions are mapped back to list positions through the section listener.
 */
class ExhibitorListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<ExhibitorDetail, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Keeps the exhibitors whose lowercased catalog name contains the keyword.
     */
    fun filter(keyword: String) {
        setFilterKeyword(keyword)
        addFilterItems(backupList.filter { matches(it, keyword) })
    }

    /**
     * Ids equal positions, so an exhibitor's id changes whenever filtering or sorting moves it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ExhibitorViewHolder(inflater.inflate(R.layout.exhibitor_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ExhibitorViewHolder
        val exhibitor = getItem(position)
        holder.textName.text = exhibitor.catalogName
        holder.textBooth.text = exhibitor.boothNumber
        Glide.with(context).asBitmap().load(exhibitor.logo)
            .apply(RequestOptions().placeholder(R.drawable.exhibitor_place_holder))
            .into(holder.imgExhibitor)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        // Without a section listener the position is used as is. In the sectioned list, the
        // position that counts headers is turned into the index within this list, and that index
        // is what the listener receives.
        val index = sectionListener?.getSectionedPosition(position) ?: position
        recyclerViewClickListener?.onItemViewClick(getItem(index), group, v, index)
    }

    class ExhibitorViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val textBooth: TextView = view.findViewById(R.id.text_booth)
        val imgExhibitor: ImageView = view.findViewById(R.id.img_exhibitor)

        init {
            view.setOnClickListener {
                // Holders that are removed or not yet laid out report NO_POSITION, and those taps
                // are dropped.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }
    }

    companion object {
        /**
         * Only the name is lowercased, so the keyword must already be lowercase: "acm" matches
         * "Acme", but "Acm" does not. A null catalog name never matches, even for an empty
         * keyword.
         */
        fun matches(exhibitor: ExhibitorDetail, keyword: String) =
            exhibitor.catalogName?.toLowerCase(Locale.getDefault())?.contains(keyword) ?: false
    }
}
