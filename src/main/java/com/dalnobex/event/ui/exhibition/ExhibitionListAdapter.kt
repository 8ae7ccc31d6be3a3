/*
 * Binds event editions to rows showing a logo and a name. The logo path goes through
 * ApiService2.resolveUrl with the app's preference manager before Glide loads it. Each bind
 * installs a fresh click listener that captures the bound edition.
 */
package com.dalnobex.event.ui.exhibition

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.auth.EventInfo
import com.bumptech.glide.Glide
import com.dalnobex.event.dao.api.ApiService2
import com.dalnobex.event.helper.mvp.AppProvider
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.iadc102019.R

/**
 * The event editions to choose from: logo and name; a tap hands the edition to the click listener.
 */
class ExhibitionListAdapter(context: Context, onRecyclerViewClickListener: OnItemViewClickListener)
    : BaseRecyclerViewAdapter<EventInfo, ExhibitionListAdapter.EditionViewHolder>(context, onRecyclerViewClickListener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditionViewHolder {
        return EditionViewHolder(inflater.inflate(R.layout.exhibition_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: EditionViewHolder, position: Int) {
        val edition = getItem(position)
        holder.textName.text = edition.eventName
        // The context must implement AppProvider, or this cast throws on the first bind.
        Glide.with(context).load(ApiService2.resolveUrl((context as AppProvider).appPreferenceManager, edition.logo))
            .into(holder.imgLogo)
        // Setting the listener here replaces the one left from the holder's previous item, so a
        // tap reports the edition currently bound. The position is read at tap time, and
        // view.parent is the RecyclerView holding the row.
        holder.itemView.setOnClickListener { view ->
            recyclerViewClickListener?.onItemViewClick(edition, view.parent as ViewGroup, view, holder.adapterPosition)
        }
    }

    class EditionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imgLogo: ImageView = view.findViewById(R.id.img_logo)
        val textName: TextView = view.findViewById(R.id.text_name)
    }
}
