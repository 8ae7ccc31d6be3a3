/*
 * Binds Sponsor rows with a logo and a name, either alone or inside SponsorSectionAdapter. A tap
 * goes from SponsorViewHolder to this adapter's onViewClick, which maps the position through the
 * base sectionListener when one is set. The listener then receives the sponsor at that index.
 * filter lowercases with the default locale, stores the keyword and passes the matches from
 * backupList to addFilterItems.
 */
package com.dalnobex.event.ui.sponsors.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.sponsor.Sponsor
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * One row per sponsor: logo and name. Inside SponsorSectionAdapter, click positions are mapped
 * back to list positions through the section listener.
 */
class SponsorListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<Sponsor, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Keeps the sponsors whose lowercased name contains the keyword; an empty keyword shows all.
     */
    fun filter(keyword: String) {
        val text = keyword.toLowerCase(Locale.getDefault())
        setFilterKeyword(text)
        // A null name is treated as "", so a sponsor without a name matches only the empty
        // keyword.
        addFilterItems(backupList.filter { (it.name ?: "").toLowerCase(Locale.getDefault()).contains(text) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SponsorViewHolder(inflater.inflate(R.layout.sponsor_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SponsorViewHolder
        val sponsor = getItem(position)
        holder.textName.text = sponsor.name
        // Loaded as a bitmap from logoThumbnail; the placeholder shows while it loads.
        Glide.with(context).asBitmap().load(sponsor.logoThumbnail)
            .apply(RequestOptions().placeholder(R.drawable.sponsor_place_holder))
            .into(holder.imgSponsor)
    }

    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        // Inside the section adapter the holder position counts header rows, so it is mapped to a
        // list index first; without a sectionListener it is used unchanged.
        val index = sectionListener?.getSectionedPosition(position) ?: position
        recyclerViewClickListener?.onItemViewClick(getItem(index), group, v, index)
    }

    class SponsorViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val imgSponsor: ImageView = view.findViewById(R.id.img_sponsor)

        init {
            // The whole row is the click target; taps at NO_POSITION (-1) are dropped.
            view.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }
    }
}
