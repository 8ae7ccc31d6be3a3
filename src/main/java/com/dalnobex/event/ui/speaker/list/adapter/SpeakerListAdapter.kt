/*
 * Binds SpeakerDetail rows, either alone or wrapped by SpeakerSectionAdapter. A tap goes from
 * SpeakerViewHolder to this adapter's onViewClick. There the holder's position is mapped through
 * the base sectionListener when one is set, and the listener then receives the item at the mapped
 * index. filter lowercases the keyword and each full name with the default locale, stores the
 * keyword in the base class and passes the matching subset of backupList to addFilterItems.
 */
package com.dalnobex.event.ui.speaker.list.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalnobex.event.dao.model.speaker.SpeakerDetail
import com.dalnobex.event.helper.recyclerview.BaseRecyclerViewAdapter
import com.dalnobex.event.helper.recyclerview.OnItemViewClickListener
import com.dalnobex.event.helper.recyclerview.OnViewClickListener
import com.dalnobex.iadc102019.R
import java.util.Locale

/**
 * One row per speaker: photo, name and title. Inside SpeakerSectionAdapter, click positions are
 * mapped back to list positions through the section listener.
 */
class SpeakerListAdapter(context: Context, listener: OnItemViewClickListener?) :
    BaseRecyclerViewAdapter<SpeakerDetail, RecyclerView.ViewHolder>(context, listener), OnViewClickListener {

    /**
     * Keeps the speakers whose lowercased full name contains the keyword; an empty keyword shows
     * all.
     */
    fun filter(keyword: String) {
        // Both sides are lowercased with the default locale, so keyword "ANA" becomes "ana" and
        // matches "Ana Lee".
        val text = keyword.toLowerCase(Locale.getDefault())
        setFilterKeyword(text)
        addFilterItems(backupList.filter { it.fullName.toLowerCase(Locale.getDefault()).contains(text) })
    }

    /**
     * Stable ids come from the speaker id; every speaker with a null id gets 0.
     */
    override fun getItemId(position: Int): Long = (getItem(position).id ?: 0).toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SpeakerViewHolder(inflater.inflate(R.layout.speaker_item_view, parent, false), this)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as SpeakerViewHolder
        val speaker = getItem(position)
        holder.textName.text = speaker.fullNameWithSalutation
        holder.textTitle.text = speaker.speakerTitle
        // Loaded as a bitmap; the placeholder shows while the photo loads.
        Glide.with(context).asBitmap().load(speaker.speakerImage)
            .apply(RequestOptions().placeholder(R.drawable.speakers_place_holder))
            .into(holder.imgSpeaker)
    }

    /**
     * A holder's position inside SpeakerSectionAdapter counts header rows, so getSectionedPosition
     * turns it into a list index. Without a sectionListener the position is used unchanged.
     */
    override fun onViewClick(group: ViewGroup?, v: View, position: Int) {
        val index = sectionListener?.getSectionedPosition(position) ?: position
        recyclerViewClickListener?.onItemViewClick(getItem(index), group, v, index)
    }

    class SpeakerViewHolder(view: View, listener: OnViewClickListener) : RecyclerView.ViewHolder(view) {
        val textName: TextView = view.findViewById(R.id.text_name)
        val textTitle: TextView = view.findViewById(R.id.text_title)
        val imgSpeaker: ImageView = view.findViewById(R.id.img_speaker)

        init {
            // The whole row is the click target; taps at NO_POSITION (-1) are dropped.
            view.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION)
                    listener.onViewClick(view as ViewGroup, it, adapterPosition)
            }
        }
    }
}
